/*
 * Runs the collect-a-shop flow end to end under Robolectric against the server that Stand starts,
 * using the app's own pages, actions and popups. Each test logs in with its own phone number,
 * creates areas with CustomerCreateShopGroup, opens a shop with ShopBrowseTest.scan and picks
 * areas on PageShopSelectGroup, then hands that page's result back to PageShop by hand. Results
 * are checked on the UI, in Customer's memory, after Stand.Restart, and after FD.RemoveALL
 * followed by restarts, so the state must come back from the server.
 */
package com.example.epcr.ui.page;

import static com.example.epcr.ui.page.ShopBrowseTest.NOODLES;
import static com.example.epcr.ui.page.ShopBrowseTest.row;
import static com.example.epcr.ui.page.ShopBrowseTest.scan;
import static com.example.epcr.ui.page.ShopBrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.job.action.CustomerCreateShopGroup;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Collecting a shop into an area, adding it to another area, cancelling the collection. */
@RunWith(RobolectricTestRunner.class)
public class CollectShopTest {

    /**
     * Stand.Server resets the app's singletons before each test, so no login or data carries over
     * from one test to the next.
     */
    @Before
    public void server() throws Exception {
        Stand.Server();
    }

    /** A square area around a point, made with the app's own action as the area manager makes it. */
    private static ShopGroup area(Activity page, String name, double lat, double lng) {
        // Each corner is 0.001 degrees from the point in both directions, so the point is the
        // square's center; for example, 30.2741 gives latitudes 30.2731 and 30.2751.
        ShopGroup g = new ShopGroup();
        g.SetName(name);
        g.SetColor(0x55ff0000);
        g.SetPoints(new ArrayList<>(Arrays.asList(new LatLng(lat - 0.001, lng - 0.001), new LatLng(lat - 0.001, lng + 0.001),
                new LatLng(lat + 0.001, lng + 0.001), new LatLng(lat + 0.001, lng - 0.001))));
        // got stays 0 while waiting, then becomes 1 for code 1 and -1 for any other code, so a
        // failure ends the wait and fails the assertion instead of timing out.
        int[] got = {0};
        Customer.Er().Do(new CustomerCreateShopGroup(g, page), (IntStrCB) (code, msg) -> got[0] = code == 1 ? 1 : -1);
        Stand.Until(() -> got[0] != 0);
        assertEquals(1, got[0]);
        return g;
    }

    /** VPageShop's collect button and the popup's confirm: the area select page opens. */
    private static PageShopSelectGroup selectPage(PageShop shop) {
        shop.findViewById(R.id.bt_collect).performClick();
        // The latest popup is the one that the collect button just opened; its bt_xuan_ze button
        // leads on to the select page.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_xuan_ze).performClick();
        return Stand.Next(shop, PageShopSelectGroup.class);
    }

    /** A finger's tap on the map view at the point. */
    private static void tap(View map, LatLng at, AMap aMap) {
        // The point is projected to screen pixels where the map currently draws it, so the map has
        // to be moved there before tapping.
        Point p = aMap.getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // DOWN followed by UP 50 ms later at the same spot forms a single tap; Settle then gives
        // the map and any requests time to finish.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        Stand.Settle();
    }

