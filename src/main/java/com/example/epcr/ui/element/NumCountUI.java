/*
 * A plus/minus counter whose buttons step the value by one through SetNumber. At zero or below it
 * hides the number and the minus button and switches the plus button to a different background
 * selector. Callers can register one runnable for any value change, plus one each for plus and
 * minus taps.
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

public class NumCountUI extends ConstraintLayout {

    private TextView tx_number;
    private View bt_plus, bt_minus;
    private Runnable onNumberChanged = null, onIncClicked = null, onRdcClicked = null;

    private int number = 0;

    private Activity activity;

    public NumCountUI(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public NumCountUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.bt_number_count, this, true);
        bt_plus = findViewById(R.id.bt_plus);
        tx_number = findViewById(R.id.tx_number);
        bt_minus = findViewById(R.id.bt_minus);

        // SetNumber runs before onIncClicked, so onNumberChanged has already fired and the new
        // value is readable.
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
     * Nothing clamps the value, so a minus tap at 0 stores -1. The views change only when the
     * value crosses between 0-or-less and above 0. For example, 0 to 1 shows the number and minus
     * button and picks selector 3, 1 to 0 reverses this with selector 4, and 0 to 0 keeps the
     * layout's initial look.
     */
    public void SetNumber(int i) {

        //0的时候不显示
        if (i > 0) {
            tx_number.setText(String.valueOf(i));
            //number从0变到>0的时候,显示十字符和[-]图标
            if (number <= 0) {
                bt_plus.setBackgroundResource(R.drawable.selector_goods_add_button_3);
                tx_number.setVisibility(View.VISIBLE);
                bt_minus.setVisibility(View.VISIBLE);
            }
        } else if(number > 0){
            tx_number.setVisibility(View.INVISIBLE);
            bt_minus.setVisibility(View.INVISIBLE);
            bt_plus.setBackgroundResource(R.drawable.selector_goods_add_button_4);
        }

        number = i;
        // This fires on every call, including programmatic ones that leave the value unchanged.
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
