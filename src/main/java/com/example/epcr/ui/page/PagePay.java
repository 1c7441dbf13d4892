/*
 * Shows the order handed over through PageShop.orderIt and submits it. onCreate finishes at once
 * if no order was handed over, before any view is wired. initView lists each goods with
 * ItemGoodsInPagePay, and the submit button then runs a CustomerSubmitOrder through
 * Customer.Er().Do. A result code of 1 broadcasts "MSG_NEW_ORDER" and closes the page; any other
 * code re-enables the button and shows a toast.
 */
package com.example.epcr.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerSubmitOrder;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.Order;
import com.example.epcr.ui.element.ItemGoodsInPagePay;

public class PagePay extends __Activity
{
    TextView tx_use_type, tx_to_position, tx_order_time;
    LinearLayout ls_goods_in_selected;
    View bt_submit_order;

    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        Code.UI.SetStatusBarMode( this, true );
        setContentView( R.layout.activity_page_pay );

        // The order is read by reference from PageShop's static field, so the goods shown here
        // come from the same Order object the shop page built.
        order = PageShop.orderIt;
        if( order == null )
        {
            finish();
            return;
        }
        initView();
    }

    private void initView()
    {
        tx_use_type = findViewById( R.id.tx_use_type_2 );
        tx_to_position = findViewById( R.id.tx_to_position );
        tx_order_time = findViewById( R.id.tx_order_time );
        ls_goods_in_selected = findViewById( R.id.ls_goods_in_selected );
        bt_submit_order = findViewById( R.id.bt_pay_ensure );

        // init ls_goods_in_selected
        int size = order.GoodsSize();
        for( int i=0; i<size; i++ )
        {
            Goods goods = order.GetGoods( i );

            ItemGoodsInPagePay item = new ItemGoodsInPagePay( this );

            item.SetImage( order.GetShopID(), goods.GetID(), goods.GetIconStamp() );
            item.SetName( goods.GetName() );
            item.SetTags( goods.toStringTags() );
            item.SetCount( goods.GetState() );

            ls_goods_in_selected.addView( item );
        }

        bt_submit_order.setOnClickListener( v -> {
            // The button is disabled before the request so further taps cannot start a second
            // submission while this one is pending; only the failure branch turns it back on.
            bt_submit_order.setEnabled( false );
            GongJu.Log( order.toString() );

            CustomerSubmitOrder action = new CustomerSubmitOrder(order, this);
            Customer.Er().Do(action, (IntStrCB) (code, msg) -> {
                GongJu.Log("code: "+code+" string: "+msg);

                if( code == 1 )
                {
                    // The intent is sent through the local broadcast manager of the application
                    // context, so only receivers registered in this process for this action hear
                    // about the new order.
                    Intent intent = new Intent( "MSG_NEW_ORDER" );
                    LocalBroadcastManager.getInstance( App.Context() )
                            .sendBroadcast( intent );

                    finish();
                }

                else
                {
                    bt_submit_order.setEnabled( true );
                    Code.UI.MakeToast("网络拥堵!", this);
                }
            });
        } );
    }
}
