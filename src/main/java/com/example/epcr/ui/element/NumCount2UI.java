/*
 * A plus/minus counter: each button steps the value by one through SetNumber, which updates the
 * shown number and hides the number and the minus button at zero or below. Callers can register
 * one runnable for any value change, plus one each for plus and minus taps.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

public class NumCount2UI extends ConstraintLayout {

    private TextView bt_plus, tx_number, bt_minus;
    private Runnable onNumberChanged = null, onIncClicked = null, onRdcClicked = null;

    private int number = 0;

    private Activity activity;

    public NumCount2UI(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public NumCount2UI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.bt_number_count_in_pop_add_shop_group, this, true);
        bt_plus = findViewById(R.id.bt_plus);
        tx_number = findViewById(R.id.tx_number);
        bt_minus = findViewById(R.id.bt_minus);

        // SetNumber runs first, so onNumberChanged fires before onIncClicked, and GetNumber
        // already returns the new value.
        bt_plus.setOnClickListener(view -> {
            SetNumber(number + 1);
            if (onIncClicked != null)
                onIncClicked.run();
        });

        bt_minus.setOnClickListener(view -> {
            SetNumber(number - 1);
            if (onRdcClicked != null)
                onRdcClicked.run();
        });
    }

    /**
     * No lower bound is kept, so SetNumber(-1) stores -1. Visibility changes only when the value
     * crosses between 0-or-less and above 0: 0 to 1 shows both views, 1 to 0 hides them, and 0 to
     * 0 leaves whatever the layout set. INVISIBLE keeps the views' space, so the plus button does
     * not move.
     */
    public void SetNumber(int i) {

        //0的时候不显示
        if (i > 0) {
            tx_number.setText(String.valueOf(i));
            //number从0变到>0的时候,显示十字符和[-]图标
            if (number <= 0) {
                tx_number.setVisibility(View.VISIBLE);
                bt_minus.setVisibility(View.VISIBLE);
            }
        } else if(number > 0){
            tx_number.setVisibility(View.INVISIBLE);
            bt_minus.setVisibility(View.INVISIBLE);
        }

        number = i;
        // This runs on every call, even when the value is unchanged.
        if (onNumberChanged != null)
            onNumberChanged.run();
    }

    public void SetOnNumberChanged(Runnable cb) {
        onNumberChanged = cb;
    }

    public void SetOnIncClicked(Runnable cb) {
        onIncClicked = cb;
    }

    public void SetOnRdcClicked(Runnable cb) {
        onRdcClicked = cb;
    }

    public int GetNumber(){
        return number;
    }
}
