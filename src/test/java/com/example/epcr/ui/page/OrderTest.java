/*
 * Runs ordering end to end: goods go into a shop's cart through PageShop views, are paid on
 * PagePay, and the order is then read back from the customer, the FD.Order rows, the server's
 * GetOrder reply, and the drawer, PageOrders and PageOrderDetial views. Order state changes either
 * through server.SetOrderState followed by a pause, stop and restart cycle that brings main back
 * to the front, or through a broadcast shaped like a JPush message. Views are reached by id or by
 * visible text. Click walks up from a matching TextView to the nearest ancestor with a click
 * listener, so text inside a row triggers the row's handler.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.amap.api.maps.model.LatLng;
import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.job.action.ActionBase;
import com.example.epcr.job.action.CustomerBrowseShop;
import com.example.epcr.job.action.CustomerCollectShop;
import com.example.epcr.job.action.CustomerCreateShopGroup;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.ui.element.OrderProgressBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import standin.ShopServer;

/** The cart of a collected shop, submitting it, following the order's state, and the past orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Every test opens this one shop, and the prices asserted below follow from its first goods.
     */
    static final String SHOP = "5f3a9c2e7b1d4a6c8e0f1a01"; // 西湖面馆; first goods 片儿川, ¥18, options 辣度 and 加料
    ShopServer server;

    @Before
    public void server() throws Exception {
        // Kept for SetOrderState and for reading the server's orders in Orders.
        server = Stand.Server();
        // LocalBroadcastManager is a static singleton: without this, the pages of earlier tests keep receiving.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static field cleared, the next getInstance call builds a fresh manager, so no
        // receiver from an earlier page is still registered.
        instance.set(null, null);
    }

    @Test
    public void theCartTakesGoodsWithOptionsAndCounts() {
        PageShop shop = OpenCollectedShop(Stand.Login("13900010001"));
        // The first laid-out goods row is 片儿川 at ¥18.
        View row = ((RecyclerView) shop.findViewById(R.id.ls_group_goods)).getChildAt(0);
        row.findViewById(R.id.bt_plus).performClick();
        row.findViewById(R.id.bt_plus).performClick();
        // Two taps at ¥18 each: 2 × 18 = 36.
        assertEquals("¥36", Text(shop.getWindow().getDecorView(), R.id.tx_shopping_price));
        // A third 片儿川, this time with 特辣 and 加蛋; it becomes a separate cart line because its
        // options differ.
        AddWithOptions(shop, row);
        // The running total adds each goods' base price (Order.AddGoods).
        assertEquals("¥54", Text(shop.getWindow().getDecorView(), R.id.tx_shopping_price));

        // rect_left opens the cart popup.
        shop.findViewById(R.id.rect_left).performClick();
        Stand.Settle();
        View cart = Popup().getContentView();
        RecyclerView rows = cart.findViewById(R.id.ls_selected_goods);
        // Two lines: the plain pair showing the default tag 不辣, and the one copy with options.
        assertEquals(2, rows.getChildCount());
        assertEquals("不辣", Text(rows.getChildAt(0), R.id.tx_goods_tags));
        assertEquals("特辣 / 加蛋", Text(rows.getChildAt(1), R.id.tx_goods_tags));
        // Plus on the plain line makes it 3; minus on the optioned line takes it from 1 to 0,
        // which removes that line.
        rows.getChildAt(0).findViewById(R.id.bt_plus).performClick();
        rows.getChildAt(1).findViewById(R.id.bt_minus).performClick();
        Stand.Settle();
        assertEquals(1, rows.getChildCount());
        assertEquals("3", Text(rows.getChildAt(0), R.id.tx_number));
        // The goods row on the shop page shows 3 as well, so both views follow the same count.
        assertEquals("3", Text(row, R.id.tx_number));
        // Still ¥54, now as three plain copies at ¥18.
        assertEquals("¥54", Text(cart, R.id.tx_shopping_price));

        // bt_middle_1 opens the use-type panel, which lists three choices.
        cart.findViewById(R.id.bt_middle_1).performClick();
        ViewGroup types = cart.findViewById(R.id.ls_type_content);
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(3, types.getChildCount());
        assertTrue(Click(types, "打包自取"));
        // Choosing a type leaves the cart popup showing.
        assertTrue(Popup().isShowing());
    }

    @Test
    public void aSubmittedOrderIsStoredSavedAndShownInTheDrawer() {
        PageMain main = Stand.Login("13900010002");
        PageShop shop = OpenCollectedShop(main);
        View row = ((RecyclerView) shop.findViewById(R.id.ls_group_goods)).getChildAt(0);
        row.findViewById(R.id.bt_plus).performClick();
        AddWithOptions(shop, row);
        // bt_to_pay starts PagePay with the cart's goods.
        shop.findViewById(R.id.bt_to_pay).performClick();
        PagePay pay = Stand.Next(shop, PagePay.class);
        ViewGroup goods = pay.findViewById(R.id.ls_goods_in_selected);
        // Two goods lines on the pay page: plain ×1 and optioned ×1.
        assertEquals(2, goods.getChildCount());
        assertEquals("特辣 / 加蛋", Text(goods.getChildAt(1), R.id.tx_goods_tags));
        assertEquals("x1", Text(goods.getChildAt(1), R.id.tx_goods_count_4));
        pay.findViewById(R.id.bt_pay_ensure).performClick();
        // Until the reply, a second tap sends nothing.
        assertFalse(pay.findViewById(R.id.bt_pay_ensure).isEnabled());
        // The pay page finishes once the server accepts the order.
        Stand.Until(pay::isFinishing);

        String id = Customer.Er().GetOrder(0).GetID();
        JSONObject stored = Orders();
        // The customer's OrderVersion must match the version in the server's GetOrder reply.
        assertEquals(stored.optString("OrderVersion"), Customer.Er().GetOrderVersion());
        assertEquals(id, stored.optJSONArray("Order").optJSONObject(0).optString("_id"));
        // Prices are in cents: 1800 for the plain copy, plus 1800 + 100 + 200 = 2100 for the
        // optioned one, 3900 in all.
        assertEquals(1800 + 2100, Customer.Er().GetOrder(0).GetTotalPrice());
        assertEquals(id, FD.Order.GetALL().get(0).orderID);
        // bt_dong_tai brings up the drawer list ls_ding_dan.
        main.findViewById(R.id.bt_dong_tai).performClick();
        ViewGroup drawer = main.findViewById(R.id.ls_ding_dan);
        assertEquals(1, drawer.getChildCount());
        // A new order shows 待处理, and ls_goods_imgs holds one child per goods line, here 2.
        assertEquals("待处理", Text(drawer.getChildAt(0), R.id.tx_process));
        assertEquals(2, ((ViewGroup) drawer.getChildAt(0).findViewById(R.id.ls_goods_imgs)).getChildCount());
    }

    @Test
    public void anEmptyCartIsNotSubmitted() {
        PageShop shop = OpenCollectedShop(Stand.Login("13900010003"));
        while (shadowOf(shop).getNextStartedActivity() != null) ;
        shop.findViewById(R.id.bt_to_pay).performClick();
        shop.findViewById(R.id.rect_left).performClick();
        // With an empty cart, neither the pay button nor the cart area opens anything.
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertTrue(Popup() == null || !Popup().isShowing());

        // The use-type panel's own pay button opens PagePay; the server refuses the empty order.
        shop.findViewById(R.id.bt_middle_1).performClick();
        Popup().getContentView().findViewById(R.id.bt_to_pay).performClick();
        PagePay pay = Stand.Next(shop, PagePay.class);
        pay.findViewById(R.id.bt_pay_ensure).performClick();
        Stand.Until(() -> "网络拥堵!".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the pay page stays open and its button is enabled again for a retry.
        assertTrue(!pay.isFinishing());
        assertTrue(pay.findViewById(R.id.bt_pay_ensure).isEnabled());
        // Neither the server nor FD holds an order after the refusal.
        assertEquals(0, Orders().optJSONArray("Order").length());
        assertTrue(FD.Order.GetALL().isEmpty());
    }

    @Test
    public void theOrderStateFollowsTheShopOnReturnAndByPush() {
        PageMain main = Stand.Login("13900010004");
        PageShop shop = OpenCollectedShop(main);
        View row = ((RecyclerView) shop.findViewById(R.id.ls_group_goods)).getChildAt(0);
        row.findViewById(R.id.bt_plus).performClick();
        // Submit returns the new order's id, so first and second can be told apart later.
        String first = Submit(shop);
        // The same cart, one more goods, submitted again: the drawer keeps both orders apart.
        row.findViewById(R.id.bt_plus).performClick();
        String second = Submit(shop);
        ViewGroup drawer = main.findViewById(R.id.ls_ding_dan);
        assertEquals(2, drawer.getChildCount());

        // SetOrderState reports whether the server found the order; state 2 is shown as 已接单 below.
        assertTrue(server.SetOrderState(first, 2));
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // The resumed list is copied first because pausing and stopping change the set being
        // iterated.
        for (Activity a : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            in.callActivityOnPause(a);
            in.callActivityOnStop(a);
        }
        // Restarting main stands for the return to the app on which the drawer is expected to pick
        // up the server's state.
        in.callActivityOnRestart(main);
        in.callActivityOnStart(main);
        in.callActivityOnResume(main);
        // Drawer row 0 is the first order, while its FD row is at index 1; the drawer lists oldest
        // first and FD.Order.GetALL newest first.
        Stand.Until(() -> "已接单".equals(Text(drawer.getChildAt(0), R.id.tx_process)));
        assertEquals("待处理", Text(drawer.getChildAt(1), R.id.tx_process));
        assertEquals(2, FD.Order.GetALL().get(1).state);

        // The push carries state 3 for the second order, shown as 已完成.
        Push(main, second, 3);
        Stand.Until(() -> "已完成".equals(Text(drawer.getChildAt(1), R.id.tx_process)));
        assertEquals(3, Customer.Er().GetOrder(second).GetState());
        assertEquals(3, FD.Order.GetALL().get(0).state);
    }

    @Test
    public void pastOrdersShowTheirGoodsOptionsAndProgressAfterARestart() {
        PageShop shop = OpenCollectedShop(Stand.Login("13900010005"));
        View row = ((RecyclerView) shop.findViewById(R.id.ls_group_goods)).getChildAt(0);
        AddWithOptions(shop, row);
        String id = Submit(shop);
        assertTrue(server.SetOrderState(id, 2));
        // The server and a push both set state 2 before the restart, so the detail after the
        // restart must show 已接单.
        Push(shop, id, 2);

        PageMain main = Stand.Restart();
        main.findViewById(R.id.bt_mine).performClick();
        PageSelf self = Stand.Next(main, PageSelf.class);
        self.findViewById(R.id.it_order).performClick();
        PageOrders orders = Stand.Next(self, PageOrders.class);
        RecyclerView list = orders.findViewById(R.id.ls_orders);
        assertEquals(2, list.getAdapter().getItemCount());
        // 21 = 18 + 1 + 2, the base price plus both option surcharges of the single copy.
        assertEquals("总金额: ¥21", Text(list.getChildAt(0), R.id.tx_selected_price));
        list.getChildAt(0).performClick();
        PageOrderDetial detial = Stand.Next(orders, PageOrderDetial.class);
        View card = detial.findViewById(R.id.ve_order_detial);
        assertEquals("已接单", Text(card, R.id.tx_process));
        // The progress bar's step equals the order state, 2.
        assertEquals(2, ((OrderProgressBar) card.findViewById(R.id.bar_progress)).GetProgress());
        assertNotNull(Find(card, "片儿川"));
        assertNotNull(Find(card, "×1"));
        assertNotNull(Find(card, "特辣"));
        assertNotNull(Find(card, "加蛋"));
        assertEquals(id, Customer.Er().GetOrder(0).GetID());
    }

    @Test
    public void anOrderAtAShopOnlyBrowsedKeepsItsGoodsAndFollowsTheShopAfterARestart() {
        PageMain main = Stand.Login("13900010006");
        // The shop is only browsed, never collected, and is opened in BROWSING_SHOP mode.
        Do(new CustomerBrowseShop(SHOP, main));
        Bundle scanned = new Bundle();
        scanned.putInt("OpenMode", PageShop.BROWSING_SHOP);
        PageShop shop = OpenShop(main, scanned);
        ((RecyclerView) shop.findViewById(R.id.ls_group_goods)).getChildAt(0).findViewById(R.id.bt_plus).performClick();
        String id = Submit(shop);
        main.findViewById(R.id.bt_dong_tai).performClick();
        ViewGroup drawer = main.findViewById(R.id.ls_ding_dan);
        assertEquals(1, drawer.getChildCount());
        drawer.getChildAt(0).performClick();
        PageOrderDetial detial = Stand.Next(main, PageOrderDetial.class);
        assertNotNull(Find(detial.findViewById(R.id.ve_order_detial), "片儿川"));

        // The shop accepts it: the next start's sync brings the new state of an order of a shop not collected.
        assertTrue(server.SetOrderState(id, 2));
        PageMain next = Stand.Restart();
        // After the restart, waits until the customer holds the order with the server's state 2.
        Stand.Until(() -> Customer.Er().GetOrder(id) != null && Customer.Er().GetOrder(id).GetState() == 2);
        assertEquals(Orders().optString("OrderVersion"), Customer.Er().GetOrderVersion());
        assertEquals(2, FD.Order.GetALL().get(0).state);
        next.findViewById(R.id.bt_mine).performClick();
        PageSelf self = Stand.Next(next, PageSelf.class);
        self.findViewById(R.id.it_order).performClick();
        PageOrders orders = Stand.Next(self, PageOrders.class);
        ((RecyclerView) orders.findViewById(R.id.ls_orders)).getChildAt(0).performClick();
        assertEquals("已接单", Text(Stand.Next(orders, PageOrderDetial.class).findViewById(R.id.ve_order_detial), R.id.tx_process));

        // The drawer lists the order without a row, as it has no goods; the next state reaches it all the same.
        Push(next, id, 3);
        // The state reaches the customer's order even though the drawer shows no row for it.
        assertEquals(3, Customer.Er().GetOrder(id).GetState());
    }

    /** Runs one of the app's actions as its pages do and waits for its success. */
    private static void Do(ActionBase action) {
        // got stays 0 until the callback, then becomes 1 on code 1 and -1 on any other code, so a
        // failure also ends the wait and fails the assert.
        int[] got = {0};
        Customer.Er().Do(action, (IntStrCB) (code, msg) -> got[0] = code == 1 ? 1 : -1);
        Stand.Until(() -> got[0] != 0);
        assertEquals(1, got[0]);
    }

    /** Makes an area and collects the seed shop into it with the app's actions, then opens the shop as PageMain does. */
    private static PageShop OpenCollectedShop(PageMain main) {
        ShopGroup area = new ShopGroup();
        area.SetName("湖滨");
        area.SetColor(0x5500ff00);
        area.SetPoints(Arrays.asList(new LatLng(30.27, 120.15), new LatLng(30.28, 120.15), new LatLng(30.28, 120.16)));
        Do(new CustomerCreateShopGroup(area, main));
        Do(new CustomerBrowseShop(SHOP, main));
        // area.GetID() is read after the create action, so the id passed to CustomerCollectShop
        // comes from that action.
        Do(new CustomerCollectShop(SHOP, area.GetID(), main));
        // An empty bundle carries no OpenMode, unlike the browsed-shop test.
        return OpenShop(main, new Bundle());
    }

    private static PageShop OpenShop(PageMain main, Bundle bundle) {
        // The caller's bundle is changed in place: ShopID is added to whatever it already holds.
        bundle.putString("ShopID", SHOP);
        Code.UI.StartActivity(main, PageShop.class, bundle);
        PageShop shop = Stand.Next(main, PageShop.class);
        // Settling lets the goods list lay out before callers take getChildAt(0).
        Stand.Settle();
        return shop;
    }

    /** Opens the goods of this list row, picks 特辣 (+1.00) and 加蛋 (+2.00) and adds it to the cart. */
    private static void AddWithOptions(PageShop shop, View row) {
        // ve_bt_area opens the goods' option view, where the labels below are found by text.
        row.findViewById(R.id.ve_bt_area).performClick();
        Stand.Settle();
        View page = shop.getWindow().getDecorView();
        // && stops at the first label that is not found or not clickable, and the assert then
        // fails.
        assertTrue(Click(page, "特辣") && Click(page, "加蛋") && Click(page, "加入购物车"));
    }

    /** Pays the shop's cart from its bottom bar and submits it; returns the new order's id. */
    private static String Submit(PageShop shop) {
        shop.findViewById(R.id.bt_to_pay).performClick();
        PagePay pay = Stand.Next(shop, PagePay.class);
        pay.findViewById(R.id.bt_pay_ensure).performClick();
        Stand.Until(pay::isFinishing);
        Stand.Settle();
        // Index 0 is the newest order; the test that submits twice depends on this to get two
        // different ids.
        return Customer.Er().GetOrder(0).GetID();
    }

    /** A JPush notification of the shop's new state for the order, as the JPush stand-in delivers it. */
    private static void Push(Activity any, String orderID, int state) {
        // An explicit class name sends the broadcast straight to the receiver, with no
        // intent-filter matching.
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setClassName(any, "com.example.epcr.base.jpush.JPushReceiver");
        // The extra is a small JSON object, for example {"OrderID":"<id>","State":3}.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"OrderID\":\"" + orderID + "\",\"State\":" + state + "}");
        any.sendBroadcast(push);
        Stand.Settle();
    }

    /** What the stand-in holds for this customer, as GetOrder answers it. */
    private JSONObject Orders() {
        // Calls the server store's handler directly with the current session id, without going
        // through the app.
        return server.store.Handle("/Customer/GetOrder", Map.of("SessionID", Customer.Er().GetSessionID()));
    }

    private static PopupWindow Popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String Text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown TextView with this text under root, or null. */
    private static View Find(View v, String text) {
        // isShown excludes hidden views and views under hidden ancestors, so text in a collapsed
        // panel is not matched.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        // Depth-first search with children in order; the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = Find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown text as a user does: the click lands on the view that handles it. */
    private static boolean Click(View root, String text) {
        View v = Find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v != null && v.performClick();
    }
}
