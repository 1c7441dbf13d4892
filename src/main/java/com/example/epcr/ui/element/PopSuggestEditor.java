/*
 * Shows a full-screen popup where the current customer types a suggestion. The constructor
 * inflates and wires the view once. Show installs the view and resets the mode to create. The
 * confirm button rejects empty text with a toast; otherwise it dismisses the popup and runs the
 * callback that matches the current mode. GetInputSuggest then builds a Suggest from the current
 * customer's phone and the typed text.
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

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Suggest;

public class PopSuggestEditor {
    /**
     * Mode values held in enType; they choose which callback the confirm button runs.
     */
    public final static int EN_CREATE_NEW = 1;
    public final static int EN_MODIFY_EXIST = 2;
    PopupWindow popupWindow;
    Activity activity;
    View root;
    View content;
    TextView bt_ensure;
    Runnable onCreateComplete = null;
    EditText in_suggest_hint;
    int enType = EN_CREATE_NEW;
    Runnable onModifyCB = null;

    /**
     * cont must be an Activity, or the cast throws ClassCastException.
     */
    public PopSuggestEditor(PopupWindow pop, Context cont) {
        this.activity = (Activity) cont;
        this.popupWindow = pop;

        initView();
        dataInit();
    }

    private void initView() {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_suggest_editor, null);
        root.setOnClickListener(v -> popupWindow.dismiss());
        content = root.findViewById(R.id.cly_pop_content);
        // Because the panel has its own listener, taps inside it clear the focused child instead
        // of reaching the root's dismiss.
        content.setOnClickListener(v -> {
            View view = content.findFocus();
            if (view != null)
                view.clearFocus();
        });

        in_suggest_hint = root.findViewById(R.id.in_question_hint);

        bt_ensure = root.findViewById(R.id.bt_complete);
        bt_ensure.setOnClickListener(v -> {
            String hint = in_suggest_hint.getText().toString();

            // Empty text shows a toast and keeps the popup open, with no callback run.
            if (hint == null || hint.isEmpty()) {
                Code.UI.MakeToast("请输入建议内容!", activity);
                return;
            } else
                popupWindow.dismiss();

            // Any enType other than the two constants runs no callback.
            switch (enType) {
                case EN_CREATE_NEW: {
                    if (onCreateComplete != null)
                        onCreateComplete.run();
                }
                break;
                case EN_MODIFY_EXIST: {
                    if (onModifyCB != null)
                        onModifyCB.run();
                }
                break;
            }
        });
    }

    public void Show() {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

        // Applied after showing, so every Show starts in create mode.
        enType = EN_CREATE_NEW;
    }

    public void Dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Builds a new Suggest on each call from the text present at call time; nothing here clears
     * the field afterwards.
     */
    public Suggest GetInputSuggest() {
        Suggest suggest = new Suggest();
        suggest.SetCustomerPhone(Customer.Er().GetPhone());
        suggest.SetContent(in_suggest_hint.getText().toString());

        return suggest;
    }

    public void SetOnCreateComplete(Runnable callback) {
        onCreateComplete = callback;
    }

    private void dataInit() {

    }
}
