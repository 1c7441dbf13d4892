/*
 * Shopping-cart popup for one Order. It lists the order's goods in a RecyclerView with count
 * buttons on each row, and it has a second panel of three use-type items that takes the list's
 * place. The constructor builds every view once and registers a goods-change callback on the
 * order, which keeps the bottom bar's has-goods flag and total price current. Show opens on the
 * list panel and ShowUseType opens on the type panel. The bottom bar's left and middle buttons
 * switch panels or dismiss, and the right button puts the order in PageShop.orderIt and starts
 * PagePay. The adapter reads the order live, so callers that change goods must call
 * NotifyInserted, NotifyRemoved or Show to redraw.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.Order;
import com.example.epcr.ui.page.PagePay;
import com.example.epcr.ui.page.PageShop;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.MaterialShapeDrawable;

public class Pop_OrderCarUI {
    /** ui **/
    // root
    View root;
    /**
     * List panel. It is shown while ls_type_content is hidden, and hidden while that one is shown.
     */
    ConstraintLayout area_content;
    MaterialShapeDrawable bg_bottom_sanjiao;
    /**
     * Always toggled together with area_content.
     */
    View ve_bottom_sanjiao;
    // top
    View bt_delete_all;
    RecyclerView ls_selected_goods;
    EditText in_bei_zhu;
    ImageView bt_guan_bi;
    Ls_ShopBottom ls_shopBottom;

    // use type
    LinearLayout ls_type_content;

    /** other **/
    Adapter adapter = new Adapter();
    /**
     * Shared with the caller. The adapter reads its goods on every bind and count.
     */
    Order order;
    Activity activity;
    PopupWindow popupWindow;

    public Pop_OrderCarUI(PopupWindow pop, Order order, Activity act) {
        this.popupWindow = pop;
        this.activity = act;
        this.order = order;

        initView();
    }

    private void initView() {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_shopping_cart, null);
        // A tap on the backdrop closes the popup.
        root.setOnClickListener(view -> Hidden());

        area_content = root.findViewById(R.id.area_car_content);
        // Its own listener keeps taps on the panel from reaching the root's dismiss.
        area_content.setOnClickListener(view -> area_content.requestFocus());

        ve_bottom_sanjiao = root.findViewById(R.id.ve_bottom_sanjiao);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_shoppingcar_bottom);
        drawable.setTint(Color.parseColor("#FFFAF7"));
        ve_bottom_sanjiao.setBackground(drawable);

        bt_delete_all = root.findViewById(R.id.bt_delete_2);
        // Clears the order, closes the popup and redraws the list, so the next Show starts empty.
        bt_delete_all.setOnClickListener(view -> {
            order.Clear();
            popupWindow.dismiss();
            adapter.notifyDataSetChanged();
        });

        ls_selected_goods = root.findViewById(R.id.ls_selected_goods);
        LinearLayoutManager _smUtLayoutManager = new LinearLayoutManager(activity);
        _smUtLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ls_selected_goods.setLayoutManager(_smUtLayoutManager);
        // Zero durations make notifyItem changes take effect without animation.
        ls_selected_goods.getItemAnimator().setAddDuration(0);
        ls_selected_goods.getItemAnimator().setRemoveDuration(0);
        ls_selected_goods.getItemAnimator().setChangeDuration(0);
        ls_selected_goods.getItemAnimator().setMoveDuration(0);
        ls_selected_goods.setAdapter(adapter);

        in_bei_zhu = root.findViewById(R.id.in_bei_zhu);
        bt_guan_bi = root.findViewById(R.id.bt_guan_bi);
        // The close icon clears the remark text.
        bt_guan_bi.setOnClickListener(view -> in_bei_zhu.setText(null));

        ls_shopBottom = root.findViewById(R.id.ls_botton_unused);
        // On the type panel with goods, switches back to the list panel. On the type panel with no
        // goods, or on the list panel, dismisses instead.
        ls_shopBottom.SetOnLeftClicked(() -> {
            if (ls_type_content.getVisibility() == View.VISIBLE) {
                if (order.GoodsSize() > 0) {
                    ls_type_content.setVisibility(View.INVISIBLE);
                    area_content.setVisibility(View.VISIBLE);
                    ve_bottom_sanjiao.setVisibility(View.VISIBLE);
                } else {
                    popupWindow.dismiss();
                }
            } else {
                popupWindow.dismiss();
            }
        });

        // On the type panel, dismisses; on the list panel, switches to the type panel.
        ls_shopBottom.SetOnMiddleClicked(() -> {
            if (ls_type_content.getVisibility() == View.VISIBLE) {
                popupWindow.dismiss();
            } else {
                area_content.setVisibility(View.INVISIBLE);
                ve_bottom_sanjiao.setVisibility(View.INVISIBLE);
                ls_type_content.setVisibility(View.VISIBLE);
            }
        });

        // Hands the order over through the static PageShop.orderIt before starting PagePay.
        ls_shopBottom.SetOnRightClicked(() -> {
            PageShop.orderIt = this.order;
            Code.UI.StartActivity(activity, PagePay.class);
        });

        // Each instance adds one more callback to the order. It flags whether any goods remain and
        // shows the new total price.
        order.AddOnGoodsChangeCB(s -> {
            if (order.GoodsSize() > 0)
                ls_shopBottom.SetObjects(true);
            else
                ls_shopBottom.SetObjects(false);

            ls_shopBottom.SetPrice(order.GetTotalPrice());
        });

        // Assigned after the left and middle lambdas that read it, which is fine because those run
        // only on clicks, after the constructor ends.
        ls_type_content = root.findViewById(R.id.ls_type_content);
        ConstraintLayout.LayoutParams _pLayoutParams = (ConstraintLayout.LayoutParams) ls_type_content.getLayoutParams();
        // Integer math in dp: WidthDP 365 gives 3*365/10 = 109, plus 15 = 123 dp, converted to px.
        _pLayoutParams.leftMargin = GongJu.dpToPx(activity, 3 * App.WidthDP() / 10 + 15);
        // Only the third item is added with these MATCH_PARENT by WRAP_CONTENT params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ItemUseType itemUseType = new ItemUseType(activity);
        itemUseType.SetImage(R.drawable.ic_wai_mai_white);
        itemUseType.SetText("外卖配送");
        // The use-type items only log on click.
        itemUseType.setOnClickListener(v -> {
            GongJu.Log("3");
        });
        ls_type_content.addView(itemUseType);

        itemUseType = new ItemUseType(activity);
        itemUseType.SetImage(R.drawable.ic_da_bao_white);
        itemUseType.SetText("打包自取");
        itemUseType.setOnClickListener(v -> {
            GongJu.Log("2");
        });
        ls_type_content.addView(itemUseType);

        itemUseType = new ItemUseType(activity);
        itemUseType.SetImage(R.drawable.ic_yong_can_2_white);
        itemUseType.SetText("到店用餐");
        itemUseType.setOnClickListener(v -> {
            GongJu.Log("1");
        });
        ls_type_content.addView(itemUseType, params);
    }

    public boolean IsShowing() {
        return popupWindow.isShowing();
    }

    public void Show() {
        // Redraws the whole list from the order, then resets to the list panel before showing.
        adapter.notifyDataSetChanged();

        ls_type_content.setVisibility(View.INVISIBLE);
        area_content.setVisibility(View.VISIBLE);
        ve_bottom_sanjiao.setVisibility(View.VISIBLE);

        // Size and focus are set on each show, since the constructor leaves the popup unsized.
        popupWindow.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Opens straight on the type panel and does not redraw the goods list.
     */
    public void ShowUseType() {
        popupWindow.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        ls_type_content.setVisibility(View.VISIBLE);
        area_content.setVisibility(View.INVISIBLE);
        ve_bottom_sanjiao.setVisibility(View.INVISIBLE);

        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Hidden() {
        popupWindow.dismiss();
    }

    /**
     * pos is the index in the order's goods list of the item just added.
     */
    public void NotifyInserted(int pos) {
        adapter.notifyItemInserted(pos);
    }

    public void NotifyRemoved(int pos) {
        adapter.notifyItemRemoved(pos);
    }

    /**
     * Row count and contents come live from the order, so it always matches the order's current
     * goods.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_goods_in_ordercar, parent, false);
            return new GoodsHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            GoodsHolder _holder = (GoodsHolder) holder;
            // Listeners are set again on each bind and capture the goods at this position.
            Goods _goods = order.GetGoods(position);

            _holder.tx_goods_name.setText(_goods.GetName());
            _holder.tx_goods_tags.setText(_goods.toStringTags());
            _holder._numCountUI.SetNumber(_goods.GetState());
            // Increment only updates the order; nothing is notified here.
            _holder._numCountUI.SetOnIncClicked(() -> order.AddGoods(_goods));
            // For example, state 1 becomes 0 after MinusGoods, so the whole list redraws; if
            // GoodsSize is then 0, the popup also closes.
            _holder._numCountUI.SetOnRdcClicked(() -> {
                order.MinusGoods(_goods);
                if (_goods.GetState() <= 0) {
                    adapter.notifyDataSetChanged();

                    if (order.GoodsSize() <= 0)
                        popupWindow.dismiss();
                }
            });

            // The image is looked up by shop ID, goods ID and icon stamp.
            Code.UI.SetGoodsImage(activity, _holder.img_goods_ic, _goods.GetShopID(), _goods.GetID(), _goods.GetIconStamp());
        }

        @Override
        public int getItemCount() {
            return order.GoodsSize();
        }

        /**
         * The only holder onCreateViewHolder makes, which is why onBindViewHolder can cast without
         * a check.
         */
        class GoodsHolder extends RecyclerHolder {

            ShapeableImageView img_goods_ic;
            TextView tx_goods_name;
            MarqueeTextView tx_goods_tags;
            NumCountUI _numCountUI;

            public GoodsHolder(View itemView) {
                super(itemView);

                initView(itemView);
            }

            @Override
            public int getType() {
                return 1;
            }

            private void initView(View itemView) {
                img_goods_ic = itemView.findViewById(R.id.img_goods_icon_0);
                tx_goods_name = itemView.findViewById(R.id.tx_goods_name_1);
                tx_goods_tags = itemView.findViewById(R.id.tx_goods_tags);
                _numCountUI = itemView.findViewById(R.id.bt_num_count_1);
            }
        }
    }
}
