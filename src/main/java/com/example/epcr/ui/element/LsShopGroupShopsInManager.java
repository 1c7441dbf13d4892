/*
 * Shows the shops of one shop group as a draggable list and saves a new order through a customer
 * action. SetShopGroup fills tempShops with only the shops that Customer.Er() can resolve, so list
 * positions can differ from group indices, and GroupIndexOf maps between them. Dragging dims the
 * hovered target, and the data changes only when the drag is released. On release the two
 * positions become a CustomerShopGroupSwipShop action. A result code of 1 swaps the cached shops,
 * and any other code shows a toast and lays the list out again. Item clicks report the list
 * position, and clicks on the root report an empty click.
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerShopGroupSwipShop;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.ui.data.ShopLayoutManager3;
import com.example.epcr.ui.data.ShopSnapHelper3;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LsShopGroupShopsInManager extends ConstraintLayout {
    Activity activity;
    View root;
    RecyclerView recyclerView;
    Adapter adapter;

    IntCB onItemClicked = null;
    Runnable onEmpytClicked = null;

    ShopGroup shopGroup;
    List<Shop> tempShops = new ArrayList<>();

    public LsShopGroupShopsInManager(Context context) {
        super(context);
        // The context is cast to Activity, so this view can only be inflated inside an Activity,
        // or the constructor throws ClassCastException.
        this.activity =(Activity)context;
        initView();
    }

    public LsShopGroupShopsInManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity =(Activity)context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.ls_shopgroup_shops_in_manager,this);

        root = findViewById(R.id.root_8);
        root.setOnClickListener(v->{
            if (onEmpytClicked != null) {
                onEmpytClicked.run();
            }
        });

        recyclerView = findViewById(R.id.ls_shopgroup_shops_1);
        adapter = new Adapter();

        ShopLayoutManager3 layoutManager = new ShopLayoutManager3();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ShopSnapHelper3 snapHelper = new ShopSnapHelper3(recyclerView,layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);

        // The callback field is assigned by its initializer after super() returns and before
        // initView runs, so it is already non-null here.
        ItemTouchHelper helper = new ItemTouchHelper(this.callback);
        helper.attachToRecyclerView(recyclerView);
    }

    /**
     * selectedPos is the position where the drag started and toPos is the last target hovered,
     * with -1 meaning none. Neither the adapter nor tempShops changes while the drag is in
     * progress.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        int selectedPos = -1;
        int toPos = -1;
        int clickedPos;
        Runnable itemClickCB;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
         // Dragging is allowed in all four directions and the swipe flags are 0, so swiping never
         // starts and onSwiped is not reached through a swipe.
         return    makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT,0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

            // Only the last hovered target counts. For example, dragging row 0 over row 1 and then
            // row 2 first dims row 1, then restores row 1 and dims row 2, so on release toPos is
            // 2. Returning true does not move any item.
            if(toPos>=0){
                Adapter.Item item1 = (Adapter.Item)recyclerView.findViewHolderForAdapterPosition(toPos);
                if(item1!=null)item1.content.setAlpha(1.0f);
            }
            toPos = target.getAdapterPosition();
            Adapter.Item item2 = (Adapter.Item)target;
            item2.content.setAlpha(0.5f);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            GongJu.Log("@@ ItemTouchHelper.onSwiped...");
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // A holder arrives when a drag starts, and null arrives when it ends, which is when
            // the pending swap is applied.
            if (viewHolder != null) {
                selectedPos = viewHolder.getAdapterPosition();
                GongJu.Log(String.format("@@ ItemTouchHelper.onSelectedChanged Position: %s",viewHolder.getAdapterPosition()));
            } else {
                GongJu.Log(String.format("@@ ItemTouchHelper.onSelectedChanged selectedPos,toPos: %d,%d",selectedPos,toPos));
                // A swap is sent only if the drag started and reached a target. Otherwise the
                // layout request puts the dragged view back where it was.
                if(selectedPos>=0&&toPos>=0) {
                    Adapter.Item item2 = (Adapter.Item)recyclerView.findViewHolderForAdapterPosition(toPos);
                    if(item2!=null)item2.content.setAlpha(1.0f);
                    // List positions are turned into group indices because tempShops skips shops
                    // that cannot be resolved.
                    CustomerShopGroupSwipShop action = new CustomerShopGroupSwipShop(shopGroup,GroupIndexOf(selectedPos),GroupIndexOf(toPos),activity);
                    // The positions are copied into finals because selectedPos and toPos are reset
                    // to -1 below, before the asynchronous result arrives.
                    final int end = toPos;
                    final int begin = selectedPos;
                    Customer.Er().Do(action, (IntStrCB) (resultCode, actionID) -> {
                        if(resultCode==1){
                            // This is an exchange, not a move: dragging row 0 onto row 2 swaps
                            // those two rows, and row 1 stays where it is.
                            Collections.swap(tempShops,begin,end);
                            adapter.notifyDataSetChanged();
                        }else{
                            Code.UI.MakeToast("网络拥堵!",activity);
                            // When the action fails, the data stays as it was and the layout is
                            // requested again, so the dragged view goes back to its place.
                            recyclerView.getLayoutManager().requestLayout();
                        }
                    });
                }else {
                    recyclerView.getLayoutManager().requestLayout();
                }
                selectedPos = -1;
                toPos = -1;
            }
        }
    };

    class Adapter extends RecyclerView.Adapter<Adapter.Item> {
        @NonNull
        @Override
        public Item onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GongJu.Log("@@ createHolder...");
            View root = LayoutInflater.from(activity).inflate(R.layout.item_shopgroup_shops_in_manager,parent,false);
            Item item = new Item(root);
            return item;
        }

        @Override
        public void onBindViewHolder(@NonNull Item holder, int position) {
            GongJu.Log("@@ LsShopGroupShopsInManager.onBindHolder.position: "+position);
            // With no group set nothing is bound. tempShops is empty in that case, so the item
            // count is also 0.
            if(shopGroup == null)return;

            Shop shop = tempShops.get(position);
            Code.UI.SetShopImage(shop,holder.img_shop_icon,activity,shop.GetIconStamp());
            holder.tx_shop_name.setText(shop.GetName());
        }

        @Override
        public int getItemCount() {
            return tempShops.size();
        }

        class Item extends RecyclerView.ViewHolder {
            ShapeableImageView img_shop_icon;
            TextView tx_shop_name;
            View content;

            public Item(@NonNull View itemView) {
                super(itemView);
                initView();
            }

            private void initView() {
                itemView.setOnClickListener(v->{
                    // The position reported is an index into tempShops, not a group index. Callers
                    // can convert it with GroupIndexOf.
                    if (onItemClicked != null)onItemClicked.Call(getAdapterPosition());
                });

                this.content = itemView.findViewById(R.id.item_content);
                img_shop_icon = itemView.findViewById(R.id.img_shop_icon_2);
                tx_shop_name = itemView.findViewById(R.id.tx_shop_name_2);
            }
        }


    }

    // Maps a tempShops position to the group index of the same shop, skipping unresolved IDs.
    public int GroupIndexOf(int pos) {
        // For example, with group IDs A, B and C where B cannot be resolved, pos 1 skips i=1,
        // counts C as shown 1, and returns 2. A pos past the last shown shop returns -1.
        int shown = -1;
        for(int i=0;i<shopGroup.ShopSize();i++){
            if(Customer.Er().GetShop(shopGroup.GetShopID(i)) == null)continue;
            shown++;
            if(shown == pos)return i;
        }
        return -1;
    }

    //Public
    public void SetShopGroup(ShopGroup shopGroup) {
        // Passing the same group object again returns without rebuilding the list;
        // NotifyDataChanged rebuilds it for the current group.
        if(this.shopGroup == shopGroup)return;
        this.shopGroup = shopGroup;
        tempShops.clear();
        for(int i=0;i<shopGroup.ShopSize();i++){
            String shopID = shopGroup.GetShopID(i);
            Shop shop = Customer.Er().GetShop(shopID);
            if(shop == null)continue;
            tempShops.add(shop);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This rebuilds tempShops from the current group in group order, so SetShopGroup must have
     * been called first.
     */
    public void NotifyDataChanged() {
        tempShops.clear();
        for(int i=0;i<shopGroup.ShopSize();i++){
            String shopID = shopGroup.GetShopID(i);
            Shop shop = Customer.Er().GetShop(shopID);
            if(shop == null)continue;
            tempShops.add(shop);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the cached list and the adapter change here; the ShopGroup itself is left as it was.
     */
    public void NotifyItemRemoved(int pos) {
        tempShops.remove(pos);
        adapter.notifyItemRemoved(pos);
    }

    public void SetOnItemClicked(IntCB onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    public void SetOnEmptyClicked(Runnable onEmpytClicked){
        this.onEmpytClicked = onEmpytClicked;
    }

    public View GetItemView(int pos){
        // pos must be a position whose holder is currently laid out in the RecyclerView.
        return recyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }
}
