/*
 * Builds a popup with two blocks of consent text, whose bracketed policy titles can be tapped, and
 * two buttons that forward to callbacks set by the caller. The constructor inflates the layout and
 * wires everything once. Show then attaches that view to the caller's PopupWindow and places it at
 * the top of the activity's decor view, and Dismiss closes it. Each tappable title opens
 * PageWebView through Code.UI.StartActivity, with the policy address under the "URL" key. Neither
 * button closes the popup itself, so the callbacks must call Dismiss if they want it gone.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.ui.page.PageWebView;

public class PopPrivacyPolicy {
    ////////////////    页面元素     ////////////////
    View root;
    TextView tx_content;
    TextView tx_content_2;
    TextView bt_tong_yi;
    TextView bt_bu_tong_yi;

    ////////////////    事件回调     ////////////////
    Runnable onTongYiClicked = null;
    Runnable onBuTongYiClicked = null;

    ////////////////    内部引用     ////////////////
    Activity activity;
    PopupWindow popupWindow;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * activity is needed both to inflate the layout and as the starting point for launching policy
     * pages.
     */
    public PopPrivacyPolicy(PopupWindow popupWindow, Context content) {
        this.activity = (Activity) content;
        this.popupWindow = popupWindow;
        this.viewInit();
    }

    private void viewInit() {
        // Inflated with a null parent because the view becomes the popup's content in Show rather
        // than part of an existing hierarchy.
        this.root = LayoutInflater.from(this.activity).inflate(R.layout.pop_privacy_policy, null);
        this.tx_content = this.root.findViewById(R.id.tx_privacy_1);
        // LinkMovementMethod is what routes taps to ClickableSpan; without it the titles render in
        // color but do nothing. A highlight color of 0 is fully transparent, so a tap leaves no
        // selection box.
        tx_content.setMovementMethod(LinkMovementMethod.getInstance());
        tx_content.setHighlightColor(0);
        this.tx_content_2 = this.root.findViewById(R.id.tx_privacy_2);
        tx_content_2.setMovementMethod(LinkMovementMethod.getInstance());
        tx_content_2.setHighlightColor(0);
        this.bt_tong_yi = this.root.findViewById(R.id.bt_tong_yi);
        this.bt_bu_tong_yi = this.root.findViewById(R.id.bt_bu_tong_yi);

        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(
                "亲爱的用户，感谢您信任并使用e排!\n" +
                        "\n" +
                        "我们依据相关的法律法规要求制定了《用户服务协议》和《隐私政策》，请您在点击同意前仔细阅读并充分理解相关条款，尤其是以颜色或加粗进行标识的重要条款。\n" +
                        "\n" +
                        "为便于您理解《隐私政策》，特向您说明如下:\n" +
                        "为了向您提供更好的服务,我们需要获取以下权限和信息,系统将以弹窗提示征求您的授权。"
        );

        // Each span opens its page in PageWebView and draws its text in the same accent color with
        // no underline. The spans are separate instances because setting an already attached span
        // again only moves it to the new range.
        ClickableSpan tyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle b = new Bundle();
                b.putString("URL", "http://www.policy-site.example/Files/UserPolicy.html");
                Code.UI.StartActivity(activity, PageWebView.class, b);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(0xf1, 0x73, 0x26));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan ysClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle b = new Bundle();
                b.putString("URL", "http://www.policy-site.example/Files/PrivacyPolicy.html");
                Code.UI.StartActivity(activity, PageWebView.class, b);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(0xf1, 0x73, 0x26));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan ys2Click = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle b = new Bundle();
                b.putString("URL", "http://www.policy-site.example/Files/PrivacyPolicy.html");
                Code.UI.StartActivity(activity, PageWebView.class, b);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(0xf1, 0x73, 0x26));
                ds.setUnderlineText(false);
            }
        };
        // Offsets are hardcoded character positions in the text above, with exclusive ends, so any
        // edit to that text means recounting. 35 to 43 covers the eight characters of 《用户服务协议》, 44
        // to 50 the 《隐私政策》 right after it, and 100 to 106 the 《隐私政策》 in the third paragraph.
        sp.setSpan(tyClick, 35, 43, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(ysClick, 44, 50, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(ys2Click, 100, 106, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.tx_content.setText(sp);

        SpannableStringBuilder sp2 = new SpannableStringBuilder();
        sp2.append(
                "我们将通过《隐私政策》向您说明:\n" +
                        "\n" +
                        "1.为了更好的服务您的日常使用,我们会根据您的授权内容,手机和使用对应的必要信息\n" +
                        "\n" +
                        "2、您可以对上述信息进行访问、更正、删除以及注销账号，我们也将提供专门的个人信息保护联系方式。\n" +
                        "\n" +
                        "3、未经您的授权同意，我们不会将您的个人信息共享给第三方或用于您未授权的其他用途。\n" +
                        "\n" +
                        "如您对以上协议有任何疑问，您可以通过以上协议中披露的联系方式与我们取得联系。如您同意以上协议内容，请点击“同意”并开始使用我们的产品和服务!"
        );
        // Same pattern for the second block: offsets 5 to 11 cover the 《隐私政策》 right after 我们将通过.
        sp2.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Bundle b = new Bundle();
                        b.putString("URL", "http://www.policy-site.example/Files/PrivacyPolicy.html");
                        Code.UI.StartActivity(activity, PageWebView.class, b);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.rgb(0xf1, 0x73, 0x26));
                        ds.setUnderlineText(false);
                    }
                },
                5,
                11,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        this.tx_content_2.setText(sp2);

        // Callbacks are read at click time, so the setters work whether they are called before or
        // after Show. A null callback makes the button do nothing.
        this.bt_tong_yi.setOnClickListener(view -> {
            if (null != onTongYiClicked)
                onTongYiClicked.run();
        });
        this.bt_bu_tong_yi.setOnClickListener(view -> {
            if (null != onBuTongYiClicked)
                onBuTongYiClicked.run();
        });
    }

    public void Show() {
        // Size and focus are not set here; they come from however the caller configured the
        // PopupWindow passed to the constructor.
        this.popupWindow.setContentView(this.root);
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Dismiss() {
        this.popupWindow.dismiss();
    }

    public void SetOnTongYiClicked(Runnable cb) {
        this.onTongYiClicked = cb;
    }

    public void SetOnBuTongYiClicked(Runnable cb) {
        this.onBuTongYiClicked = cb;
    }
}
