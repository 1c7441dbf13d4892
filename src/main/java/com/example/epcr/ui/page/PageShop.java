/*
 * A shop screen that browses one shop's goods and builds an order for it. initView picks the Shop
 * from the customer's collected or browsed shops, according to the "OpenMode" extra. It then
 * creates a fresh Order for that shop and shares it with the cart popup, both pager pages and the
 * bottom bar. A two-page ViewPager2 shows the shop page and a goods detail page, and only the code
 * switches between them. The bottom bar's right button hands the order to PagePay through the
 * static orderIt field, and onDestroy releases that hand-off.
 */
package com.example.epcr.ui.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.example.epcr.R;
import com.example.epcr.base.room.FD;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.extra.Snippet;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Order;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.ui.element.Ls_ShopBottom;
import com.example.epcr.ui.element.Pop_OrderCarUI;
import com.example.epcr.ui.element.RecyclerHolder;

public class PageShop extends __Activity
{
    public static final int COLLECTED_SHOP = 1;
    public static final int BROWSING_SHOP = 2;
    public static final int BROWSED_SHOP = 3;
    /**
     * Holds one of the three open-mode constants; it stays -1 until initView reads the start
     * bundle.
     */
    int enType = -1;

    String shopID;
    Shop shopIt;
    Order order;
    Pop_OrderCarUI pop_orderCarUI;
    /**
     * The cart popup and the shop page both receive this one PopupWindow, so they show their
     * content in the same window.
     */
    PopupWindow popupWindow = new PopupWindow();

    VPageShop vPageShop;
    VPageGoods vPageGoods;
    ViewPager2 vp_content;
    ImageView img_background;
    Ls_ShopBottom ls_shop_bottom;

    Adapter adapter = new Adapter();

    /**
     * Static hand-off to PagePay, which reads it in onCreate. It is cleared when this page is
     * destroyed.
     */
    public static Order orderIt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        Code.UI.SetStatusBarMode( this, true );

        setContentView( R.layout.activity_page_shop );

