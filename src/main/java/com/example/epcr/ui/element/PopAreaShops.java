/*
 * Shows one map area's group of shops: the group's name, a count line, and a snapping list of shop
 * rows. NotifyDataChanged swaps in a ShopGroup and redraws. Each row resolves its shop ID through
 * the Customer object into a Shop, whose name and icon it shows. Taps on a row, on empty list
 * space and on the manager button are each passed to a callback set from outside. The callbacks
 * are read when the tap happens, so they can be set or replaced at any time.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.epcr.R;
import com.example.epcr.base.struct.IntCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.ui.data.RecyclerEmptyClickHelper;
import com.example.epcr.ui.data.ShopLayoutManager2;
import com.example.epcr.ui.data.ShopSnapHelper4;
import com.google.android.material.imageview.ShapeableImageView;

// 地图上用, 单个区域下所有店铺的弹窗
public class PopAreaShops extends ConstraintLayout {
    Activity activity;
    Customer customer;

    PopupWindow popupWindow;
    AMap aMap;
    TextView tx_pos_mark_name;
    TextView tx_pos_mark_shops_count;
    ImageView bt_manager;
    RecyclerView recyclerView;
    Adapter adapter;

    /**
     * Stays null until the first NotifyDataChanged call; both the adapter and the manager button
     * read it.
     */
    ShopGroup shopGroup = null;
    IntCB onItemClickedCB = null;
    Runnable onEmptyClickedCB = null;



    public PopAreaShops(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public PopAreaShops(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.ls_place_shops, this, true);
        tx_pos_mark_name = findViewById(R.id.tx_pos_mark_name);
        tx_pos_mark_shops_count = findViewById(R.id.tx_pos_mark_shop_count);
        bt_manager = findViewById(R.id.bt_set_1);
        recyclerView = findViewById(R.id.ls_shop_group_shops);
        ShopLayoutManager2 mLayoutManager = new ShopLayoutManager2();
        mLayoutManager.SetVisiblePercent(1f, 1.2f);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        ShopSnapHelper4 snapHelper = new ShopSnapHelper4(recyclerView,mLayoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        // Reports taps on the list's empty area, not on rows, to onEmptyClickedCB.
        RecyclerEmptyClickHelper.setOnEmptyClickListener(recyclerView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( onEmptyClickedCB != null ) {
                    onEmptyClickedCB.run();
                }
            }
        });
        // Source of Shop objects for the IDs listed in the group.
        this.customer = Customer.Er();
    }

    public void InitMap(AMap aMap)
    {
        this.aMap = aMap;
    }

    public ShopGroup GetShowShopGroup(){
        return shopGroup;
    }
    public void NotifyDataChanged(ShopGroup _shopGroup)
    {
        // The group must be non-null, since its name and size are read right after the adapter is
        // notified.
        this.shopGroup = _shopGroup;
        adapter.notifyDataSetChanged();
        tx_pos_mark_name.setText(this.shopGroup.GetName());
        // For example, a group with 3 shops shows "3个常用地点".
        tx_pos_mark_shops_count.setText(String.format("%d个常用地点", shopGroup.ShopSize()));
    }

    public void SetOnItemClickedCB(IntCB cb){
        this.onItemClickedCB = cb;
    }
    public void SetOnEmptyClickedCB(Runnable cb){
        this.onEmptyClickedCB = cb;
    }
    public void SetOnManagerClickedCB(IntStrCB cb)
    {
        // The listener reads shopGroup when clicked, so it reports the group shown at that moment,
        // passing -1 as the number.
        bt_manager.setOnClickListener(view -> {
            if(cb != null) {
                cb.Call(-1, shopGroup.GetID());
            }
        });
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Item>{

        @NonNull
        @Override
        public Item onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_shop_group_shop, parent, false);
            return new Item(view);

        }

        @Override
        public void onBindViewHolder(@NonNull Item holder, int position) {
            // Without a group, rows are left exactly as inflated.
            if( shopGroup == null ) return;

            String shopID = shopGroup.GetShopID(position);
            Shop shopDBSet =  customer.GetShop(shopID);
            // If the customer has no shop for this ID, the row is cleared and not bound.
            if( shopDBSet == null ) {
                Glide.with(activity).clear(holder.img_shop_icon);
                holder.img_shop_icon.setImageDrawable(null);
                holder.tx_shop_name.setText("");
                return;
            }

            RequestOptions.bitmapTransform(new RoundedCorners(30));
            Code.UI.SetShopImage(shopDBSet, holder.img_shop_icon,  activity, shopDBSet.GetIconStamp());
            holder.tx_shop_name.setText(shopDBSet.GetName());
        }
        @Override
        public int getItemCount() {
            if( shopGroup == null ){
                // Before any group is set, five rows are created and then left unbound by
                // onBindViewHolder.
                return 5;
            }
            else {
                return shopGroup.ShopSize();
            }
        }
        class Item extends RecyclerView.ViewHolder{
            ShapeableImageView img_shop_icon ;
            TextView tx_shop_name;
            public Item(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View root) {
                root.setOnClickListener(v -> {
                    if( onItemClickedCB != null ) {
                        // Reports the row's adapter position, which can be
                        // RecyclerView.NO_POSITION (-1) while an adapter update is still pending.
                        onItemClickedCB.Call(getAdapterPosition());
                    }
                });
                img_shop_icon = root.findViewById(R.id.img_shop_icon_2);
                tx_shop_name = root.findViewById(R.id.tx_shop_name_2);
            }
        }
    }
}
