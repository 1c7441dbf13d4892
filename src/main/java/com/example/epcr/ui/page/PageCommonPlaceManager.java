/*
 * Lets the customer rename, delete and drag-reorder their saved common places in a vertical list
 * whose rows are read straight from Customer.Er() each time they bind. Every edit is sent as an
 * action through Customer.Er().Do, and only when its callback reports err == 1 does the page set
 * isChanged and update the rows; any other code shows a toast. A drag is summed in the touch
 * callback and sent as one move action when the row is released. Both ways of leaving the page
 * pass isChanged to Code.UI.FinishWithResult.
 */
package com.example.epcr.ui.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerDeleteCommonPlace;
import com.example.epcr.job.action.CustomerMoveCommonPlace;
import com.example.epcr.job.action.CustomerRenameCommonPlace;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.ui.element.PopStringInput;
import com.example.epcr.ui.element.RecyclerHolder;

public class PageCommonPlaceManager extends __Activity
{

    PopStringInput popStringInput;
    /**
     * One popup window is shared by the single PopStringInput, so only one rename dialog can be
     * open at a time.
     */
    PopupWindow popupWindow = new PopupWindow();
    /**
     * Set to 1 after any confirmed rename, delete or move and never set back to 0 on this page, so
     * one success is enough to report a change.
     */
    int isChanged = 0;   // 0：无改变    1：有改变

    RecyclerView ls_common_Place;
    Adapter adapter;
    View bt_back;

    ItemTouchHelper itemTouchHelper;

    // --------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_common_place_manager);

        Code.UI.SetStatusBarMode(this,true);

        // Full-screen, unclipped and focusable, so the input popup covers the whole page and can
        // take keyboard focus.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);

