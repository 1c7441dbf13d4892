/*
 * Displays one order from its inflated layout. Callers fill the goods list with GoodsInOrderUI
 * rows and set a progress step, which updates both the status text and the embedded
 * OrderProgressBar. AddGoods only appends, so Clear must come before the list is refilled.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntCB;
import com.example.epcr.job.actor.App;

public class OrderInPageDetial extends ConstraintLayout {
    /**
     * These colors are shared by all instances and read once when the class is first loaded, which
     * needs App.Context() to be ready by then.
     */
    static int green3 = App.Context().getResources().getColor(R.color.blue_theme);
    static int gray = App.Context().getResources().getColor(R.color.gray);

    Activity activity;
    LinearLayout ls_items;
    OrderProgressBar orderProgressBar;
    TextView tx_order_id, tx_progress_hint, tx_customer_name,
            tx_bei_zhu_hint, tx_bei_zhu, tx_beizhu_content;

    ConstraintLayout root;
    IntCB onLeftClicked = null;
    IntCB onRightClicked = null;

    public OrderInPageDetial(@NonNull Context context) {
        super(context);
        this.activity = (Activity) context;
        InitView();
    }

    public OrderInPageDetial(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        InitView();
    }

    public void InitView() {
        LayoutInflater.from(activity).inflate(R.layout.holder_order_in_page_detial, this, true);

        root = findViewById(R.id.root_1);
        tx_order_id = findViewById(R.id.tx_order_id);
        tx_customer_name = findViewById(R.id.tx_customer_name);
        ls_items = findViewById(R.id.ls_goods_2);
        orderProgressBar = findViewById(R.id.bar_progress);
        tx_progress_hint = findViewById(R.id.tx_process);
        tx_bei_zhu_hint = findViewById(R.id.bt_refuse);
        tx_bei_zhu = findViewById(R.id.bt_wancheng);
    }

    /**
     * Rows are appended in call order below any existing ones.
     */
    public void AddGoods(GoodsInOrderUI view) {
        ls_items.addView(view);
    }

    public void Clear(){
        ls_items.removeAllViews();
    }

    /**
     * Steps 1 to 3 set the status text, in blue for the first two and gray for the third. Any
     * other value leaves the text as it was but is still passed to the bar, which maps it its own
     * way; for example, 0 lights the bar as step 1.
     */
    public void SetProgress(int pro){
        switch (pro){
            case 1:{
                tx_progress_hint.setTextColor(green3);
                tx_progress_hint.setText("待处理");
                break;
            }
            case 2:{
                tx_progress_hint.setTextColor(green3);
                tx_progress_hint.setText("已接单");
                break;
            }
            case 3:{
                tx_progress_hint.setTextColor(gray);
                tx_progress_hint.setText("已完成");
                break;
            }
        }
        orderProgressBar.SetProgress(pro);
    }

    public void SetOnLeftClicked(IntCB cb){
        onLeftClicked = cb;
    }

    public void SetOnRightClicked(IntCB cb){
        onRightClicked = cb;
    }

}
