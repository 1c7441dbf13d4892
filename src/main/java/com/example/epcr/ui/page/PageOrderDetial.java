/*
 * Shows one order's details. The order ID comes in the start bundle, and the order is loaded from
 * the customer's data, its state setting the progress view. One goods row per goods item is then
 * built with name, price, count and image, and each row lists only the checked units of its tags:
 * type 2 tags through AddSoItem and type 3 through AddSmItem with the unit's price.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.Order;
import com.example.epcr.job.actor.STag;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.job.actor.SmTag;
import com.example.epcr.job.actor.SmUt;
import com.example.epcr.job.actor.SoTag;
import com.example.epcr.job.actor.SoUt;
import com.example.epcr.ui.element.GoodsInOrderUI;
import com.example.epcr.ui.element.OrderInPageDetial;

public class PageOrderDetial extends __Activity {
    String orderID;
    OrderInPageDetial orderUiInPageDetial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_order_detial);
        Code.UI.SetStatusBarMode(this, true);

        viewInit();
    }

    private void viewInit() {
        orderUiInPageDetial = findViewById(R.id.ve_order_detial);

        Bundle extra = Code.UI.GetStartBundle(this);
        // The caller must pass an "OrderID" for an order the customer holds, because the loaded
        // order is used straight away.
        orderID = extra.getString("OrderID", null);

        // 加载订单
        Order order = Customer.Er().GetOrder(orderID);
        orderUiInPageDetial.SetProgress(order.GetState());

        String shopID = order.GetShopID();
        Shop shop = Customer.Er().GetShop(shopID);
        // The shop is looked up first among the customer's shops, then among browsed shops; its ID
        // is needed for every goods image.
        if (shop == null) shop = Customer.Er().GetBrowseShop(shopID);
        // With no matching shop, collected or browsed, the progress is still shown but no goods
        // rows are added.
        if (shop == null) return;
        int goodsSize = order.GoodsSize();
        for (int i = 0; i < goodsSize; ++i) {
            Goods goods = order.GetGoods(i);
            GoodsInOrderUI goodsInOrderUI = new GoodsInOrderUI(this);
            goodsInOrderUI.SetName(goods.GetName());
            goodsInOrderUI.SetPrice(goods.GetPrice());
            // The count column shows the goods' state value.
            goodsInOrderUI.SetCount(goods.GetState());
            goodsInOrderUI.SetImage(shop.GetID(), goods.GetID(), goods.GetIconStamp());

            // 添加标签
            int tagSize = goods.TagSize();
            for (int j = 0; j < tagSize; j++) {
                STag tag = goods.GetTag(j);
                // Tags of any other type add nothing; the casts rely on type 2 always being an
                // SoTag and type 3 an SmTag.
                if (tag.GetType() == 2) {
                    SoTag soTag = (SoTag) tag;
                    int s = soTag.Size();
                    for (int k = 0; k < s; k++) {
                        SoUt unit = soTag.GetUnit(k);
                        if (unit.checked)
                            goodsInOrderUI.AddSoItem(true, unit.text, 0, 8.5f);
                    }
                } else if (tag.GetType() == 3) {
                    SmTag smTag = (SmTag) tag;
                    int s = smTag.Size();
                    for (int k = 0; k < s; k++) {
                        SmUt unit = smTag.GetUnit(k);
                        if (unit.checked)
                            goodsInOrderUI.AddSmItem(unit.text, unit.price, 8.5f, true);
                    }
                }
            }
            // Rows are appended in the order's goods order, after all of a row's tag items have
            // been added.
            orderUiInPageDetial.AddGoods(goodsInOrderUI);
        }
    }
}