        // Must run after setContentView, because viewInit looks up views in that layout.
        viewInit();
    }

    private void viewInit()
    {
        bt_back = findViewById(R.id.bt_back_1);
        ls_common_Place = findViewById(R.id.ls_common_Place_manager);

        // Same exit as onBackPressed, so the back button and system back report the same result.
        bt_back.setOnClickListener((v) -> { Code.UI.FinishWithResult(isChanged,PageCommonPlaceManager.this,null); });

        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        ls_common_Place.setLayoutManager(ll);
        adapter = new Adapter();
        ls_common_Place.setAdapter(adapter);

        // The callback field is filled in when the activity is constructed, which is before
        // onCreate, so it is never null here.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(ls_common_Place);

        popStringInput = new PopStringInput(popupWindow,PageCommonPlaceManager.this);
        popStringInput.SetTitle("请输入新名称");
    }

    // --------------------------------------------------------------------------
    @Override
    public void onBackPressed()
    {
        Code.UI.FinishWithResult(isChanged,this,null);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Zero animation ids turn off the exit transition.
        overridePendingTransition(0,0);
    }

    // --------------------------------------------------------------------------
    class Adapter extends RecyclerView.Adapter<Adapter.ItemHolder>
    {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(PageCommonPlaceManager.this).inflate(R.layout.item_common_place_in_cpmanager,parent,false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position)
        {
            // The row position indexes the customer's stored list directly; the adapter keeps no
            // copy, so the screen order is the stored order.
            CommonPlace cp = Customer.Er().GetCommonPlace(position);

            holder.tx_place_name.setText(cp.GetName());

            // Stripes the rows: rows 0, 2, 4 get black at alpha 0x08 (8 of 255, about 3%), and
            // rows 1, 3 are plain white.
            if(position % 2 == 0)
            {
                holder.itemView.setBackgroundColor(Color.argb(0x08,0,0,0));
            }
            else
            {
                holder.itemView.setBackgroundColor(Color.WHITE);
            }

        }

        @Override
        public int getItemCount()
        {
            return Customer.Er().CommonPlaceSize();
        }

     // ---------------------------------------------------------
        class ItemHolder extends RecyclerHolder
        {
            TextView tx_place_name;
            View bt_modify,bt_delete;

            public ItemHolder(@NonNull View itemView)
            {
                super(itemView);

                tx_place_name = itemView.findViewById(R.id.tx_di_biao_name);
                bt_modify = itemView.findViewById(R.id.bt_modity);
                bt_delete = itemView.findViewById(R.id.bt_delete_3);

                bt_modify.setOnClickListener( (v) ->
                {
                    // Fills the input with the row's current name so the user edits it instead of
                    // retyping it.
                    popStringInput.SetText(tx_place_name.getText().toString());
                    popStringInput.Show(() ->
                    {
                        // The position is read again on confirm, because rows may have moved or
                        // been removed since the popup opened; if no place is found, the rename is
                        // dropped and the popup stays open.
                        int position = getAdapterPosition();
                        CommonPlace cp = Customer.Er().GetCommonPlace(position);
                        if(cp == null)   //null pointer check
                        {
                            GongJu.Log("Null pointer exception!");
                            return;
                        }
                        String new_name = popStringInput.GetInputString();

                        // The rename is addressed by the place's ID. The popup is dismissed only
                        // on success, so after the failure toast the user can try again with the
                        // same text.
                        Customer.Er().Do(new CustomerRenameCommonPlace(cp.GetID(), new_name, PageCommonPlaceManager.this), (IntStrCB) (err, msg) ->
                        {
                            if (err == 1)
                            {
                                isChanged = 1;
                                // This position was captured before the asynchronous call, so it
                                // is the row that was renamed.
                                adapter.notifyItemChanged(position);
                                popStringInput.Dismiss();
                            }
                            else
                            {
                                Code.UI.MakeToast("网络拥堵!", PageCommonPlaceManager.this);
                            }
                        });

                    });
                });


                bt_delete.setOnClickListener((v) ->
                {
                    int position = getAdapterPosition();
                    // Unlike rename, delete is addressed by list position. The same captured
                    // position is used later for notifyItemRemoved.
                    CustomerDeleteCommonPlace action = new CustomerDeleteCommonPlace(position,PageCommonPlaceManager.this);

                    Customer.Er().Do(action, (IntStrCB) (err, mesg) ->
                    {
                        if (err == 1)
                        {
                            isChanged = 1;
                            adapter.notifyItemRemoved(position);
                        }
                        else
                        {
                            Code.UI.MakeToast("网络拥堵!", PageCommonPlaceManager.this);
                        }
                    }); // Do Action
                });
            }
        }
    }

    /**
     * Handles vertical drags only, with no swipe. longPressed holds the start position of the
     * dragged row and moveCount its net displacement. Example: dragging row 2 to row 4 calls
     * onMove 2→3 (+1) and then 3→4 (+1), so moveCount is 2, and the release sends a move from 2 to
     * 4.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback()
    {
        int longPressed = -1;
        int moveCount = 0;
//---------------------------------------------
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
        {
            int position = viewHolder.getAdapterPosition();
            // Positions at or past the list size get no movement flags, so they cannot be dragged.
            if(position >= Customer.Er().CommonPlaceSize())
            {
                return makeMovementFlags(0,0);
            }
            else
            {
                GongJu.Log("In getMovementFlags Position: " + position );
                // The swipe flags are 0, so swiping is not enabled; onSwiped only logs.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
        }

//---------------------------------------------
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) // 拖动效果, 拖动的Item的下标, 目标的Item的下标
        {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Refuses to drop onto targets past the end of the stored list.
            if(toPosition >= Customer.Er().CommonPlaceSize())
            {
                return false;
            }

            // Each single-step swap adds its signed distance, so a drag down and back up cancels
            // out to 0.
            moveCount += (toPosition - fromPosition);
            // This only moves the rows on screen. The stored list changes through the move action
            // sent when the drag ends.
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(),target.getAdapterPosition());
            return true;
        }

//---------------------------------------------
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
        {
            GongJu.Log("In onSwiped");
        }

//---------------------------------------------
        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState)
        {
            // A non-null holder means a drag has started; null means the held row was released.
            if(viewHolder != null ) // 说明上面有条目被点击
            {
                longPressed = viewHolder.getAdapterPosition();
                GongJu.Log(String.format("In onSelectedChanged Position: %s MoveCount %s", viewHolder.getAdapterPosition(), moveCount));
            }
            else
            {
                GongJu.Log(String.format("In onSelectedChanged Null viewHolder Positon: %s MoveCount: %s", longPressed,moveCount));
                int move = moveCount;
                // A drag that ends where it started sends nothing.
                if(move != 0)
                {
                    int from = longPressed;
                    int to = longPressed + move;

                    CustomerMoveCommonPlace action = new CustomerMoveCommonPlace(from,to,PageCommonPlaceManager.this);

                    Customer.Er().Do(action ,(IntStrCB) (err, msg) ->
                    {
                        if (err == 1)
                        {
                            isChanged = 1;
                        }
                        else
                        {
                            // On failure, every row is bound again from the stored order, which
                            // undoes the on-screen move.
                            adapter.notifyDataSetChanged();
                            Code.UI.MakeToast("网络拥堵!", PageCommonPlaceManager.this);
                        }
                    }); // Do Action

                    // The drag state is cleared right away, not in the callback, so the next drag
                    // starts from zero.
                    longPressed = -1;
                    moveCount = 0;
                }
            }
        }

    };

}
