/*
 * Bottom bar with three text buttons that turns the tapped one red, returns the previously
 * highlighted one to grey and runs the callback given for it. The button array is indexed by
 * button number with slot 0 left empty, so setOnButtonClicked must be called once after
 * construction before any tap does anything.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

public class Ls_MainBottom extends ConstraintLayout {
    Activity activity;

    /**
     * Slots 1 to 3 hold the buttons; slot 0 stays null and stands for no selection.
     */
    TextView[] bts = new TextView[4];
    ImageView img_shopping_cart_icon;
    /**
     * Index into bts of the highlighted button; 0 means none is highlighted yet.
     */
    int selectedPos = 0;

    public Ls_MainBottom(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public Ls_MainBottom(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.ls_main_bottom, this, true);
        img_shopping_cart_icon = findViewById(R.id.img_shopping_cart_icon);
        bts[1] = findViewById(R.id.bt_shang_pin);
        bts[2] = findViewById(R.id.bt_yi_jian_bo);
        bts[3] = findViewById(R.id.bt_wo_de);
    }

    /**
     * Button 1 runs two, button 2 runs three and button 3 runs four; the first runnable is not
     * attached to any button.
     */
    public void setOnButtonClicked(
            Runnable one,
            Runnable two,
            Runnable three,
            Runnable four) {
        bts[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 初始时没有选中项，bts[0] 为空
                if(bts[selectedPos] != null) bts[selectedPos].setTextColor(0xff888888);
                selectedPos = 1;
                bts[selectedPos].setTextColor(0xffff0000);
                two.run();
            }
        });
        bts[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bts[selectedPos] != null) bts[selectedPos].setTextColor(0xff888888);
                selectedPos = 2;
                bts[selectedPos].setTextColor(0xffff0000);
                three.run();
            }
        });
        bts[3].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bts[selectedPos] != null) bts[selectedPos].setTextColor(0xff888888);
                selectedPos = 3;
                bts[selectedPos].setTextColor(0xffff0000);
                four.run();
            }
        });
    }
}
