/*
 * Overlay panel that lists the customer's common places and lets the user pick, add and reorder
 * them. Rows come straight from the Customer.Er() singleton through CommonPlacesAdapter, with one
 * extra footer row at the end that holds a name input. Confirming that input creates a place at
 * the current center of the map set by SetOutAMap. An ItemTouchHelper drags place rows, sums the
 * net displacement during the drag, and on release sends one move action to the customer. The
 * panel is shown and hidden only by changing its visibility, and the host learns about taps
 * through the Runnable callbacks and GetClickedPosition.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerCreateCommonPlace;
import com.example.epcr.job.action.CustomerMoveCommonPlace;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;

public class PopCommonPlace extends ConstraintLayout
{
    View root,ve_holder;
    RecyclerView ls_common_place;
    CommonPlacesAdapter adapter;
    View bt_commonPlaceManager;

    /**
     * Runs after a place row is tapped; by then clickedPos already holds that row's adapter
     * position.
     */
    Runnable       itemClickCB;
    /**
     * Adapter position of the last tapped place row. It equals the place's index in the customer's
     * list because the footer is always the last row.
     */
    int            clickedPos;
    Runnable       onEditHasFocus;
    Activity activity;
    AMap aMap;

    /**
     * context must be an Activity, or the cast fails. The field initializers for callback and the
     * drag counters run before this body, so initView can attach the helper.
     */
    public PopCommonPlace(Context context) {
        super(context);
        aMap = null;
        onEditHasFocus = null;

        activity = (Activity) context;

        findView();
        initView();
    }

    public PopCommonPlace(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        aMap = null;
        onEditHasFocus = null;

        activity = (Activity) context;

        findView();
        initView();
    }
    private void findView()
    {
        // Inflated with this layout as its parent, so the inflated views become its children and
        // findViewById below searches them.
        LayoutInflater.from(activity).inflate(R.layout.ls_common_place,this,true);

        root = findViewById(R.id.root_7);
        // Tapping the backdrop hides the panel instead of removing it, so the list and its state
        // are kept for the next Show.
        root.setOnClickListener(v -> setVisibility(View.INVISIBLE));

        ve_holder = findViewById(R.id.ve_holder);
        ls_common_place = (RecyclerView) findViewById(R.id.ls_places);
        bt_commonPlaceManager = findViewById(R.id.bt_common_place_manager);
    }
    private void initView()
    {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ls_common_place.setLayoutManager(manager);

        adapter = new CommonPlacesAdapter();
        ls_common_place.setAdapter(adapter);

        // Uses the callback field declared at the bottom of the class. It is already set here
        // because instance initializers run before the constructor body.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(ls_common_place);
    }
    /**
     * Must be called before the footer's confirm button is used, because that click reads the
     * camera target from aMap without a null check.
     */
    public void SetOutAMap(AMap carKTerminalMap)
    {
        aMap = carKTerminalMap;
    }
    public int    GetClickedPosition()                    { return clickedPos; }
    /**
     * The button calls cb without a null check, so cb must not be null.
     */
    public void   SetOnCommonPlaceManagerClicked (Runnable cb){ bt_commonPlaceManager.setOnClickListener( v -> cb.run() ); }
    public void   SetOnEditHasFocus(Runnable cb) { onEditHasFocus=cb; }
    public void   SetOnItemClickListener(Runnable cb) { itemClickCB=cb; }

    /**
     * Index arguments are adapter positions; for place rows these match the indexes in the
     * customer's list.
     */
    public  void  NotifyDataChanged() { adapter.notifyDataSetChanged();}
    public  void  NotifyItemInserted(int index) { adapter.notifyItemInserted(index); }
    public  void  NotifyItemRemoved(int index) { adapter.notifyItemRemoved(index); }
    public boolean IsShowing(){return getVisibility() == View.VISIBLE;}
    public void Show(){ setVisibility(View.VISIBLE); }
    public void Dissmis(){setVisibility(View.INVISIBLE); }

    // View type 0: a common place item, 1: the footer with the name input
    private class CommonPlacesAdapter extends RecyclerView.Adapter<RecyclerHolder>
    {
        public CommonPlacesAdapter() {}

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Any view type other than 0 gets the footer layout.
            if ( viewType == 0)
            {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_common_place,parent,false);
                return new ViewHolder(view);
            }

            View view = LayoutInflater.from(activity).inflate(R.layout.foot_in_ls_common_palce,parent,false);
            return new FootHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position)
        {
            if (holder.getType() == 0)
            {
                ViewHolder holder2 = (ViewHolder) holder;

                // Place rows read the customer's list directly at bind time, so the list must
                // already hold any change before a notify call reaches this adapter.
                CommonPlace commonPlace = Customer.Er().GetCommonPlace(position);
                holder2.tx_place_name.setText(commonPlace.GetName());
            }
            else if (holder.getType() == 1)
            {
            }
        }

        /**
         * One row per place plus the footer. With 3 places there are 4 rows: positions 0 to 2 are
         * places and 3 is the footer. With no places, only the footer shows.
         */
        @Override
        public int getItemCount() { return Customer.Er().CommonPlaceSize() + 1;  }

        @Override
        public int getItemViewType(int position)
        {
            if (position < Customer.Er().CommonPlaceSize())
                return 0;

            return 1;
        }

        private class ViewHolder extends RecyclerHolder
        {
            TextView tx_place_name;

            public ViewHolder(View itemView)
            {
                super(itemView);

                tx_place_name = (TextView) itemView.findViewById(R.id.tx_di_biao_name);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition can return NO_POSITION (-1) while the row is being
                        // removed, and that value is stored unchanged.
                        int position = ViewHolder.super.getAdapterPosition();
                        clickedPos = position;
                        if (itemClickCB !=null) itemClickCB.run();
                    }
                });
                // Returning true consumes the long press, so the release that follows does not
                // also fire the click listener.
                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view)
                    {
                        return true;
                    }
                });
            }
            public int getType() { return 0;}
        }

        private class FootHolder extends RecyclerHolder
        {
            EditText in_shi_jiao_name;
            View     bt_dui_hao;

            public FootHolder(View itemView)
            {
                super(itemView);

                in_shi_jiao_name = (EditText) itemView.findViewById(R.id.in_shi_jiao_name);

                // Gaining focus runs onEditHasFocus; losing focus runs nothing.
                in_shi_jiao_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if ( b && onEditHasFocus != null)
                            onEditHasFocus.run();
                    }
                });

                bt_dui_hao = itemView.findViewById(R.id.ic_right_arrow);
                bt_dui_hao.setOnClickListener( v -> {
                    String newPlaceName = in_shi_jiao_name.getText().toString();
                    // An empty name creates nothing and only removes focus from the input.
                    if ( (newPlaceName == null) || newPlaceName.isEmpty())
                    {
                        in_shi_jiao_name.clearFocus();
                        return;
                    }
                    // The new place takes the map's current camera center as its position.
                    LatLng targetLatLng = aMap.getCameraPosition().target;
                    CommonPlace place = new CommonPlace();
                    place.SetName(newPlaceName);
                    place.SetLatLng(targetLatLng.latitude,targetLatLng.longitude);

                    CustomerCreateCommonPlace action = new CustomerCreateCommonPlace(place, activity);
                    // Code 1 counts as success. Any other code keeps the typed name in the input
                    // and shows a toast.
                    Customer.Er().Do(action, (IntStrCB) (code,reason) -> {
                        if ( code == 1 ){
                            in_shi_jiao_name.setText(null);
                            in_shi_jiao_name.clearFocus();

                            // Notifies at the last place index, treating the new place as
                            // appended. With 3 places before, the list now has 4, row 3 is
                            // reported as inserted, and the scroll goes to position 4, which is
                            // the footer.
                            adapter.notifyItemInserted(Customer.Er().CommonPlaceSize() -1);
                            ls_common_place.scrollToPosition(Customer.Er().CommonPlaceSize());
                        }
                        else Code.UI.MakeToast("网络拥堵!",activity);
                    });
                });
            }
            public int getType() { return 1; }
        }
    }

    /////////////////////////////////////  地标 swipe move 滑动 排序 ////////////////////////////
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        // Called when a drag may start; swiping is disabled for every row.
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

            GongJu.Log("In getMovementFlags Position: " + viewHolder.getAdapterPosition() );

            // The footer row (view type 1) cannot be dragged.
            final int dragFlags = viewHolder.getItemViewType() == 1 ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;  // 拖住往上数，往下移动动作
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags,swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target)
        {
            // A place row cannot be dropped onto the footer row.
            if (target.getItemViewType() == 1) return false;
            // Each onMove adds its signed step to moveCount. A drag from row 1 to row 3 in two
            // steps adds 1 and then 1, for a net +2. A drag that returns to its start sums to 0.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            moveCount += (to - from);

            GongJu.Log( String.format("In onMove Position: %s %s.",viewHolder.getAdapterPosition(),target.getAdapterPosition()) );

            // Only the displayed rows move here; the customer's list is changed by the move action
            // sent on release.
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
        {
            GongJu.Log("In onSwiped");
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState)
        {
            // A non-null holder marks the start of a drag, so its position is stored as the source
            // row.
            if ( viewHolder != null)
            {
                selectedPos = viewHolder.getAdapterPosition();
                GongJu.Log( String.format("In onSelectedChanged Position: %s", viewHolder.getAdapterPosition()) );
            }
            else {
                GongJu.Log( String.format("In onSelectedChanged Positon: %s", selectedPos) );

                // A drop with zero net displacement sends nothing. Otherwise the place at the
                // start position is moved to start+moveCount. Start 1 with moveCount +2 moves it
                // to 3. On failure the rows are redrawn in the customer's order and a toast shows.
                if (moveCount != 0){
                    int  fromPosition = selectedPos;
                    int  toPosition   = selectedPos +moveCount;

                    CustomerMoveCommonPlace action = new CustomerMoveCommonPlace(fromPosition, toPosition, activity);
                    Customer.Er().Do(action, (IntStrCB) (code, reason) -> {
                        if (code != 1) { adapter.notifyDataSetChanged(); Code.UI.MakeToast("Exchange error!", activity); }
                    });

                    selectedPos = -1;
                    moveCount   = 0;
                }
            }
        }
    };
    /**
     * Source row of the current drag, reset to -1 after a move is sent. A drop with zero net
     * movement leaves it unchanged until the next drag start overwrites it.
     */
    int selectedPos = -1;
    /**
     * Net rows moved since the drag began, positive downward.
     */
    int moveCount = 0;
    ItemTouchHelper itemTouchHelper;
}
