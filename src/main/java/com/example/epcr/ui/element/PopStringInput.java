/*
 * Turns a caller-supplied PopupWindow into a full-screen text-entry dialog. The constructor sizes
 * the popup and inflates its view once, and each Show overload installs that view at the top of
 * the activity's decor view. Tapping the backdrop dismisses the popup without a callback. The save
 * button stores the text and, only when it is non-empty, dismisses and runs the registered
 * Runnable, which can then read the text through GetInputString. The callback field is shared by
 * every overload: Show(Runnable) and Show(hint, text, callback) replace it, while the other two
 * keep whatever was set before.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.example.epcr.extra.GongJu;

public class PopStringInput {

    PopupWindow popupWindow;
    Activity activity;
    View root;
    TextView tx_title;
    EditText in_input_str;
    /**
     * Runs after a non-empty save and stays set across later shows until something replaces it.
     */
    Runnable onStringInputed = null;
    /**
     * Set on every save press, even when the text is empty; null until the first press.
     */
    String inputString;

    /**
     * cont must be an Activity, since the cast throws ClassCastException otherwise.
     */
    public PopStringInput(PopupWindow pop, Context cont) {
        this.activity = (Activity) cont;
        this.popupWindow = pop;

        initView();
    }

    private void initView() {
        popupWindow.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        // A focusable popup lets the EditText take keyboard focus.
        popupWindow.setFocusable(true);

        initSetShopName();
    }

    private void initSetShopName() {
        // Inflated only here, so every Show reuses this one view and whatever text it holds.
        root = LayoutInflater.from(activity).inflate(R.layout.pop_edit_string_item, null);

        // A click on the backdrop closes the popup without saving and without running the
        // callback.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        tx_title = root.findViewById(R.id.tx_title);
        tx_title.setText("请输入名称");

        in_input_str = root.findViewById(R.id.edt_string_input);

        TextView but_bao_cun = root.findViewById(R.id.but_bao_cun);
        but_bao_cun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputString = in_input_str.getText().toString();

                // Empty input leaves the popup open and skips the callback; for example, ""
                // returns at once.
                if (inputString != null && !inputString.isEmpty()) {
                    popupWindow.dismiss();
                } else {
                    return;
                }

                // Runs after the dismiss, so the callback sees the popup closed and can read
                // GetInputString.
                if (onStringInputed != null) {
                    onStringInputed.run();
                }
            }
        });
    }

    public void SetTitle(String title) {
        tx_title.setText(title);
    }

    public void SetText(String name) {
        in_input_str.setText(name);
    }

    /**
     * Keeps the current text and the earlier callback.
     */
    public void Show() {
        GongJu.Log("In pop show.");
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Show(Runnable callback) {
        onStringInputed = callback;

        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

        in_input_str.requestFocus();
        // Puts the cursor after the existing text; for "abc" the selection is 3.
        in_input_str.setSelection(in_input_str.getText().length());
    }

    public void Show(String text) {
        // A null text keeps whatever the field already holds.
        if (text != null)
            in_input_str.setText(text);

        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Show(String hint, String text, Runnable callback) {
        // A null hint or text leaves the earlier value in place.
        if (hint != null) {
            in_input_str.setHint(hint);
        }
        if (text != null)
            in_input_str.setText(text);

        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Set after showing, but before any click can happen, so a save still sees it.
        onStringInputed = callback;
    }

    public void SetOnStringInputed(Runnable callback) {
        onStringInputed = callback;
    }

    public String GetInputString() {
        return inputString;
    }

    public void Dismiss() {
        popupWindow.dismiss();
    }
}
