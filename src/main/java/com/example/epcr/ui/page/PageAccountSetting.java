package com.example.epcr.ui.page;

import android.os.Bundle;

import com.example.epcr.R;
import com.example.epcr.base.room.FD;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.ui.element.SettingUI;

/**
 * Account settings page with three actions: deregister account, show the SDK list web page, and
 * log out.
 */
public class PageAccountSetting extends __Activity {
    /** 页面UI元素 */
    SettingUI bt_zhu_xiao;
    SettingUI bt_sdk_list;
    SettingUI bt_tui_chu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_account_setting);
        Code.UI.SetStatusBarMode(this, true);
        viewInit();
    }

    private void viewInit() {
        bt_zhu_xiao = findViewById(R.id.bt_zhu_xiao_account);
        bt_sdk_list = findViewById(R.id.bt_sdk_list);
        bt_tui_chu = findViewById(R.id.bt_tui_chu_account);

        // Deregistration only opens the hint page; nothing is removed here.
        bt_zhu_xiao.setOnClickListener(__ -> Code.UI.StartActivity(this, PageAccountZhuXiaoHint.class));
        bt_sdk_list.setOnClickListener(__ -> {
            Bundle b = new Bundle();
            b.putString("URL", "http://www.shop-service.example/Files/SDKList.html");
            Code.UI.StartActivity(this, PageWebView.class, b);
        });
        bt_tui_chu.setOnClickListener(__ -> {
            // Both stores and the saved phone and password are cleared before the welcome page
            // opens, so it starts with no customer and asks for a login. finish() then drops this
            // page so Back cannot return into the logged-out account.
            FD.RemoveALL();
            Customer.Er().SetPhone(null);
            Customer.Er().SetPassword(null);
            Customer.Clear();
            Code.UI.StartActivity(this, WelcomePage.class);
            this.finish();
        });
    }
}
