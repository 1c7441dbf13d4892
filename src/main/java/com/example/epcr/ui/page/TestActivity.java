/*
 * Screen that puts several UI parts together: a color picker, a number picker, a grid-like
 * recycler driven by ShopLayoutManager and an inflated unit view. One PopupWindow, made in the
 * constructor, is shared by PopColorSelector and PopIntSelector, so only one of them can use it at
 * a time. onCreate calls viewFind, which finds views and creates the popups, and then viewInit,
 * which wires the color callback, the layout manager and the extra unit view.
 */
package com.example.epcr.ui.page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.ui.data.ShopLayoutManager;
import com.example.epcr.ui.element.PopColorSelector;
import com.example.epcr.ui.element.PopIntSelector;
import com.google.android.material.imageview.ShapeableImageView;

public class TestActivity extends __Activity {

    LinearLayout ls_views;
    View bt_color_select,ve_color_hint;
    RecyclerView recyclerView;
    TextView tx_number_title;

    PopupWindow popupWindow;
    PopIntSelector popIntSelector;
    PopColorSelector popColorSelector;
    Adapter adapter;


    /**
     * The window is made here, before onCreate, so viewFind can hand it to both popup helpers.
     */
    public TestActivity() {
        popupWindow = new PopupWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Code.UI.SetStatusBarMode(this, true);

        viewFind();
        viewInit();
    }

    private void viewFind(){
        ls_views = findViewById(R.id.ls_views);
        bt_color_select = findViewById(R.id.bt_color_select);
        ve_color_hint = findViewById(R.id.ve_color_hint);
        recyclerView = findViewById(R.id.recycler);
        tx_number_title = findViewById(R.id.tx_number_title);

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        // The listener reads popIntSelector only when clicked, so the selector can be created a
        // few lines later.
        tx_number_title.setOnClickListener(cv -> {
            popIntSelector.Show(tx_number_title);
        });

        popColorSelector = new PopColorSelector(popupWindow,this);
        // Both selectors get the same popupWindow.
        popIntSelector = new PopIntSelector(popupWindow,this);
    }

    private void viewInit(){

        bt_color_select.setOnClickListener(cv -> popColorSelector.Show(bt_color_select));

        // Tints the rounded-rectangle drawable with the picked color, uses it as the hint view's
        // background, then closes the picker.
        popColorSelector.SetOnColorClicked((color) -> {
            GongJu.Log("Color: " + color);
            Drawable drawable = getResources().getDrawable(R.drawable.shape_rounded30_rectangle);
            DrawableCompat.setTint(drawable,color);
            ve_color_hint.setBackground(drawable);
            popColorSelector.Hidden();
        });

        ShopLayoutManager shopLayoutManager = new ShopLayoutManager();
        recyclerView.setLayoutManager(shopLayoutManager);
        recyclerView.setAdapter(adapter);

        // Inflated with no parent, so the XML layout params are dropped; explicit MATCH_PARENT by
        // WRAP_CONTENT params are passed to addView instead.
        View unit_soitem_2 = LayoutInflater.from(this).inflate(R.layout.unit_soitem_2,null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ls_views.addView(unit_soitem_2,params1);

        // Lets popups drawn in the shared window extend past the screen edges.
        popupWindow.setClippingEnabled(false);
    }

    /**
     * Shows a fixed 21 rows. Each row gets a random drawable as its icon and the label "shop "
     * plus its position, for example "shop 0" to "shop 20".
     */
    class Adapter extends RecyclerView.Adapter<Adapter.Holder>{

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(TestActivity.this)
                    .inflate(R.layout.item_shopgroup_shops_in_manager,parent,false);
            return new Holder(root);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Code.UI.SetRandomImageUseDrawable(holder.img_shop_icon, TestActivity.this);
            holder.tx_shop_name.setText("shop " + position);
        }

        @Override
        public int getItemCount() {
            return 21;
        }

        class Holder extends RecyclerView.ViewHolder{

            ShapeableImageView img_shop_icon;
            TextView tx_shop_name;

            public Holder(View itemView) {
                super(itemView);
                initView();
            }

            private void initView(){
                img_shop_icon = itemView.findViewById(R.id.img_shop_icon_2);
                tx_shop_name = itemView.findViewById(R.id.tx_shop_name_2);
            }
        }
    }
}
