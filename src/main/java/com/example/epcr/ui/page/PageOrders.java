/*
 * Shows the current customer's orders as a vertical list and opens an order's detail page when a
 * row is tapped. The adapter reads Customer.Er() directly on every count, type and bind call, so
 * the list reflects the customer's order list as it stands at that moment. Order rows are inflated
 * from a layout and filled with the total price and one ItemGoodsInPagePay per goods. After the
 * last order the adapter appends one blank 50dp row. initView must run after setContentView so
 * that findViewById can find ls_orders.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.Order;
import com.example.epcr.ui.element.ItemGoodsInPagePay;
import com.example.epcr.ui.element.MyRecyclerView;
import com.example.epcr.ui.element.RecyclerHolder;

public class PageOrders extends __Activity
{
    MyRecyclerView ls_orders;
    Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        Code.UI.SetStatusBarMode( this, true );
        setContentView( R.layout.activity_page_order );

        initView();
    }

    private void initView()
    {
        ls_orders = findViewById( R.id.ls_orders );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
        linearLayoutManager.setOrientation( RecyclerView.VERTICAL );

        adapter = new Adapter();

        ls_orders.setLayoutManager( linearLayoutManager );
        ls_orders.setAdapter( adapter );
    }


    /**
     * Uses two view types: 0 is an order row backed by OrderHolder, and any other value produces a
     * bare 50dp spacer in a plain RecyclerHolder.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerHolder>
    {
        @Override
        public RecyclerHolder onCreateViewHolder
                (ViewGroup parent, int viewType)
        {
            if( viewType == 0 )
            {
                View view = LayoutInflater.from( PageOrders.this )
                        .inflate( R.layout.item_order_in_orderpage, parent, false );

                return new OrderHolder( view );
            }

            View view = new View( PageOrders.this );
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams
                    ( RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT );
            // The height is set in pixels converted from 50dp and replaces the WRAP_CONTENT passed
            // to the constructor, since an empty View would otherwise have no height.
            layoutParams.height = GongJu.dpToPx( PageOrders.this, 50 );

            view.setLayoutParams( layoutParams );

            return new RecyclerHolder( view );
        }

        @Override
        public void onBindViewHolder
                (RecyclerHolder holder, int position)
        {
            // place-holder-item
            if( holder.getType() != 0 ) return;

            // OrderHolder reports type 0, so the check above lets this cast run only for order
            // rows.
            OrderHolder orderHolder = (OrderHolder) holder;
            // Holders are recycled between positions, so goods rows added for a previous order
            // must be cleared before this order's goods are appended.
            orderHolder.ls_select_goods.removeAllViews();

            // The position indexes straight into the customer's orders; getItemViewType gives type
            // 0 only to positions below OrderSize(), so the index is in range at bind time.
            Order order = Customer.Er().GetOrder( position );

            String price = String.format( "总金额: ¥%s", Code.Format.PriceString(order.GetTotalPrice()) );
            orderHolder.tx_price.setText( price );

            int size = order.GoodsSize();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    ( LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT );
            // One LayoutParams object with a 10dp top margin is reused for every goods row, so
            // each row sits 10dp below the one before it.
            layoutParams.topMargin = GongJu.dpToPx( PageOrders.this, 10 );

            for( int i=0; i<size; i++ )
            {
                Goods goods = order.GetGoods( i );

                ItemGoodsInPagePay item = new ItemGoodsInPagePay( PageOrders.this );

                item.SetImage( order.GetShopID(), goods.GetID(), goods.GetIconStamp() );
                item.SetName( goods.GetName() );
                item.SetTags( goods.toStringTags() );
                item.SetCount( goods.GetState() );

                orderHolder.ls_select_goods.addView( item, layoutParams );
            }
        }

        /**
         * The count is the number of orders plus one. With 3 orders this returns 4: positions 0 to
         * 2 are orders and position 3 is the spacer.
         */
        @Override
        public int getItemCount()
        {
            // 1 place holder
            return Customer.Er().OrderSize() + 1;
        }

        @Override
        public int getItemViewType( int position )
        {
            // Any position at or past OrderSize() gets type 1 and becomes the spacer; given the
            // count above, that is only the last position.
            if( position >= Customer.Er().OrderSize() ) return 1;

            return 0;
        }

        class OrderHolder extends RecyclerHolder
        {
            TextView tx_title, tx_price, tx_goods_name, tx_order_tips;
            LinearLayout ls_select_goods;

            public OrderHolder( View itemView )
            {
                super( itemView );

                initView( itemView );
            }

            private void initView( View view )
            {
                view.setOnClickListener( v -> {
                    Bundle bundle = new Bundle();

                    // getAdapterPosition is read at click time rather than captured at
                    // construction, so a recycled holder opens the order it currently shows. The
                    // order's ID goes in under the "OrderID" key.
                    bundle.putString( "OrderID",
                            Customer.Er().GetOrder( getAdapterPosition() )
                            .GetID() );

                    Code.UI.StartActivity( PageOrders.this, PageOrderDetial.class, bundle );
                } );

                tx_title = view.findViewById( R.id.tx_selected_title );
                tx_price = view.findViewById( R.id.tx_selected_price );
                tx_goods_name = view.findViewById( R.id.tx_goods_name_1 );
                ls_select_goods = view.findViewById( R.id.ls_goods_in_selected );
                tx_order_tips = view.findViewById( R.id.tx_b_z_content );
            }

            @Override
            public int getType()
            {
                return 0;
            }
        }
    }
}
