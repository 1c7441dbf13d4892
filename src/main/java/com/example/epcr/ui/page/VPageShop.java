/*
 * Shows one shop as a page: its name and icon, a column of goods groups, the goods in the selected
 * group, and buttons to collect the shop, open its suggestion and question list, show all goods,
 * or open the suggestion page. Group list position 0 stands for the shop's "all" group, so a
 * selected position p maps to shop.GetGoodsGroup(p - 1). Increase and decrease taps add or remove
 * copies of goods in the shared Order, and an order callback pushes each goods item's new count
 * back into the goods list. The hosting activity must forward activity results to onActivityResult
 * so the collect icon can update after PageShopSelectGroup returns.
 */
package com.example.epcr.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.job.action.CustomerCancelCollectShop;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.GoodsGroup;
import com.example.epcr.job.actor.Order;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.ui.element.Ls_GoodsGroup;
import com.example.epcr.ui.element.Ls_GroupGoods;
import com.example.epcr.ui.element.PopCollectDialog;
import com.example.epcr.ui.element.RecyclerHolder;
import com.google.android.material.imageview.ShapeableImageView;

public class VPageShop extends RecyclerHolder {

    Activity activity;
    PopupWindow popupWindow;
    PopCollectDialog popCollectDialog;
    Customer customer;
    /**
     * Must be set through SetOnGoodsClicked before any goods item is clicked; the item click
     * handler runs it without a null check.
     */
    Runnable signalOnGoodsClicked;

    ShapeableImageView img_icon;
    Shop shop;
    TextView tx_shop_name;
    Order order;

    ImageView bt_collect,bt_yi_jian_wen_juan,bt_all;
    TextView bt_suggest;

    Ls_GoodsGroup ls_goodsGroup;
    Ls_GroupGoods ls_groupGoods;


    public VPageShop(View root,
                     Shop shop,
                     Order order,
                     PopupWindow popupWindow,
                     Activity activity){
        super(root);
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.shop = shop;
        this.order = order;
        initView(root);
    }

