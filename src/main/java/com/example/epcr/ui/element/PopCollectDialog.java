/*
 * Drives a full-screen confirmation popup inside a PopupWindow that the caller supplies. The popup
 * has two modes: collecting a shop and cancelling a collection. Show sets the mode, rewrites the
 * texts for that mode and displays the popup. The confirm button runs only the callback registered
 * for the current mode and leaves the popup open. Tapping the cancel button or the backdrop
 * dismisses it.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epcr.R;

public class PopCollectDialog {
    public static final int MODE_COLLECT_SHOP = 1;
    public static final int MODE_CANCEL_COLLECT = 2;
    Activity activity;
    PopupWindow popupWindow;
    View root;
    TextView tx_pop_title;
    TextView tx_pop_content;
    TextView bt_cancle;
    View bt_xuan_ze;
    TextView tx_xuan_ze;

    /**
     * Decides which callback the confirm button runs, and stays in effect until the next Show or
     * SetMode call.
     */
    int popMode = MODE_COLLECT_SHOP;
    Runnable onCollectShopEnsure = null;
    Runnable onCancelCollect = null;
    public PopCollectDialog(PopupWindow _popupWindow, Activity _activity) {
        this.activity = _activity;
        this.popupWindow = _popupWindow;
        viewInit();
    }

    private void viewInit() {
        // Inflated with no parent, so the layout attributes on the XML root are not applied.
        root = LayoutInflater.from(activity).inflate(R.layout.pop_collect_dialog, null);
        root.setOnClickListener(view -> {
            Hidden();
        });
        tx_pop_title = root.findViewById(R.id.tx_pop_title);
        tx_pop_content = root.findViewById(R.id.tx_pop_hint);
        bt_cancle = root.findViewById(R.id.bt_cancle);
        bt_xuan_ze = root.findViewById(R.id.bt_xuan_ze);
        tx_xuan_ze = root.findViewById(R.id.tx_xuan_ze);

        bt_cancle.setOnClickListener(view -> {
            Hidden();
        });
        // Confirming does not dismiss the popup; closing it is left to the callback.
        bt_xuan_ze.setOnClickListener(view -> {
            if( popMode == MODE_COLLECT_SHOP ){
                if( onCollectShopEnsure != null ){
                    onCollectShopEnsure.run();
                }
            }
            else if( popMode == MODE_CANCEL_COLLECT ){
                if( onCancelCollect != null ){
                    onCancelCollect.run();
                }
            }
        });
    }
    public void SetOnCollectShopEnsure(Runnable action){
        this.onCollectShopEnsure = action;
    }
    public void SetOnCancelCollect(Runnable action){
        this.onCancelCollect = action;
    }

    public void Show(int _popMode)
    {
        // Full-screen and focusable, so the popup takes input until it is dismissed.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        this.popMode = _popMode;
        SetMode(this.popMode);

        // The content is set again on every show, because the PopupWindow belongs to the caller
        // and may have held other content.
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }
    public void SetMode(int _popMode)
    {
        // Any other mode value leaves the previous texts unchanged.
        if( _popMode == MODE_COLLECT_SHOP ){
            tx_pop_title.setText("指定所属区域");
            tx_pop_content.setText("收藏商户需要选择其所属的区域.");
            bt_cancle.setText("取消");
            tx_xuan_ze.setText("选择区域");
        }
        else if( _popMode == MODE_CANCEL_COLLECT ){
            tx_pop_title.setText("取消收藏此商户");
            tx_pop_content.setText("取消收藏后此商户将无法在任何区域内找到.");
            bt_cancle.setText("放弃");
            tx_xuan_ze.setText("确定取消");
        }
    }
    /**
     * Like Show, but it keeps the current mode and the texts already set.
     */
    public void ShowUseType()
    {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }
    public void Hidden()
    {
        popupWindow.dismiss();
    }

}
