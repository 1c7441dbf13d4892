/*
 * Builds an activity panel with one container each for orders, questionnaires and browse history.
 * On construction it scans at most the customer's first 20 orders, keeps those with a state below
 * 3, and adds one DingDanHolder card for each kept order that has goods. It also collects browsed
 * shops into temp_browse_history, which this code does not render. State refreshes copy the
 * customer's current state into the cached Order and update that card's progress label. Clicking a
 * card opens the order detail page for its order ID.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.example.epcr.base.struct.IMap;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.Order;
import com.example.epcr.job.actor.Question;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.ui.page.PageOrderDetial;

import java.util.ArrayList;
import java.util.List;

public class Ls_DongTai extends ConstraintLayout {
    LinearLayout ls_ding_dan;
    LinearLayout ls_wen_juan;
    LinearLayout ls_li_shi;

    IMap<String, Shop> temp_browse_history = new IMap<>();
    List<Order> temp_doing_orders = new ArrayList<>();
    List<Question> temp_doing_questions = new ArrayList<>();

    Activity activity;

    public Ls_DongTai(Context context) {
        super(context);
        // The context is cast to Activity, so this panel must be created inside an Activity.
        activity = (Activity) context;
        viewInit();
        dataInit();
    }

    public Ls_DongTai(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        viewInit();
        dataInit();
    }

    private void viewInit() {
        LayoutInflater.from(activity).inflate(R.layout.ls_dong_tai, this, true);
        ls_ding_dan = findViewById(R.id.ls_ding_dan);
        ls_wen_juan = findViewById(R.id.ls_wen_juan);
        ls_li_shi = findViewById(R.id.ls_li_shi);
    }

    private void dataInit() {
        int count;

        count = Customer.Er().OrderSize();
        // Only indices 0 to 19 are scanned, so an in-progress order past the twentieth is not
        // shown. States 1 and 2 are kept, and 3 or more counts as finished, matching SetProgress.
        if (count > 20) count = 20;
        for (int i = 0; i < count; i++) {
            Order order = Customer.Er().GetOrder(i);
            if (order.GetState() < 3) temp_doing_orders.add(order);
        }
        this.NotifyDingDanChanged();

        count = Customer.Er().BrowseShopSize();
        for (int i = 0; i < count; i++) {
            String shopID = Customer.Er().GetBrowseShopID(i);
            Shop shop = Customer.Er().GetShop(shopID);
            // Browsed shops that GetShop resolves are skipped. Only those that GetBrowseShop
            // returns are added, keyed by their shop ID.
            if (shop != null) continue;

            shop = Customer.Er().GetBrowseShop(shopID);
            if (shop == null) continue;
            temp_browse_history.PushBack(shop.GetID(), shop);
        }
    }

    //订单
    public void NotifyDingDanChanged() {
        // All cards are rebuilt from the cached list; null orders and orders without goods get no
        // card.
        ls_ding_dan.removeAllViews();
        for (Order order : temp_doing_orders) {
            if (order == null) continue;
            __uiAddDingDan(order);
        }
    }

    public void NotifyDingDanStateChange() {
        // Every cached order is refreshed in list order, including those without a card.
        for (int i = 0; i < temp_doing_orders.size(); i++) {
            this.NotifyDingDanStateChanged(i);
        }
    }

    /**
     * The child view of temp_doing_orders[pos] is found by counting the earlier orders that
     * produced a view, since __uiAddDingDan adds none for a null order or one without goods.
     */
    public void NotifyDingDanStateChanged(int pos) {
        int viewIndex = 0;
        for (int i = 0; i < pos; i++) {
            Order earlier = temp_doing_orders.get(i);
            if (earlier != null && earlier.GoodsSize() > 0) viewIndex++;
        }
        // For example, with cached orders A (with goods), B (no goods) and C (with goods), pos 2
        // counts only A, so C's card is child 1.
        DingDanHolder holder = (DingDanHolder) ls_ding_dan.getChildAt(viewIndex);

        Order oldOrder = temp_doing_orders.get(pos);
        // The order must still be found by ID through Customer.Er(). Its state is copied into the
        // cached object so that a later rebuild shows it, and an order reaching 3 keeps its card
        // with a finished label.
        Order newOrder = Customer.Er().GetOrder(oldOrder.GetID());
        oldOrder.SetState(newOrder.GetState());
        // Orders without goods have no card, so only orders with goods update a label.
        if (oldOrder.GoodsSize() > 0) holder.SetProgress(oldOrder.GetState());
    }

    public void AddDingDan(Order order) {
        // An order without goods is kept in the list with no card; NotifyDingDanStateChanged
        // accounts for this when counting children.
        temp_doing_orders.add(order);
        __uiAddDingDan(order);
    }

    private void __uiAddDingDan(Order order) {
        if (order == null||order.GoodsSize()<=0) return;

        DingDanHolder dingDanHolder = new DingDanHolder(activity);

        for (int i = 0; i < order.GoodsSize(); i++) {
            Goods goods = order.GetGoods(i);
            dingDanHolder.AddGoods(goods);
        }
        dingDanHolder.SetOrderID(order.GetID());
        dingDanHolder.SetProgress(order.GetState());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Each card fills the width, wraps its height, and has 10dp top and right margins
        // converted to pixels.
        params.topMargin = GongJu.dpToPx(activity, 10);
        params.rightMargin = GongJu.dpToPx(activity, 10);
        ls_ding_dan.addView(dingDanHolder, params);
    }

    private void __useTestData() {
        Order order;
        Goods goods;
        Shop shop;

        shop = new Shop();

        order = new Order(shop.GetID());
        goods = new Goods();
        order.SetState(3);
        goods.SetID("1");
        goods.SetName("何红偶尔偶尔");
        goods.SetState(1);
        order.AddGoods(goods);

        goods = new Goods();
        goods.SetID("2");
        goods.SetName("饿哦放色量");
        goods.SetState(2);
        order.AddGoods(goods);

        temp_doing_orders.add(order);

        order = new Order(shop.GetID());
        order.SetState(2);
        goods = new Goods();
        goods.SetID("3");
        goods.SetName("荷藕很欧");
        goods.SetState(2);
        order.AddGoods(goods);

        goods = new Goods();
        goods.SetID("4");
        goods.SetName("了哦荷藕就");
        goods.SetState(1);
        order.AddGoods(goods);

        temp_doing_orders.add(order);

        NotifyDingDanChanged();
    }


    //method
    public int HistorySize() {
        return temp_browse_history.Size();
    }

    public int OrderSize() {
        // This count includes cached orders that have no card.
        return temp_doing_orders.size();
    }

    public int QuestionnaireSize() {
        return temp_doing_questions.size();
    }

    /**
     * Each card shows one order: a row of goods items and a progress label. It keeps the order ID
     * for its click handler.
     */
    class DingDanHolder extends ConstraintLayout {
        LinearLayout ls_goods_imgs;
        TextView tx_progress;

        String orderID;

        public DingDanHolder(Context context) {
            super(context);
            LayoutInflater.from(activity).inflate(R.layout.item_ding_dan_in_dong_tai, this, true);

            tx_progress = findViewById(R.id.tx_process);
            ls_goods_imgs = findViewById(R.id.ls_goods_imgs);

            this.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The order ID is passed to PageOrderDetial under the key OrderID.
                bundle.putString("OrderID",this.GetOrderID());
                Code.UI.StartActivity(activity, PageOrderDetial.class,bundle);
            });
        }

        public String GetOrderID() {
            return orderID;
        }

        public void SetOrderID(String orderID) {
            this.orderID = orderID;
        }

        public void AddGoods(Goods goods) {
            ItemGoodsInMainLeft item = new ItemGoodsInMainLeft(activity);
            item.SetImage(goods.GetShopID(),goods.GetID(), goods.GetIconStamp());
            item.SetName(goods.GetName());
            // The goods state is what this item receives through SetCount.
            item.SetCount(goods.GetState());
            ls_goods_imgs.addView(item);
        }

        public void SetProgress(int state) {
            // A state of 1 or less shows the pending label in green, 2 shows the accepted label in
            // green, and 3 or more shows the finished label in grey.
            if (state <= 1) {
                tx_progress.setTextColor(getResources().getColor(R.color.green3));
                tx_progress.setText("待处理");
            } else if (state == 2) {
                tx_progress.setTextColor(getResources().getColor(R.color.green3));
                tx_progress.setText("已接单");
            } else {
                tx_progress.setTextColor(getResources().getColor(R.color.gray2));
                tx_progress.setText("已完成");
            }
        }
    }
}
