/*
 * Shows a grid of fifteen color swatches in a caller-supplied PopupWindow, placed just above an
 * anchor view. The constructor inflates the grid once and wires every swatch. A tap turns that
 * swatch's color resource into an ARGB int and hands it to the IntCB set through
 * SetOnColorClicked, if one is set. Show attaches the grid to the window each time it opens, and
 * Hidden dismisses it; a tap on a swatch does not close the popup.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntCB;

public class PopColorSelector
{
    /**
     * Root of the inflated grid, built once in the constructor and reused as the content of the
     * window on every Show call.
     */
    GridLayout root;

    View bt_hong_se,bt_cheng_se,bt_huang_se,bt_huang_lv,bt_lv_se,
            bt_qing_lv,bt_qing_se,bt_ding_se,bt_lan_se,bt_zi_se,
            bt_pin_hong,bt_zi_hong,
            bt_gray_3,bt_gray,bt_black;

    /**
     * The listeners read this field when a tap happens, not when they are wired, so the callback
     * may be set before or after the constructor; while it is null, taps do nothing.
     */
    IntCB onColorSelected = null;

    PopupWindow popupWindow;
    Activity activity;

    /**
     * activity must be assigned before viewInit runs, because inflation and every color lookup go
     * through it.
     */
    public PopColorSelector(PopupWindow popupWindow, Activity activity) {
        this.activity = activity;
        this.popupWindow = popupWindow;

        viewInit();
    }

    private void viewInit()
    {
        // Inflated with a null parent, so the root has no parent layout params and is sized only
        // by the PopupWindow settings in Show.
        root = (GridLayout) LayoutInflater.from(activity).inflate(R.layout.pop_color_selector,null);
        bt_hong_se = root.findViewById(R.id.bt_hong_se);
        bt_cheng_se = root.findViewById(R.id.bt_cheng_se);
        bt_huang_se = root.findViewById(R.id.bt_huang_se);
        bt_huang_lv = root.findViewById(R.id.bt_huang_lv);
        bt_lv_se = root.findViewById(R.id.bt_lv_se);

        bt_qing_lv = root.findViewById(R.id.bt_qing_lv);
        bt_qing_se = root.findViewById(R.id.bt_qing_se);
        bt_ding_se = root.findViewById(R.id.bt_ding_se);
        bt_lan_se = root.findViewById(R.id.bt_lan_se);
        bt_zi_se = root.findViewById(R.id.bt_zi_se);
        bt_pin_hong = root.findViewById(R.id.bt_pin_hong);
        bt_zi_hong = root.findViewById(R.id.bt_zi_hong);
        bt_gray_3 = root.findViewById(R.id.bt_gray3);
        bt_gray = root.findViewById(R.id.bt_gray);
        bt_black = root.findViewById(R.id.bt_black);

        // Every listener below follows the same pattern: look up one color resource on each tap
        // and forward it. Changing a swatch's color means editing both the layout entry and its
        // matching resource id here.
        bt_hong_se.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.hong_se));
        });
        bt_cheng_se.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.cheng_se));
        });
        bt_huang_se.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.huang_se));
        });
        bt_huang_lv.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.huang_lv));
        });
        bt_lv_se.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.lv_se));
        });
        bt_qing_lv.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.qing_lv));
        });
        bt_qing_se.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.qing_se));
        });
        bt_ding_se.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.ding_se));
        });
        bt_lan_se.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.lan_se));
        });
        bt_zi_se.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.zi_se));
        });
        bt_pin_hong.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.pin_hong));
        });
        bt_zi_hong.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.zi_hong));
        });
        bt_gray_3.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.gray3));
        });
        bt_gray.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.gray));
        });
        bt_black.setOnClickListener(view -> {
            if (onColorSelected != null) onColorSelected.Call(activity.getResources().getColor(R.color.black));
        });
    }

    public void Show(View btViewAnchor)
    {
        // -2 is WRAP_CONTENT for both width and height, so the window takes the grid's natural
        // size.
        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(root);

        // Zero measure specs are UNSPECIFIED, so this gives the grid's natural height before it is
        // shown, which the offset below needs.
        root.measure(0,0);
        int h = root.getMeasuredHeight();

        // showAsDropDown places the popup below the anchor's bottom edge. Shifting it up by its
        // own height plus the anchor height plus 10 puts its bottom 10 px above the anchor's top.
        // With h=200 and an anchor 48 tall, the offset is -258.
        popupWindow.showAsDropDown(btViewAnchor,0, -h - btViewAnchor.getHeight() - 10);
    }
    public void Hidden()
    {
        popupWindow.dismiss();
    }
    /**
     * Replaces any earlier callback; passing null makes the swatches do nothing.
     */
    public void SetOnColorClicked(IntCB cb)
    {
        onColorSelected = cb;
    }
}
