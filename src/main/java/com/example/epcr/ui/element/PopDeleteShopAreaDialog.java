/*
 * Full-screen confirmation popup with two buttons, built once on a caller-supplied PopupWindow.
 * The left button runs the callback from SetOnLeftClicked and the right button runs the callback
 * from SetOnRightClicked. Neither button closes the popup; a tap on the backdrop does, through
 * Hidden.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epcr.R;

public class PopDeleteShopAreaDialog
{
    View root;
    TextView bt_cancel;
    View bt_ok;

    Runnable onLeftClicked = null;
    Runnable onRightClicked = null;

    PopupWindow popupWindow;
    Activity activity;

    public PopDeleteShopAreaDialog(PopupWindow popupWindow, Activity activity) {
        this.activity = activity;
        this.popupWindow = popupWindow;

        viewInit();
    }

    private void viewInit()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_delete_shop_area_dialog,null);
        // The root fills the window, so a tap anywhere outside the buttons reaches this listener
        // and dismisses the popup.
        root.setOnClickListener( view -> {
            Hidden();
        });
        bt_cancel = (TextView) root.findViewById(R.id.bt_cancle);
        bt_ok = root.findViewById(R.id.bt_xuan_ze);

        bt_cancel.setOnClickListener(v -> {
            if (onLeftClicked != null)
                onLeftClicked.run();
        });
        bt_ok.setOnClickListener( v -> {
            if (onRightClicked != null)
                onRightClicked.run();
        });
    }

    public void Show()
    {
        // -1 is MATCH_PARENT, so the popup covers the whole window and is placed at its top edge
        // through the decor view.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),Gravity.TOP,0,0);
    }
    public void Hidden()
    {
        popupWindow.dismiss();
    }
    public void SetOnLeftClicked(Runnable cb)
    {
        onLeftClicked = cb;
    }
    public void SetOnRightClicked(Runnable cb)
    {
        onRightClicked = cb;
    }
}
