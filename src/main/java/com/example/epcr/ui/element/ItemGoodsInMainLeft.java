/*
 * Shows a goods entry with a picture, a name and a count by inflating item_goods_in_main_left into
 * this ConstraintLayout and looking up its three views by id. The setters only write into those
 * views.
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

public class ItemGoodsInMainLeft extends ConstraintLayout {

    ShapeableImageView ic_goods_image;
    TextView tx_goods_name;
    TextView tx_goods_count;
    Activity activity;

    public ItemGoodsInMainLeft(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity=(Activity) context;
        initView();
    }
    public ItemGoodsInMainLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity) context;
        initView();
    }
    private void initView(){
        LayoutInflater.from(activity).inflate(R.layout.item_goods_in_main_left,this,true);
        // 赋值到属性
        ic_goods_image=findViewById(R.id.img_goods_icon_0);
        tx_goods_name=findViewById(R.id.tx_goods_name_1);
        tx_goods_count=findViewById(R.id.tx_goods_count_4);
    }
    // 设置图片---------------------
    public void SetImage(int res){
        Code.UI.SetRandomImage(this.ic_goods_image, this.activity);
    }
    /**
     * Loading is handed to Code.UI.SetGoodsImage with the shop id, goods id and image stamp.
     */
    public void SetImage(String shopID,String goodsID
            , String imgStamp){
        Code.UI.SetGoodsImage(activity, ic_goods_image, shopID, goodsID, imgStamp);
    }
    // 设置商品名--------------------
    public void SetName(String name){
        tx_goods_name.setText(name);
    }
    // 设置商品数量
    public void SetCount(int count){
        // A count of 2 shows x2, with an ASCII x.
        String tx="x"+count;
        tx_goods_count.setText(tx);
    }
}