    private void initView(View root){

        customer = Customer.Er();

        tx_shop_name = root.findViewById(R.id.tx_shop_name_6);

        ls_goodsGroup = root.findViewById(R.id.ls_goods_group_in_vpagewode);
        ls_goodsGroup.SetShop(shop);

        img_icon = root.findViewById(R.id.img_shop_icon_3);

        tx_shop_name.setText(shop.GetName());

        Code.UI.SetShopImage(shop,img_icon,activity,shop.GetIconStamp());

        initTopButtons(root);
        initLsGoodsGroup(root);
        initLsGroupGoods(root);
        initBottomButtons(root);

        // The dialog is made after the top buttons are wired; the collect button reads it only
        // when clicked.
        popCollectDialog = new PopCollectDialog(popupWindow, activity);
        popCollectDialog.SetOnCollectShopEnsure(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("ShopID",shop.GetID());
            // Request code 1; the outcome comes back through onActivityResult below.
            Code.UI.StartActivityForResult(activity, PageShopSelectGroup.class,1,bundle);
        });
        popCollectDialog.SetOnCancelCollect(() -> {
            CustomerCancelCollectShop action = new CustomerCancelCollectShop(shop.GetID(), activity);
            customer.Do(action, (IntStrCB) (r, msg) -> {
                // The icon is reset and the dialog closed only when the action reports 1; for any
                // other result the dialog stays open.
                if(r == 1) {
                    bt_collect.setImageResource(R.drawable.ic_shou_cang_3);
                    popCollectDialog.Hidden();
                }
            });
        });
    }

    private void initTopButtons(View root){
        bt_collect = root.findViewById(R.id.bt_collect);
        bt_yi_jian_wen_juan = root.findViewById(R.id.bt_yi_jian_wen_juan);
        bt_all = root.findViewById(R.id.bt_all);
        bt_suggest = root.findViewById(R.id.bt_suggest);

        // A shop the customer has not stored counts as not collected; that case gets the
        // not-collected icon.
        if(customer.GetShop(shop.GetID()) == null){
            bt_collect.setImageResource(R.drawable.ic_shou_cang_3);
        }
        bt_collect.setOnClickListener(cv -> {
            if(customer.GetShop(shop.GetID()) == null){
                // Mode 1 is used for a shop that is not collected and mode 2 for one that is.
                popCollectDialog.Show(1);
            }
            else{
                popCollectDialog.Show(2);
            }
        });
        bt_yi_jian_wen_juan.setOnClickListener(cv -> {
            Bundle bundle = new Bundle();
            bundle.putString("ShopID", shop.GetID());
            Code.UI.StartActivity(activity, PageYiJianWenJuanList.class, bundle);
        });
        bt_all.setOnClickListener(cv -> {
            // Position 0 is the "all" entry and maps to group index -1; when it is already
            // selected, nothing is reloaded.
            if(ls_goodsGroup.GetSelected() != 0){
                ls_goodsGroup.SetSelected(0);
                ls_groupGoods.SetGroup(shop.GetGoodsGroup(-1));
            }
        });
        bt_suggest.setOnClickListener(cv -> {
            Code.UI.StartActivity(activity, PageSuggest.class);
        });
    }

    private void initLsGoodsGroup(View root){
        ls_goodsGroup = root.findViewById(R.id.ls_goods_group_in_vpagewode);
        ls_goodsGroup.SetOnItemClicked(new Runnable() {
            @Override
            public void run() {
                int position = ls_goodsGroup.GetSelected();
                // Position 0 gives index -1, the "all" group; for example, position 3 loads group
                // index 2.
                GoodsGroup selectedGoodsGroup = shop.GetGoodsGroup(position-1);
                ls_groupGoods.SetGroup(selectedGoodsGroup);
            }
        });
    }

    private void initLsGroupGoods(View root){
        ls_groupGoods = root.findViewById(R.id.ls_group_goods_in_vpageshangpin);
        // The list starts on the "all" group, matching selection 0 in the group list.
        ls_groupGoods.SetGroup(shop, shop.GetGoodsGroup(-1), order);
        ls_groupGoods.SetOnItemClicked(() -> {
            signalOnGoodsClicked.run();
        });
        ls_groupGoods.SetOnItemIncClicked(() -> {
            Goods goods = ls_groupGoods.GetClickedGoods();
            // Copies are passed to the order so it never holds the list's own goods objects.
            order.AddGoods(goods.Copy());
        });
        ls_groupGoods.SetOnItemRdcClicked(() -> {
            Goods goods = ls_groupGoods.GetClickedGoods();
            order.MinusGoods(goods.Copy());
        });

        // Runs on every change to the order, including adds made outside this page, and redraws
        // only the count for the goods ID that changed.
        order.AddOnGoodsChangeCB(goodsID -> {
            int count = order.GetGoodsCount(goodsID);
            ls_groupGoods.NotifyGoodsCountChanged(goodsID,count);
        });
    }

    private void initBottomButtons(View root){

    }

    public void SetOnGoodsClicked(Runnable onGoodsClicked){
        signalOnGoodsClicked = onGoodsClicked;
    }

    public Goods GetClickedGoods(){
        if(ls_groupGoods == null) return null;
        return ls_groupGoods.GetClickedGoods();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 1){
            Bundle bundle = Code.UI.GetFinishBundle(data);
            // Integer.MIN_VALUE is returned when the key is missing, so a missing result leaves
            // the icon unchanged.
            int r = bundle.getInt("CustomerCollectShop.r",
                    Integer.MIN_VALUE);
            if(r == 1){
                bt_collect.setImageResource(R.drawable.ic_shou_cang_1);
            }
            // The dialog is closed whenever the result code is 1, whether or not collecting
            // succeeded.
            popCollectDialog.Hidden();
        }
    }

    /** The shop was filled in again: its groups and its "all" group are new objects. */
    public void RefreshUI() {
        tx_shop_name.setText(shop.GetName());
        ls_goodsGroup.NotifyChange();
        // Reloads the group at the current selection, using the same position minus one mapping,
        // so the user stays on the group they had chosen.
        ls_groupGoods.SetGroup(shop.GetGoodsGroup(ls_goodsGroup.GetSelected() - 1));
    }

    @Override
    public int getType() {
        return -1;
    }
}