        initView();
    }

    private void initView()
    {
        Bundle bundle = Code.UI.GetStartBundle(this);
        shopID = bundle.getString("ShopID");
        // A missing "OpenMode" extra falls back to COLLECTED_SHOP.
        enType = bundle.getInt("OpenMode", COLLECTED_SHOP);

        if( enType == COLLECTED_SHOP )
        {
            GongJu.Log("@@ PageShop.COLLECTED_SHOP...");
            shopIt = Customer.Er()
                    .GetShop(shopID);

            order = new Order(shopIt.GetID());
        }

        else if( enType == BROWSING_SHOP )
        {
            GongJu.Log("@@ PageShop.BROWSING_SHOP...");
            shopIt = Customer.Er()
                    .GetBrowseShop(shopID);

            order = new Order(shopIt.GetID());
        }

        else if( enType == BROWSED_SHOP )
        {
            GongJu.Log("@@ PageShop.BROWSED_SHOP...");
            // 如果浏览过的商店被收藏过, 就从收藏夹中取出
            shopIt = Customer.Er()
                    .GetShop(shopID);

            if( shopIt == null )
                shopIt = Customer.Er()
                        .GetBrowseShop(shopID);

            order = new Order(shopIt.GetID());

            // Only the browsed mode resyncs the shop. On success both pager pages redraw;
            // otherwise a toast reports the failure.
            Snippet.SyncBrowsedShop(shopIt, this, (code, msg) -> {
               if( code == 1 )
               {
                   vPageShop.RefreshUI();
                   vPageGoods.RefreshUI();
               }

               else
               {
                   Code.UI.MakeToast("@@ SyncBrowseShop error@", this);
               }
            });
        }

        // Turning clipping off lets the popup be placed partly outside the screen bounds, which
        // PopupWindow otherwise prevents.
        popupWindow.setClippingEnabled(false);
        // This must follow the order assignment in the branches above, because the cart UI is
        // bound to this Order object.
        pop_orderCarUI = new Pop_OrderCarUI(popupWindow, order, this);

        initBackground();
        initViewPage();
        initLsMainBottom();
    }

    private void initBackground()
    {
        img_background = findViewById(R.id.img_background_2);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg5);

        Glide
                .with( this )
                .load( bitmap )
                .into( img_background );
    }

    private void initViewPage()
    {
        vp_content = findViewById( R.id.vp_content );
        vp_content.setAdapter( adapter );
        // With only two pages, a limit of 3 keeps both pages created and retained, so vPageShop
        // and vPageGoods both get assigned once the pager lays out.
        vp_content.setOffscreenPageLimit( 3 );
        // Swipes are turned off; pages change only through setCurrentItem in the goods-click
        // callback and in onBackPressed.
        vp_content.setUserInputEnabled( false );
    }

    private void initLsMainBottom()
    {
        ls_shop_bottom = findViewById(R.id.ls_main_bottom);

        ls_shop_bottom.SetOnLeftClicked(
                () -> {
                    if( pop_orderCarUI.IsShowing() )
                    {
                        pop_orderCarUI.Hidden();
                    }
                    else
                    {
                        // The cart popup opens only when the order has goods, while a tap with the
                        // popup open always closes it.
                        if( order.GoodsSize() > 0 )
                            pop_orderCarUI.Show();
                    }
                }
        );

        ls_shop_bottom.SetOnMiddleClicked(
                () -> {
                    if( pop_orderCarUI.IsShowing() )
                    {
                        pop_orderCarUI.Hidden();
                    }
                    else
                    {
                        pop_orderCarUI.ShowUseType();
                    }
                }
        );

        ls_shop_bottom.SetOnRightClicked( () -> {

            if( order.GoodsSize() > 0 )
            {
                // This is the static hand-off: PagePay reads the field in its onCreate, so it must
                // be set before that activity starts.
                orderIt = order;
                Code.UI.StartActivity(this, PagePay.class);
            }
        });

        // Runs whenever the order's goods change. The bar's objects state follows whether any
        // goods remain, and the price is read again from the order's total each time.
        order.AddOnGoodsChangeCB(
                flag -> {

                    if( order.GoodsSize() > 0 )
                    {
                        ls_shop_bottom
                                .SetObjects( true );
                    }

                    else
                    {
                        ls_shop_bottom
                                .SetObjects( false );
                    }

                    // 更新显示的价格
                    ls_shop_bottom.SetPrice( order.GetTotalPrice() );
                } );
    }

    @Override
    public void onAttachedToWindow()
    {
        // Every mode records the shop ID in history, but only collected and browsed shops are
        // pushed onto the browse list; the browsing mode already took its shop from that list.
        FD.Customer.PushHistoryShopLink(shopID);

        if( enType == COLLECTED_SHOP || enType == BROWSED_SHOP )
        {
            Customer.Er().PushBrowseShop(shopIt);
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Only result code 1 is passed on, and only to the shop page.
        if( resultCode == 1 )
        {
            vPageShop.onActivityResult( requestCode, resultCode, data );
        }
    }

    @Override
    public void onBackPressed()
    {
        // On the goods page (index 1), back returns to the shop page instead of closing.
        if( vp_content.getCurrentItem() == 1 )
            vp_content.setCurrentItem( 0 );
        else
            finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition( 0, 0 );
    }

    @Override
    protected void onDestroy()
    {
        // The field is cleared only if it still points to this page's order, so destroying an
        // older page does not wipe a later PageShop's hand-off.
        if( orderIt == order )
            orderIt = null;
        super.onDestroy();
    }

    class Adapter extends RecyclerView.Adapter<RecyclerHolder>
    {

        @Override
        public RecyclerHolder onCreateViewHolder( ViewGroup parent, int viewType )
        {
            // getItemViewType returns the position and there are two items, so viewType is 0 for
            // the shop page and 1 for the goods page.
            if( viewType == 0 )
            {
                View view = LayoutInflater.from( PageShop.this )
                        .inflate( R.layout.vpage_shop, parent, false);

                // The holder is kept in a field so that the sync callback, onActivityResult and
                // the goods click can reach the page directly.
                vPageShop = new VPageShop(view, shopIt, order, popupWindow, PageShop.this);

                vPageShop.SetOnGoodsClicked( () -> {

                    vPageGoods.SetGoods(
                            shopIt,
                            vPageShop.GetClickedGoods()
                    );

                    // This relies on vPageGoods having been created already, which the offscreen
                    // page limit provides.
                    vp_content.setCurrentItem( 1 );
                }  );

                return vPageShop;
            }

            if( viewType == 1 )
            {
                View view = LayoutInflater.from( PageShop.this )
                        .inflate( R.layout.vpage_goods, parent, false );

                vPageGoods = new VPageGoods(view, order, PageShop.this);
                return vPageGoods;
            }

            return null;
        }

        @Override
        public void onBindViewHolder( RecyclerHolder holder, int position )
        {
            if( position == 0 )
            {
                VPageShop vPageShop = (VPageShop) holder;
            }

            else if( position == 1 )
            {
                VPageGoods goodsHolder = (VPageGoods) holder;
            }
        }

        @Override
        public int getItemCount()
        {
            return 2;
        }

        @Override
        public int getItemViewType( int position )
        {
            return position;
        }
    }
}
