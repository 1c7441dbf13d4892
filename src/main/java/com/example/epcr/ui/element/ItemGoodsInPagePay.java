/*
 * Shows a goods entry on the payment page: picture, name, tags and count, from the inflated
 * item_goods_in_pagepay layout, whose views are looked up by id once in initView. Each setter
 * writes one value into one of those views.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.google.android.material.imageview.ShapeableImageView;

public class ItemGoodsInPagePay extends ConstraintLayout {

    ShapeableImageView ic_goods_image;
    TextView tx_goods_name;
    TextView tx_goods_count, tx_goods_tags;
    Activity activity;

    public ItemGoodsInPagePay(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity=(Activity) context;
        initView();
    }
    public ItemGoodsInPagePay(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity) context;
        initView();
    }
    private void initView(){
        LayoutInflater.from(activity).inflate(R.layout.item_goods_in_pagepay,this,true);
        // 赋值到属性
        ic_goods_image=findViewById(R.id.img_goods_icon_0);
        tx_goods_name=findViewById(R.id.tx_goods_name_1);
        tx_goods_tags =findViewById(R.id.tx_goods_tags);
        tx_goods_count=findViewById(R.id.tx_goods_count_4);
    }
    // 设置图片
    public void SetImage(String shopID,String goodsID
            , String imgStamp){
        Code.UI.SetGoodsImage(activity, ic_goods_image, shopID, goodsID, imgStamp);
    }
    // 设置商品名
    public void SetName(String name){
        tx_goods_name.setText(name);
    }
    // 设置标签
    public void SetTags(String tags){
        // All tags arrive as one string and are shown exactly as given.
        tx_goods_tags.setText(tags);
    }
    // 设置商品数量
    public void SetCount(int count){
        // A count of 2 shows x2, with an ASCII x.
        String tx="x"+count;
        tx_goods_count.setText(tx);
    }
}
