/*
 * Shows an account-cancellation hint page with an agreement checkbox, a policy link and a confirm
 * button. Tapping the checkbox row flips isTongYi and swaps the checkbox image. The policy button
 * opens PageWebView with a URL in the extras. The confirm button is refused with a toast until
 * isTongYi is true.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;

public class PageAccountZhuXiaoHint extends AppCompatActivity {
    /** 控件资源对象 */
    ImageView ic_tong_yi;
    View bt_tong_yi, bt_policy, bt_que_ding;
    /** 数据对象 */
    boolean isTongYi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_account_zhu_xiao_hint);
        Code.UI.SetStatusBarMode(this, true);
        viewInit();
    }

    private void viewInit() {
        ic_tong_yi = findViewById(R.id.ic_tong_yi);
        bt_tong_yi = findViewById(R.id.bt_tong_yi);
        bt_policy = findViewById(R.id.bt_zhu_xiao_prolicy);
        bt_que_ding = findViewById(R.id.bt_que_ding);

        // isTongYi starts false, so the first tap shows the checked drawable and the next restores
        // the empty box; each branch changes the flag and the image together so they stay in step.
        bt_tong_yi.setOnClickListener(__ -> {
            if(!isTongYi) {
                ic_tong_yi.setBackgroundResource(R.drawable.ic_duo_xuan_zhong);
                isTongYi = true;
            } else {
                ic_tong_yi.setBackgroundResource(R.drawable.ic_xuan_kuang);
                isTongYi = false;
            }
        });

        bt_policy.setOnClickListener(__ -> {
            GongJu.Log("bt_policy clicked...");
            Bundle b = new Bundle();
            b.putString("URL", "http://www.shop-service.example/Files/SignOutPolicy.html");
            Code.UI.StartActivity(this, PageWebView.class, b);
        });

        // Without agreement the click ends here after the toast.
        bt_que_ding.setOnClickListener(__ -> {
            if(!isTongYi) {
                Code.UI.MakeToast("请先同意注销政策", this);
                return;
            }
            GongJu.Log("执行注销");
        });
    }
}
