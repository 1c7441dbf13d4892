/*
 * A personal menu page where each row either opens another screen or acts directly. Most rows
 * start a page through Code.UI.StartActivity. The cache row calls FD.RemoveALL and confirms with a
 * toast. finish is overridden to drop the exit animation, and back presses go through finish so
 * they close the same way.
 */
package com.example.epcr.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.example.epcr.R;
import com.example.epcr.base.room.FD;
import com.example.epcr.extra.Code;
import com.example.epcr.ui.element.SettingUI;

public class PageSelf extends __Activity
{

    ImageView bt_back;
    SettingUI it_orders, it_browse_history, it_postion_contral, it_li_xian_map,
            it_refresh_cache, it_accoutn_setting;
    View bt_delete_cache;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_mine_page );
        Code.UI.SetStatusBarMode( this, true );

        initView();
    }

    private void initView()
    {
        bt_back = findViewById( R.id.bt_back_3 );

        it_orders = findViewById( R.id.it_order );
        it_browse_history = findViewById( R.id.it_history );
        it_postion_contral = findViewById( R.id.it_positon_contral );
        it_li_xian_map = findViewById( R.id.it_li_xian_map );
        it_refresh_cache = findViewById( R.id.it_refresh_cache );
        it_accoutn_setting = findViewById( R.id.it_about );

        bt_back.setOnClickListener( v -> finish() );

        it_orders.setOnClickListener( v -> {
            Code.UI.StartActivity( this, PageOrders.class);
        } );

        it_browse_history.setOnClickListener( v -> {
            Code.UI.StartActivity( this, PageBrowseHistory.class );
        } );

        // FLAG_ACTIVITY_FORWARD_RESULT passes this page's own result target on to the started
        // activity. That is why plain startActivity is used: Android rejects the flag when a
        // request code is also given.
        it_postion_contral.setOnClickListener( v -> {
            // The result goes on to PageMain, whose map shows the areas.
            startActivity( new Intent( this, PageShopGroupManager.class ).addFlags( Intent.FLAG_ACTIVITY_FORWARD_RESULT ) );
        } );

        it_li_xian_map.setOnClickListener( v -> {
            Code.UI.StartActivity( this, OfflineMapActivity.class );
        } );

        it_refresh_cache.setOnClickListener( v -> {
            FD.RemoveALL();
            Code.UI.MakeToast("已清除缓存!", this);
        });

        it_accoutn_setting.setOnClickListener( v -> {
            Code.UI.StartActivity( this, PageAccountSetting.class );
        } );

        findViewById( R.id.bt_data_print ).setOnClickListener( v -> {
            Code.UI.StartActivity( this, PageDataPrint.class );
        } );
    }

    @Override
    public void onBackPressed()
    {
        // This calls finish instead of the default handling, so back presses also get the closing
        // without animation below.
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition( 0, 0 );
    }
}
