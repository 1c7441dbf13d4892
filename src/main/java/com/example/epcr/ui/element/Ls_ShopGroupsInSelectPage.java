/*
 * Shows the customer's shop groups as a horizontal RecyclerView strip that acts like a radio
 * group, leaving out the group stored at index 0. The view keeps the checked adapter position in
 * selectedPosition. A tap or SetSelected unchecks the old visible row, checks the new one and
 * records both positions, and rows that scroll into view take their checked look from
 * selectedPosition when attached. Adapter position p always stands for group p + 1, so public
 * indices and the click callback are shifted by one. The adapter reads Customer.Er() on every
 * count and bind, so the Notify methods must follow changes to the group list.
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntCB;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

public class Ls_ShopGroupsInSelectPage extends ConstraintLayout {
    RecyclerView recyclerView;
    Adapter adapter;
    IntCB onItemClicked = null;

    /**
     * Adapter position of the checked row, or -1 before any selection; oldSelectedPosition keeps
     * the value it had before the last change.
     */
    int selectedPosition = -1;
    int oldSelectedPosition = -1;
    Activity activity;

    public Ls_ShopGroupsInSelectPage(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        viewFind();
        viewInit();
    }

    public Ls_ShopGroupsInSelectPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        viewFind();
        viewInit();
    }

    protected void viewFind() {
        LayoutInflater.from(activity).inflate(R.layout.ls_shop_groups_in_select_page, this);
        recyclerView = findViewById(R.id.ls_shop_groups);
    }

    protected void viewInit() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }

    public void SetOnItemClicked(IntCB cb) {
        onItemClicked = cb;
    }

    /**
     * Returns a group index, not an adapter position. With nothing selected, -1 + 1 gives 0, the
     * index of the group the strip leaves out.
     */
    public int GetSelectedIndex() {
        return selectedPosition + 1;
    }

    public int GetOldSelectedIndex() {
        return oldSelectedPosition + 1;
    }

    /**
     * Takes an adapter position, unlike GetSelectedIndex, so pass 2 to select group 3. Rows that
     * are not laid out have no holder, so null holders are skipped.
     */
    public void SetSelected(int i) {
        Adapter.Holder oldHolder = (Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (oldHolder != null) {
            oldHolder.SetChecked(false);
        }

        Adapter.Holder newHolder = (Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(i);
        if (newHolder != null) {
            newHolder.SetChecked(true);
        } else {
            // A position outside 0..count-1 is still stored but is not scrolled to, so no row
            // shows as checked.
            if (i >= 0 && i < adapter.getItemCount())
                recyclerView.smoothScrollToPosition(i);
            //一般来说后会自动绑定并设置选择状态的.
        }

        // The positions are updated only after the holders, so the lookup above still finds the
        // row that was checked before.
        oldSelectedPosition = selectedPosition;
        selectedPosition = i;
    }

    public void NotifyChanged() {
        adapter.notifyDataSetChanged();
    }

    public void NotifyChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    public void NotifyInsert(int index) {
        adapter.notifyItemInserted(index);
    }

    public void NotifyRemove(int index) {
        adapter.notifyItemRemoved(index);
    }


    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_shop_groups_in_select_page, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder1, int i) {
            Holder holder = (Holder) holder1;
            // Binding sets only the name. The checked look is applied on attach instead, so a
            // recycled holder that still shows another row's look is corrected when it enters the
            // window.
            ShopGroup shopGroup = Customer.Er().GetShopGroup(i + 1);//因为有一个是[全部],放在index0的位置
            holder.tx_qu_yu_name.setText(shopGroup.GetName());
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerHolder holder1) {
            Holder holder = (Holder) holder1;

            int pos = holder.getAdapterPosition();
            if (selectedPosition == pos)
                holder.SetChecked(true);
            else
                holder.SetChecked(false);
        }

        @Override
        public int getItemCount() {
            // With 5 groups this gives 4 rows, showing groups 1 to 4.
            return Customer.Er().ShopGroupSize() - 1;//因为有一个是[全部]
        }

        class Holder extends RecyclerHolder {
            TextView tx_qu_yu_name;
            View dot_left, dot_right;

            public Holder(@NonNull View itemView) {
                super(itemView);
                tx_qu_yu_name = itemView.findViewById(R.id.tx_qu_yu_name);
                dot_left = itemView.findViewById(R.id.dot_left);
                dot_right = itemView.findViewById(R.id.dot_right);

                // Follows the same steps as SetSelected, except that no scroll is needed because
                // the tapped row is on screen; the callback runs last.
                itemView.setOnClickListener(view -> {
                    //像RadioButton一样, 先取消之前选中的项
                    Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (holder != null) {
                        holder.SetChecked(false);
                    }
                    SetChecked(true);

                    //刷新Tab
                    int pos = getAdapterPosition();
                    oldSelectedPosition = selectedPosition;
                    selectedPosition = pos;

                    // The callback receives pos + 1, the same value GetSelectedIndex now returns.
                    // For example, tapping the third row passes 3.
                    if (onItemClicked != null)
                        onItemClicked.Call(pos + 1);//因为有一个是[全部]
                });
            }

            /**
             * A checked row is drawn in the theme blue at 110% size with both dots shown.
             * Unchecking restores black text at normal size, and GONE removes the dots' space.
             */
            public void SetChecked(boolean check) {
                if (check) {
                    tx_qu_yu_name.setTextColor(getResources().getColor(R.color.blue_theme));
                    tx_qu_yu_name.setScaleX(1.1f);
                    tx_qu_yu_name.setScaleY(1.1f);
                    dot_left.setVisibility(VISIBLE);
                    dot_right.setVisibility(VISIBLE);
                } else {
                    tx_qu_yu_name.setTextColor(Color.BLACK);
                    tx_qu_yu_name.setScaleX(1.0f);
                    tx_qu_yu_name.setScaleY(1.0f);
                    dot_left.setVisibility(GONE);
                    dot_right.setVisibility(GONE);
                }
            }
        }
    }
}
