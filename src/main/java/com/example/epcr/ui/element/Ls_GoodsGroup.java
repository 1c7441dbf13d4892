/*
 * Shows a shop's goods groups as a one-column vertical list and tracks one selected row. Adapter
 * position p shows the group at index p - 1, so the adapter reports one row more than
 * GoodsGroupSize(). The selection is held in the field selected and changes through SetSelected or
 * a tap on a row; both restyle the visible old and new rows, and onViewAttachedToWindow styles
 * rows as they scroll back into view. SetShop must be called before the list lays out, since every
 * adapter method reads shop, and NotifyChange rebinds all rows after the shop's groups change.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.epcr.R;
import com.example.epcr.job.actor.GoodsGroup;
import com.example.epcr.job.actor.Shop;

public class Ls_GoodsGroup extends ConstraintLayout {
    /**
     * The constructors cast the context to Activity, so this view must be created with an Activity
     * context or the cast throws.
     */
    Activity activity;
    RecyclerView ls_goods_groups;
    Adapter_GoodsGroup adapter_goodsGroup;
    Shop shop;
    /**
     * Adapter position of the highlighted row, not a group index; it starts at 0, and the click
     * handler treats Integer.MIN_VALUE as no selection.
     */
    int selected = 0;
    /**
     * Run after a tap has moved the selection, so GetSelected already returns the tapped position
     * inside it.
     */
    Runnable itemClickerCB = null;
    public Ls_GoodsGroup(@NonNull Context context) {
        super(context);
        this.activity = (Activity) context;
        initView();
    }

    public Ls_GoodsGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(
                R.layout.ls_goods_group,
                this);

        initLsGoodsGroup();
    }

    private void initLsGoodsGroup() {
        adapter_goodsGroup = new Adapter_GoodsGroup();

        ls_goods_groups = findViewById(R.id.ls_goods_group_in_vpagewode0);
        // A staggered grid with a single span lays the rows out like a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.VERTICAL);
        ls_goods_groups.setLayoutManager(manager);

        ls_goods_groups.setAdapter(adapter_goodsGroup);
    }

    /**
     * Only stores the reference; call NotifyChange afterwards if rows are already shown.
     */
    public void SetShop(Shop data) {
        shop = data;
    }

    public void NotifyChange() {
        adapter_goodsGroup.notifyDataSetChanged();
    }



    public int GetSelected() {
        return selected;
    }

    /**
     * Only rows with an attached holder are restyled here; rows off screen get the right style
     * from onViewAttachedToWindow when they return, because it compares against selected, which is
     * assigned last.
     */
    public void SetSelected(int index) {
        RecyclerView.ViewHolder item = ls_goods_groups.findViewHolderForAdapterPosition(selected);
        if(item != null) {
            Adapter_GoodsGroup.GroupHolder gh = (Adapter_GoodsGroup.GroupHolder) item;
            // Position minus one gives the group index, e.g. position 3 shows group 2.
            String name = shop.GetGoodsGroup(selected - 1).GetName();
            gh.tx_shop_name.setText(name);
            gh.tx_shop_name.setTextColor(Color.argb(204, 0, 0, 0));
            gh.tx_shop_name.setScaleX(1.0f);
            gh.tx_shop_name.setScaleY(1.0f);
        }
        item = ls_goods_groups.findViewHolderForAdapterPosition(index);
        if(item != null) {
            Adapter_GoodsGroup.GroupHolder gh = (Adapter_GoodsGroup.GroupHolder) item;
            String name = shop.GetGoodsGroup(index - 1).GetName();
            gh.tx_shop_name.setText("• " + name + " •");
            gh.tx_shop_name.setTextColor(Color.argb(204, 12, 136, 255));
            gh.tx_shop_name.setScaleX(1.1f);
            gh.tx_shop_name.setScaleY(1.1f);
        }
        // Assigned after both restyles because the first lookup must still use the old position.
        selected = index;

    }


    private class Adapter_GoodsGroup extends RecyclerView.Adapter<Adapter_GoodsGroup.GroupHolder> {
        private class GroupHolder extends RecyclerView.ViewHolder {
            View cy_root;
            VerticalText tx_shop_name;

            public GroupHolder(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View itemView) {
                cy_root = itemView.findViewById(R.id.cy_root);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap on the row that is already selected returns here, so the callback
                        // runs only when the selection changes.
                        int index = getAdapterPosition();
                        if(selected == index) return;

                        if(selected != Integer.MIN_VALUE) {
                            // 取消原先的选择项
                            RecyclerView.ViewHolder item = ls_goods_groups.findViewHolderForAdapterPosition(selected);
                            if(item != null) {
                                Adapter_GoodsGroup.GroupHolder gh = (Adapter_GoodsGroup.GroupHolder) item;
                                String name = shop.GetGoodsGroup(selected - 1).GetName();
                                gh.tx_shop_name.setText(name);
                                gh.tx_shop_name.setTextColor(Color.argb(204, 0, 0, 0));
                                gh.tx_shop_name.setScaleX(1.0f);
                                gh.tx_shop_name.setScaleY(1.0f);
                            }
                        }

                        // 设置新的选择项
                        String name = shop.GetGoodsGroup(index - 1).GetName();
                        // The name is read before selected is overwritten, and this holder's own
                        // text view is styled directly because it is the tapped row.
                        selected = index;
                        tx_shop_name.setText("• " + name + " •");
                        tx_shop_name.setTextColor(Color.argb(204, 12, 136, 255));
                        tx_shop_name.setScaleX(1.1f);
                        tx_shop_name.setScaleY(1.1f);

                        if(itemClickerCB != null) {
                            itemClickerCB.run();
                        }
                    }
                });
                // Assigned after the listener is set, which works because the listener reads it
                // only when a tap happens.
                tx_shop_name = itemView.findViewById(R.id.tx_shop_name3);
            }
        }

        @NonNull
        @Override
        public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.item_shop_group_in_vpage_shangpin,
                    parent,
                    false
            );

            return new GroupHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter_GoodsGroup.GroupHolder holder, int position) {
            // Binding sets only the plain name; the selection marker, colour and scale are applied
            // in onViewAttachedToWindow.
            GoodsGroup data = shop.GetGoodsGroup(position - 1);
            holder.tx_shop_name.setText(data.GetName());
        }

        @Override
        public void onViewAttachedToWindow(@NonNull GroupHolder holder) {
            // Attach runs after bind, so the style chosen here overrides the plain text set in
            // bind; with selected at 2, position 2 gets "• name •" in blue at 1.1 scale and every
            // other row goes back to black at 1.0.
            int position = holder.getAdapterPosition();
            if(selected != position) {
                String name = shop.GetGoodsGroup(position - 1).GetName();
                holder.tx_shop_name.setText(name);
                // 默认属性
                holder.tx_shop_name.setTextColor(Color.argb(204, 0, 0, 0));
                holder.tx_shop_name.setScaleX(1.0f);
                holder.tx_shop_name.setScaleY(1.0f);
            } else {
                // 选中属性
                String name = shop.GetGoodsGroup(position - 1).GetName();
                holder.tx_shop_name.setText("• " + name + " •");
                holder.tx_shop_name.setTextColor(Color.argb(204, 12, 136, 255));
                holder.tx_shop_name.setScaleX(1.1f);
                holder.tx_shop_name.setScaleY(1.1f);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the group count because adapter positions are shifted by one against
            // group indices.
            return shop.GoodsGroupSize() + 1;
        }
    }

    /**
     * Pass null to stop notifications; the click handler checks for null before running it.
     */
    public void SetOnItemClicked(Runnable cb) {
        itemClickerCB = cb;
    }

}
