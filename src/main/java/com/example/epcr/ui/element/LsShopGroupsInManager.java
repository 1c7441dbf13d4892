/*
 * Lists the customer's shop groups vertically and highlights one checked row. The rows directly
 * above and below the checked row get partial shade views. The adapter reads names and the count
 * straight from Customer.Er() and keeps no copy, so callers must send NotifyItemChanged or
 * NotifyItemRemoved after changing the customer's groups. SetChecked restyles the old and new rows
 * that are on screen. onViewAttachedToWindow styles rows as they scroll into view. A row click
 * checks that row first and then runs the click callback.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

public class LsShopGroupsInManager extends ConstraintLayout {
    RecyclerView ls_shopGroups;
    Adapter adapter;
    Customer customer;
    /**
     * This is the adapter position of the checked row. It starts at the first group.
     */
    int checked = 0;
    Runnable onItemClicked = null;
    Activity activity;



    public LsShopGroupsInManager(Context context) {
        super(context);
        activity = (Activity)context;
        initView();

    }

    public LsShopGroupsInManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity)context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.ls_shop_groups,this);

        ls_shopGroups = findViewById(R.id.ls_goods_group_in_vpagewode0);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ls_shopGroups.setLayoutManager(manager);

        adapter = new Adapter();
        ls_shopGroups.setAdapter(adapter);

        // The adapter reads every row from this customer, so the list matches the customer's
        // current groups whenever it binds.
        customer = Customer.Er();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ItemHolder> {

        @NonNull
        @Override
        public LsShopGroupsInManager.Adapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_shopgroups_in_manager,parent,false);
            ItemHolder itemHolder = new ItemHolder(root);
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull LsShopGroupsInManager.Adapter.ItemHolder holder, int position) {
            // The adapter position is used directly as the customer's shop group index.
            ShopGroup shopGroup = customer.GetShopGroup(position);
            GongJu.Log("@@ onBindViewHolder: "+position+" "+shopGroup.GetName());
            holder.tx_di_biao_name.setText(shopGroup.GetName());
        }

        @Override
        public int getItemCount() {
            return customer.ShopGroupSize();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ItemHolder holder) {
            // Styling is applied when a row is attached rather than when it is bound, so a
            // recycled row gets the right look when it scrolls back into view. For example, with
            // checked=2, row 2 is checked, row 1 shows only its bottom shade, row 3 shows only its
            // top shade, and every other row is plain.
            int pos = holder.getAdapterPosition();
            if (pos==checked) {
                holder.setCheckedOnly(true);
            } else if (pos == checked-1) {
                holder.setCheckedBefore();
            } else if (pos == checked + 1) {
                holder.setCheckedAfter();
            } else {
                holder.setCheckedOnly(false);
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            View root;
            TextView tx_di_biao_name;
            View ve_shade_left_top;
            View ve_shade_left_bottom;
            View ve_shade_right_top;
            View ve_shade_right_bottom;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View root) {
                this.root = root.findViewById(R.id.root_4);
                tx_di_biao_name = root.findViewById(R.id.tx_di_biao_name);
                ve_shade_left_top = root.findViewById(R.id.shadow_left_top);
                ve_shade_left_bottom = root.findViewById(R.id.shadow_left_bottom);
                ve_shade_right_top = root.findViewById(R.id.shadow_top);
                ve_shade_right_bottom = root.findViewById(R.id.shadow_bottom);

                itemView.setOnClickListener(v->{
                    GongJu.Log("@@ LsShopGroups.Item.onclickListener...");

                    // SetChecked runs before the callback, so GetChecked already returns the
                    // clicked position inside onItemClicked.
                    SetChecked(getAdapterPosition());

                    if (onItemClicked != null)onItemClicked.run();
                });
            }

            /**
             * A checked row gets the light grey background and both shade views. An unchecked row
             * goes white with both shade views hidden.
             */
            public void setCheckedOnly(boolean checked) {
                if (checked) {
                    root.setBackgroundColor(Color.rgb(238, 238, 238));
                    ve_shade_right_top.setVisibility(View.VISIBLE);
                    ve_shade_right_bottom.setVisibility(View.VISIBLE);
                } else {
                    root.setBackgroundColor(Color.rgb(255, 255, 255));
                    ve_shade_right_top.setVisibility(View.INVISIBLE);
                    ve_shade_right_bottom.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * This styles the row directly above the checked one: white background with only the
             * bottom shade shown.
             */
            public void setCheckedBefore() {
                root.setBackgroundColor(Color.rgb(255, 255, 255));
                ve_shade_right_top.setVisibility(View.INVISIBLE);
                ve_shade_right_bottom.setVisibility(View.VISIBLE);
            }

            /**
             * This styles the row directly below the checked one: white background with only the
             * top shade shown.
             */
            public void setCheckedAfter() {
                root.setBackgroundColor(Color.rgb(255, 255, 255));
                ve_shade_right_top.setVisibility(View.VISIBLE);
                ve_shade_right_bottom.setVisibility(View.INVISIBLE);
            }
        }
    }


    //public
    public int GetChecked() {
        return checked;
    }

    public void SetChecked(int pos) {
        // The old checked row and its neighbours are cleared first, and the new trio is styled
        // afterwards. The order matters when the two trios overlap: moving from 2 to 3 clears row
        // 3 and then marks it checked. Rows without a bound holder are skipped and get styled when
        // they attach.
        Adapter.ItemHolder holder = (Adapter.ItemHolder) ls_shopGroups.findViewHolderForAdapterPosition(checked);
        if(holder != null)holder.setCheckedOnly(false);

        holder = (Adapter.ItemHolder) ls_shopGroups.findViewHolderForAdapterPosition(checked-1);
        if(holder != null)holder.setCheckedOnly(false);

        holder = (Adapter.ItemHolder) ls_shopGroups.findViewHolderForAdapterPosition(checked+1);
        if(holder != null)holder.setCheckedOnly(false);


        holder = (Adapter.ItemHolder) ls_shopGroups.findViewHolderForAdapterPosition(pos);
        if(holder != null)holder.setCheckedOnly(true);

        holder = (Adapter.ItemHolder) ls_shopGroups.findViewHolderForAdapterPosition(pos-1);
        if(holder != null)holder.setCheckedBefore();

        holder = (Adapter.ItemHolder) ls_shopGroups.findViewHolderForAdapterPosition(pos+1);
        if(holder != null)holder.setCheckedAfter();

        // checked is updated last because the clearing steps above need the old value.
        checked = pos;
    }

    public void NotifyItemChanged(int pos) {
        // This rebinds row pos, which refreshes its name from the customer's group at that index.
        adapter.notifyItemChanged(pos);
    }

    public void NotifyItemRemoved(int pos) {
        // Keeps checked on the same group when a row above it goes, and inside the list.
        if (pos < checked) {
            checked--;
        } else if (pos == checked && checked >= customer.ShopGroupSize()) {
            checked = Math.max(0, customer.ShopGroupSize() - 1);
        }
        adapter.notifyItemRemoved(pos);
    }

    public void SetOnItemClicked(Runnable onItemClicked) {
        this.onItemClicked = onItemClicked;
    }
}
