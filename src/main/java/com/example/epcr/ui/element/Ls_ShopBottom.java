/*
 * Shopping-cart bar at the bottom of a shop screen: it shows a cart icon that changes with whether
 * the cart holds items, shows the total price, and passes taps on the left area, the middle button
 * and the pay button on to callbacks set from outside. The callbacks start null and each listener
 * checks for null, so taps before they are set do nothing.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;

import java.util.ArrayList;
import java.util.List;

public class Ls_ShopBottom extends ConstraintLayout {
    ConstraintLayout rect_left, rect_right;
    ImageView ic_shop_cart;
    TextView tx_price;
    View bt_middle, bt_to_pay;

    Activity activity;
    /**
     * Filled with three usage options only by the constructor that takes attributes, which calls
     * initData before initView.
     */
    List<String> useTypeList = new ArrayList<>();  // 使用方式

    ArrayAdapter<String> useTypeAdapter;

    Runnable onLeftClicked = null;
    Runnable onMiddleClicked = null;
    Runnable onRightClicked = null;

    public Ls_ShopBottom(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public Ls_ShopBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initData();
        initView();
    }

    private void initData() {
        useTypeList.add("店内就餐");
        useTypeList.add("打包自取");
        useTypeList.add("外卖配送");
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(
                R.layout.rect_shopping_cart,
                this,
                true
        );

        rect_left = findViewById(R.id.rect_left);
        rect_right = findViewById(R.id.rect_right);
        ic_shop_cart = findViewById(R.id.img_cart_icon);
        tx_price = findViewById(R.id.tx_shopping_price);
        bt_middle = findViewById(R.id.bt_middle_1);
        bt_to_pay = findViewById(R.id.bt_to_pay);
        rect_left.setOnClickListener((v)->{
            if(onLeftClicked != null) onLeftClicked.run();
        });

        // The right area only writes a log entry and runs no callback.
        rect_right.setOnClickListener((v) ->{
            GongJu.Log("right");

        });
        bt_middle.setOnClickListener((v) -> {
            if(onMiddleClicked != null) onMiddleClicked.run();
        });
        bt_to_pay.setOnClickListener((v) -> {
            // The pay button drives the callback set through SetOnRightClicked, not the right
            // area.
            if(onRightClicked != null) onRightClicked.run();
        });
    }

    /**
     * True shows the icon for a cart with items; false shows the empty cart icon.
     */
    public void SetObjects(boolean isHasObjects) {
        if(isHasObjects) {
            ic_shop_cart.setImageResource(R.drawable.ic_shopping_cart_has_objs);
        } else {
            ic_shop_cart.setImageResource(R.drawable.ic_shopping_cart);
        }
    }
    /**
     * Zero or negative prices show a placeholder, e.g. 0 gives "¥--"; a positive price is passed
     * to the shared price formatter and shown after the currency sign.
     */
    public void SetPrice(int price) {
        if(price <= 0) {
            tx_price.setText("¥--");
        } else {
            tx_price.setText("¥" + Code.Format.PriceString(price));
        }
    }

    public void SetOnLeftClicked(Runnable cb) {
        onLeftClicked = cb;
    }

    public void SetOnMiddleClicked(Runnable cb) {
        onMiddleClicked = cb;
    }

    public void SetOnRightClicked(Runnable cb) {
        onRightClicked = cb;
    }
}