    /** The select page's answer handed back to the shop page. */
    private static void back(PageShopSelectGroup select, PageShop shop) {
        Stand.Until(select::isFinishing);
        // The request Intent has to match the one the shop page started for a result, so that
        // Robolectric finds its request code.
        shadowOf(shop).receiveResult(new Intent(shop, PageShopSelectGroup.class), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** The main page's map moved to the area and tapped inside it: the first shop of its popup. */
    private static String shownIn(PageMain main, ShopGroup area) {
        LatLng c = area.GetCenter();
        Code.Map.MoveToImmediately(c.latitude, c.longitude, main.aMap);
        Stand.Settle();
        tap(main.mapView, c, main.aMap);
        RecyclerView shops = main.findViewById(R.id.ls_place_shops).findViewById(R.id.ls_shop_group_shops);
        // An empty list means the tap found no shop, which is returned as null for the cancel test
        // to check.
        return shops.getAdapter().getItemCount() == 0 ? null : text(row(shops, 0), R.id.tx_shop_name_2);
    }

    /** Collected into the area through the select page's list: the shop page after it. */
    private static PageShop collected(PageMain main, int row) throws Exception {
        // row is the index in the select page's area list; the tests pass 0 or 1 to choose between
        // the two areas they create.
        PageShop shop = scan(main, NOODLES);
        PageShopSelectGroup select = selectPage(shop);
        row(select.ls_shopGroupsInSelectPage, row).performClick();
        select.bt_que_ding.performClick();
        back(select, shop);
        return shop;
    }

    /**
     * Row 1 is expected to be b, the second area created, because b is where the shop is then
     * looked for.
     */
    @Test
    public void collectingIntoAnAreaPickedOnTheList() throws Exception {
        PageMain main = Stand.Login("13700000801");
        area(main, "西湖", 30.2741, 120.1551);
        ShopGroup b = area(main, "武林", 30.2765, 120.1520);
        PageShop shop = collected(main, 1);
        assertEquals("已加入指定区域", ShadowToast.getTextOfLatestToast());
        // The collect button switches to ic_shou_cang_1 once the select page's result has been
        // handled.
        assertEquals(R.drawable.ic_shou_cang_1, shadowOf(((ImageView) shop.findViewById(R.id.bt_collect)).getDrawable()).getCreatedFromResId());
        shop.finish();
        assertEquals("西湖面馆", shownIn(main, b));
        // The shop still shows in b after a restart, so the collection was saved and loaded again.
        assertEquals("西湖面馆", shownIn(Stand.Restart(), b));
        // From the stand-in alone: the first start's sync fills Room again, the next start reads it.
        FD.RemoveALL();
        Stand.Restart();
        assertEquals("西湖面馆", shownIn(Stand.Restart(), b));
    }

    /**
     * Confirming with no area selected is ignored without a word: the page stays open, no toast
     * appears and the shop is not collected.
     */
    @Test
    public void withNoAreaPickedConfirmIsRefusedAndATapInsideAnAreaPicksIt() throws Exception {
        PageMain main = Stand.Login("13700000802");
        ShopGroup a = area(main, "西湖", 30.2741, 120.1551);
        area(main, "武林", 30.2765, 120.1520);
        PageShop shop = scan(main, NOODLES);
        PageShopSelectGroup select = selectPage(shop);
        select.bt_que_ding.performClick();
        Stand.Settle();
        assertFalse(select.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(Customer.Er().GetShop(NOODLES));

        LatLng c = a.GetCenter();
        Code.Map.MoveToImmediately(c.latitude, c.longitude, 16f, select.aMap);
        // The point 0.0025 degrees east of the center lies outside the square, whose half-width is
        // 0.001 degrees, so this tap leaves the index at 0; the tap at the center then selects
        // index 1, and confirming collects into a.
        tap(select.mapView, new LatLng(c.latitude, c.longitude + 0.0025), select.aMap);
        assertEquals(0, select.ls_shopGroupsInSelectPage.GetSelectedIndex());
        tap(select.mapView, c, select.aMap);
        assertEquals(1, select.ls_shopGroupsInSelectPage.GetSelectedIndex());
        select.bt_que_ding.performClick();
        back(select, shop);
        assertTrue(Customer.Er().GetShopGroup(a.GetID()).IsHasShop(NOODLES));
    }

    @Test
    public void aCollectedShopIsAddedToAnotherArea() throws Exception {
        PageMain main = Stand.Login("13700000803");
        ShopGroup a = area(main, "西湖", 30.2741, 120.1551), b = area(main, "武林", 30.2765, 120.1520);
        PageShop shop = collected(main, 0);
        // No button opens the select page for a collected shop: it is started as VPageShop starts it.
        Bundle args = new Bundle();
        // The select page reads the shop to add from the ShopID argument.
        args.putString("ShopID", NOODLES);
        Code.UI.StartActivityForResult(shop, PageShopSelectGroup.class, 1, args);
        PageShopSelectGroup select = Stand.Next(shop, PageShopSelectGroup.class);
        row(select.ls_shopGroupsInSelectPage, 0).performClick();
        select.bt_que_ding.performClick();
        // Row 0 is the area already chosen by collected, so confirming it again is refused with a
        // toast and the page stays open.
        assertEquals("已包含在此区域!", ShadowToast.getTextOfLatestToast());
        row(select.ls_shopGroupsInSelectPage, 1).performClick();
        select.bt_que_ding.performClick();
        back(select, shop);
        shop.finish();
        assertEquals("西湖面馆", shownIn(main, b));
        assertEquals("西湖面馆", shownIn(main, a));
        assertEquals("西湖面馆", shownIn(Stand.Restart(), b));
    }

    /**
     * Cancelling through the popup removes the shop from Customer and from its area, and the
     * change survives both a restart and the refilling of Room from the server.
     */
    @Test
    public void cancellingTheCollectionTakesTheShopOutOfItsAreas() throws Exception {
        PageMain main = Stand.Login("13700000804");
        ShopGroup a = area(main, "西湖", 30.2741, 120.1551);
        PageShop shop = collected(main, 0);
        shop.findViewById(R.id.bt_collect).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("取消收藏此商户", text(pop.getContentView(), R.id.tx_pop_title));
        pop.getContentView().findViewById(R.id.bt_xuan_ze).performClick();
        Stand.Until(() -> !pop.isShowing());
        assertNull(Customer.Er().GetShop(NOODLES));
        assertEquals(R.drawable.ic_shou_cang_3, shadowOf(((ImageView) shop.findViewById(R.id.bt_collect)).getDrawable()).getCreatedFromResId());
        shop.finish();
        // null means that a tap inside the area now finds no shop.
        assertNull(shownIn(main, a));
        main = Stand.Restart();
        assertNull(Customer.Er().GetShop(NOODLES));
        assertNull(shownIn(main, a));
        // Emptying Room here means the shop's absence after the next restarts can only come from
        // what the server returns.
        FD.RemoveALL();
        Stand.Restart();
        assertNull(shownIn(Stand.Restart(), a));
        assertNull(Customer.Er().GetShop(NOODLES));
    }

    /**
     * A shop opened from the history's not-collected tab can be collected after a restart, and it
     * then appears in the collected tab.
     */
    @Test
    public void aShopReopenedFromTheHistoryIsCollected() throws Exception {
        PageMain main = Stand.Login("13700000805");
        ShopGroup a = area(main, "西湖", 30.2741, 120.1551);
        scan(main, NOODLES).finish();
        main = Stand.Restart();
        RecyclerView history = ShopBrowseTest.history(main, PageBrowseHistory.UI_SHOW_NOT_COLLECT);
        row(history, 0).performClick();
        PageShop shop = Stand.Next((Activity) history.getContext(), PageShop.class);
        Stand.Settle();
        PageShopSelectGroup select = selectPage(shop);
        row(select.ls_shopGroupsInSelectPage, 0).performClick();
        select.bt_que_ding.performClick();
        back(select, shop);
        assertTrue(Customer.Er().GetShopGroup(a.GetID()).IsHasShop(NOODLES));
        RecyclerView collected = ShopBrowseTest.history(main, PageBrowseHistory.UI_SHOW_HAS_COLLECTED);
        // Two items are expected in the collected tab, with this shop in the first row; the other
        // item is not checked here.
        assertEquals(2, collected.getAdapter().getItemCount());
        assertEquals("西湖面馆", text(row(collected, 0), R.id.tx_shop_name));
    }
}
