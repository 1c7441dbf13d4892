/*
 * Shows a three-button popup over a given anchor view and forwards each button tap to a callback
 * set by the caller. The class creates and owns its PopupWindow and measures the content once at
 * construction. Show uses that measured size to center the popup horizontally on the anchor and
 * lift it above, shifting it sideways near the screen edges. Button taps do not close the popup;
 * Hidden does. An integer launcher value can be stored and read back for the caller's own use.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.job.actor.App;

public class PopShopOptions2 {
    ///////////////    元素引用区    ///////////////
    View root;
    TextView bt_a;
    TextView bt_b;
    TextView bt_c;

    ///////////////    事件回调区    ///////////////
    Runnable onClickA = null;
    Runnable onClickB = null;
    Runnable onClickC = null;

    /**
     * Never read by this class; it stays -1 until SetLauncher is called.
     */
    int launch = -1;

    ///////////////    内部引用区    ///////////////
    Activity activity;
    PopupWindow popupWindow;

    ///////////////    工作方法区    ///////////////
    public PopShopOptions2(Activity activity) {
        this.popupWindow = new PopupWindow();
        this.activity = activity;
        this.popupWindow.setFocusable(true);
        // Clipping is off so that the negative offsets in Show can place the popup above the
        // anchor and past the window's edges.
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.viewInit();
    }

    private void viewInit() {
        this.root = LayoutInflater.from(this.activity).inflate(R.layout.pop_shop_options_2, null);
        this.popupWindow.setContentView(this.root);
        // Measuring with UNSPECIFIED gives root its natural size before the popup is ever shown,
        // and Show relies on these measured sizes from this single pass.
        this.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        this.bt_a = this.root.findViewById(R.id.bt_button_a);
        this.bt_a.setOnClickListener(v -> {
            if (null != this.onClickA)
                this.onClickA.run();
        });

        this.bt_b = this.root.findViewById(R.id.bt_button_b);
        this.bt_b.setOnClickListener(v -> {
            if (null != this.onClickB)
                this.onClickB.run();
        });

        this.bt_c = this.root.findViewById(R.id.bt_button_c);
        this.bt_c.setOnClickListener(v -> {
            if (null != this.onClickC)
                this.onClickC.run();
        });
    }

    public void Show(View anchor) {
        // getLeft and getRight are relative to the anchor's parent, so the edge checks below match
        // the screen only when that parent starts at the screen's left edge.
        final int ancLeftX = anchor.getLeft();//对应Anchor的位置
        final int ancRightX = anchor.getRight();
        int offX = (anchor.getWidth() - this.root.getMeasuredWidth()) / 2;//为了处于居中位置，而设置的位移
        // showAsDropDown positions relative to the anchor's bottom, so this offset puts the
        // popup's bottom edge at the anchor's vertical middle. An 80 px popup over a 100 px anchor
        // gets -80 - 50 = -130.
        final int protetY = -this.root.getMeasuredHeight() - anchor.getHeight() / 2;//为了放到Anchor上方而设置的位移
        {//避免UI超出屏幕范围
            // Example: anchor left 10, anchor width 100 and popup width 200 give offX -50. Since
            // 10 - 50 = -40 is negative, offX becomes -10 and the popup's left edge lands at x 0.
            if ((ancLeftX + offX) < 0) {
                offX -= (ancLeftX + offX);
            } else {
                int overOff = ancRightX - offX - App.WidthPX();
                if (overOff > 0)
                    offX -= overOff;
            }
        }
        this.popupWindow.showAsDropDown(
                anchor,
                offX,
                protetY
        );
    }

    public void Hidden() {
        this.popupWindow.dismiss();
    }

    public void SetOnClickA(Runnable cb) {
        this.onClickA = cb;
    }

    public void SetOnClickB(Runnable cb) {
        this.onClickB = cb;
    }

    public void SetOnClickC(Runnable cb) {
        this.onClickC = cb;
    }

    public int GetLauncher() {
        return this.launch;
    }

    public void SetLauncher(int launcher) {
        this.launch = launcher;
    }
}
