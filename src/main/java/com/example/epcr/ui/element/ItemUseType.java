/*
 * Pairs an icon with a label for one way of use, inflating item_use_type into this
 * ConstraintLayout and keeping both views for the two setters.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.example.epcr.R;

// 使用方式 图标 + 文字
public class ItemUseType extends ConstraintLayout {

    ImageView ic_use_type;
    TextView tx_use_type;
    Activity activity;

    public ItemUseType(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity=(Activity) context;
        initView();
    }
    public ItemUseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity) context;
        initView();
    }
    private void initView(){
        LayoutInflater.from(activity).inflate(R.layout.item_use_type,this,true);
        // 赋值到属性
        ic_use_type=findViewById(R.id.ic_use_type);
        tx_use_type=findViewById(R.id.tx_use_type_name);
    }
    // 设置图片---------------------
    public void SetImage(int img){
        // Glide loads the drawable resource id into the icon, tied to the activity's lifecycle.
        Glide.with(activity).load(img).into(this.ic_use_type);
    }
    // 设置名字
    public void SetText(String type){
        tx_use_type.setText(type);
    }
}
