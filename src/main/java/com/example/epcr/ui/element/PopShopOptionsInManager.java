/*
 * Runs a full-screen popup that switches between two panels, a row of option buttons and a delete
 * dialog with cancel and OK, and forwards each button tap to a callback set by the caller. The
 * state field records which panel is showing, and SetState changes the panels and the state
 * together. A tap on the root background steps back from the dialog to the buttons, or hides the
 * popup when the buttons are showing. The caller supplies the PopupWindow, and Show sizes it to
 * fill the activity and makes it focusable.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

public class PopShopOptionsInManager {
    ///////////////    常数区    ///////////////
    public static final int SHOW_OPTION_BUTTON = 1;
    public static final int SHOW_DELTET_DIALOG = 2;

    ///////////////    元素引用区    ///////////////
    View root;
    ConstraintLayout ve_delete_shop_diolag;
    ConstraintLayout ve_bottom_button;
    TextView bt_a;
    TextView bt_b;
    TextView bt_c;
    View bt_cancel;
    View bt_ok;

    ///////////////    内部属性区    ///////////////
    int state = SHOW_OPTION_BUTTON;
    /**
     * Never read by this class; it stays -1 until SetLauncher is called.
     */
    int launcher = -1;

    ///////////////    事件回调区    ///////////////
    Runnable onClickedA = null;
    Runnable onClickedB = null;
    Runnable onClickedC = null;
    Runnable onClickedCancel = null;
    Runnable onClickedOK = null;

    ///////////////    内部引用区    ///////////////
    Activity activity;
    PopupWindow popupWindow;

    ///////////////    工作方法区    ///////////////
    public PopShopOptionsInManager(PopupWindow pw, Activity activity) {
        this.activity = activity;
        this.popupWindow = pw;
        this.viewInit();
    }

    private void viewInit() {
        this.root = LayoutInflater.from(this.activity).inflate(R.layout.pop_shop_bottom_in_manager, null);
        // This listener runs for taps that no clickable child consumes, which in a full-screen
        // window means anywhere outside the buttons.
        this.root.setOnClickListener(v -> {
            if (this.state == SHOW_DELTET_DIALOG) {
                this.__uiChange_DeleteDialog__BottomButton();
                this.state = SHOW_OPTION_BUTTON;
            } else {
                this.Hidden();
            }
        });
        this.ve_delete_shop_diolag = this.root.findViewById(R.id.ve_delete_shop_dialog);
        this.ve_bottom_button = this.root.findViewById(R.id.ve_bottom_button);
        this.bt_a = this.root.findViewById(R.id.bt_button_a);
        this.bt_a.setOnClickListener(v -> {
            if (null != this.onClickedA)
                this.onClickedA.run();
        });

        this.bt_b = this.root.findViewById(R.id.bt_button_b);
        this.bt_b.setOnClickListener(v -> {
            if (null != this.onClickedB)
                this.onClickedB.run();
        });

        this.bt_c = this.root.findViewById(R.id.bt_button_c);
        this.bt_c.setOnClickListener(v -> {
            if (null != this.onClickedC)
                this.onClickedC.run();
        });

        this.bt_cancel = this.root.findViewById(R.id.bt_cancle);
        // Cancel and OK only run their callbacks. Returning to the buttons or hiding the popup is
        // left to those callbacks, through SetState or Hidden.
        this.bt_cancel.setOnClickListener(v -> {
            if (null != this.onClickedCancel)
                this.onClickedCancel.run();
        });

        this.bt_ok = this.root.findViewById(R.id.bt_xuan_ze);
        this.bt_ok.setOnClickListener(v -> {
            if (null != this.onClickedOK)
                this.onClickedOK.run();
        });
    }

    /**
     * The panels are set according to tarState, and tarState is only recorded afterwards.
     */
    public void SetState(int tarState) {
        // A value that matches neither constant leaves the panels untouched but is still stored. A
        // later root tap then falls into the else branch and hides the popup.
        switch (tarState) {
            case SHOW_OPTION_BUTTON:
                this.__uiChange_DeleteDialog__BottomButton();
                break;
            case SHOW_DELTET_DIALOG:
                this.__uiChange_BottomButton__DeleteDialog();
                break;
        }
        this.state = tarState;
    }

    public void Show() {
        // MATCH_PARENT in both directions makes the window cover the decor view, which lets a root
        // tap anywhere act as the back or close action.
        this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setContentView(this.root);
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Hidden() {
        this.popupWindow.dismiss();
    }

    public void SetOnClickedA(Runnable cb) {
        this.onClickedA = cb;
    }

    public void SetOnClickedB(Runnable cb) {
        this.onClickedB = cb;
    }

    public void SetOnClickedC(Runnable cb) {
        this.onClickedC = cb;
    }

    public void SetOnClickedCancel(Runnable cb) {
        this.onClickedCancel = cb;
    }

    public void SetOnClickedOK(Runnable cb) {
        this.onClickedOK = cb;
    }

    public void SetLauncher(int launcher) {
        this.launcher = launcher;
    }

    public int GetLauncher() {
        return this.launcher;
    }

    /**
     * INVISIBLE, unlike GONE, keeps the hidden panel's space reserved in the layout.
     */
    public void __uiChange_BottomButton__DeleteDialog() {
        this.ve_delete_shop_diolag.setVisibility(View.VISIBLE);
        this.ve_bottom_button.setVisibility(View.INVISIBLE);
    }

    public void __uiChange_DeleteDialog__BottomButton() {
        this.ve_delete_shop_diolag.setVisibility(View.INVISIBLE);
        this.ve_bottom_button.setVisibility(View.VISIBLE);
    }
}
