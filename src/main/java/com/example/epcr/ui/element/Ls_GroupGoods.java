/*
 * Lists the goods of one group vertically, each row showing an image, a name, a price and how many
 * of that goods item the current order holds. A row looks up its goods ID in the group, then the
 * Goods in the shop and the count in the order, so SetGroup with all three must be called before
 * the list binds. A tap on a row or on its increase or decrease button records the position and
 * the Goods in shared fields and then runs the matching callback, which reads them back through
 * GetClickedGoodsIndex and GetClickedGoods. Count changes made elsewhere are pushed in with
 * NotifyGoodsCountChanged.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.GoodsGroup;
import com.example.epcr.job.actor.Order;
import com.example.epcr.job.actor.Shop;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * 分类商品列表
 */
public class Ls_GroupGoods extends ConstraintLayout {
    Activity activity;
    RecyclerView recyclerView;
    GoodsGroup goodsGroup;
    Shop shop;
    _Adapter adapter;
    Order order;
    Runnable onItemIncClicked;
    Runnable onItemRdcClicked;
    Runnable onItemClicked;
    /**
     * Adapter position of the last tapped row, -1 until a row is tapped; unlike clickedGoods it is
     * not cleared when read.
     */
    int clickedGoodsIndex = -1;
    Goods clickedGoods = null;
    public Ls_GroupGoods(@NonNull Context context) {
        super(context);
        this.activity = (Activity) context;
        initView();
    }

    public Ls_GroupGoods(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity)
                .inflate(R.layout.ls_group_goods, this);

        recyclerView = findViewById(R.id.ls_group_goods);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new _Adapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the references without refreshing; the one-argument overload swaps only the group and
     * does refresh.
     */
    public void SetGroup(Shop shop, GoodsGroup data, Order order) {
        this.shop = shop;
        this.goodsGroup = data;
        this.order = order;
    }

    public void SetGroup(GoodsGroup data) {
        this.goodsGroup = data;
        adapter.notifyDataSetChanged();
    }



    public void NotifyChange() {
        adapter.notifyDataSetChanged();
    }

    public void NotifyInsert() {
        // Treats the new goods item as appended, so it sits at the last position, e.g. a size of 5
        // reports an insertion at position 4.
        adapter.notifyItemInserted(goodsGroup.GoodsSize() - 1);
    }

    public void NotifyInsert(int n) {
        // Treats n items as appended at the end: a size of 10 after adding 3 reports 3 insertions
        // starting at position 7.
        adapter.notifyItemRangeInserted(goodsGroup.GoodsSize() - n, n);
    }

    public void SetOnItemClicked(Runnable onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    public void SetOnItemIncClicked(Runnable onItemAdd) {
        this.onItemIncClicked = onItemAdd;
    }

    public void SetOnItemRdcClicked(Runnable onItemRdc) {
        this.onItemRdcClicked = onItemRdc;
    }

    /**
     * Returns the goods item of the last tap and clears it, so a second call before the next tap
     * gives null.
     */
    public Goods GetClickedGoods() {
        Goods data = clickedGoods;
        clickedGoods = null;
        return data;
    }

    public int GetClickedGoodsIndex() {
        return clickedGoodsIndex;
    }

    public void NotifyGoodsCountChanged(String goodsID, int num) {
        // Only a row with an attached holder is updated here; rows off screen read the count from
        // the order when they are bound again.
        int index = goodsGroup.GetIndex(goodsID);
        _Adapter.GoodsItem item = (_Adapter.GoodsItem) recyclerView.findViewHolderForAdapterPosition(index);
        if(item != null) {
            item.bt_num_count.SetNumber(num);
        }
    }
    private class _Adapter extends RecyclerView.Adapter<_Adapter.GoodsItem> {
        class GoodsItem extends RecyclerView.ViewHolder {
            ShapeableImageView img_goods_icon;
            TextView tx_goods_name, tx_goods_price;
            NumCountUI bt_num_count;
            Goods goods;

            public GoodsItem(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View itemView) {
                // Only the ve_bt_area part of the row reports a row tap, not the whole item view.
                itemView.findViewById(R.id.ve_bt_area).setOnClickListener(v -> {
                    clickedGoodsIndex = getAdapterPosition();
                    clickedGoods = goods;
                    if(onItemClicked != null) onItemClicked.run();

                });

                img_goods_icon = itemView.findViewById(R.id.img_goods_icon_0);
                tx_goods_name = itemView.findViewById(R.id.tx_goods_name);
                tx_goods_price = itemView.findViewById(R.id.tx_goods_price);
                bt_num_count = itemView.findViewById(R.id.bt_num_count);
                bt_num_count.SetOnNumberChanged(()->{
                    int num =  bt_num_count.GetNumber();
                });
                // The row is recorded first so the callback can read which goods item was tapped;
                // the increase and decrease callbacks run without a null check, so both must be
                // set before a tap.
                bt_num_count.SetOnIncClicked(()->{
                    clickedGoodsIndex = getAdapterPosition();
                    clickedGoods = goods;
                    onItemIncClicked.run();
                });
                bt_num_count.SetOnRdcClicked(()->{
                    clickedGoodsIndex = getAdapterPosition();
                    clickedGoods = goods;
                    onItemRdcClicked.run();
                });
            }
        }

        @NonNull
        @Override
        public _Adapter.GoodsItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_goods_in_vpage_group_goods, parent, false);
            return new _Adapter.GoodsItem(view);
        }

        @Override
        public void onBindViewHolder(@NonNull _Adapter.GoodsItem holder, int position) {
            String goodsID = goodsGroup.GetGoods(position);
            // A missing ID or goods item ends binding early, and the row keeps whatever it showed
            // before.
            if(goodsID == null) return;

            Goods data = shop.GetGoods(goodsID);
            if(data == null) return;

            holder.goods = data;
            Code.UI.SetGoodsImage(activity,
                    holder.img_goods_icon,
                    shop.GetID(),
                    goodsID,
                    data.GetIconStamp());
            holder.tx_goods_name.setText(data.GetName());
            // The price text is the currency sign followed by the output of the shared price
            // formatter.
            String priceTemp = String.format("¥ %s", Code.Format.PriceString(data.GetPrice()));
            holder.tx_goods_price.setText(priceTemp);
            // The count is read from the order on every bind, which keeps recycled rows in step
            // with the order.
            int num = order.GetGoodsCount(goodsID);
            holder.bt_num_count.SetNumber(num);
        }

        @Override
        public int getItemCount() {
            // The list is empty until a group is set.
            if(goodsGroup == null) return 0;
            return goodsGroup.GoodsSize();
        }
    }
}
