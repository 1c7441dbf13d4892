/*
 * Tests the area manager page end to end: drawing corners on its map, picking colour, alpha and
 * name, deleting areas, and reordering, removing and moving an area's shops. Each change is
 * checked in four places: the customer's in-memory areas, the page's lists and map, the local FD
 * tables, and what the server from Stand.Server holds, read through server.store.Handle. Results
 * for PageMain are delivered by hand with back(), and marker drags and list swaps call the
 * listeners the page registered, reached by reflection. A fresh login starts with a ShopGroupSize
 * of 1, so the first area made sits at index 1.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.job.action.CustomerBrowseShop;
import com.example.epcr.job.action.CustomerCollectShop;
import com.example.epcr.job.action.CustomerCreateShopGroup;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.ui.element.LsShopGroupShopsInManager;
import com.example.epcr.ui.element.Ls_ShopGroupsInSelectPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.ShopServer;

/** Managing areas: draw, colour and name one, change and delete it, and order and move its shops. */
@RunWith(RobolectricTestRunner.class)
public class PageShopGroupManagerTest {
    private ShopServer server;

    @Before
    public void server() throws Exception {
        server = Stand.Server();
    }

    @Test
    public void createAnAreaWithFiveDraggedCornersAColourAndAName() throws Exception {
        PageMain main = Stand.Login("13800000901");
        PageShopGroupManager page = open(main);
        AMap map = map(page);
        // bt_add_area starts a new area with four corner markers, and one bt_plus makes five.
        page.findViewById(R.id.bt_add_area).performClick();
        page.findViewById(R.id.bt_plus).performClick();
        assertEquals(5, map.getMapScreenMarkers().size());
        Marker corner = map.getMapScreenMarkers().get(0);
        // The first corner is dragged 0.001 degrees north, about 111 m, and the saved area must
        // keep that latitude.
        LatLng to = new LatLng(corner.getPosition().latitude + 0.001, corner.getPosition().longitude);
        drag(map, corner, to);
        page.findViewById(R.id.bt_color_select).performClick();
        popup().findViewById(R.id.bt_lan_se).performClick();
        page.findViewById(R.id.bt_alpha_select).performClick();
        // Blue with alpha choice tx_t5 is expected to give argb(127, 0, 0, 255), which is checked
        // below.
        popup().findViewById(R.id.tx_t5).performClick();

        page.findViewById(R.id.bt_ok).performClick();
        // With the name empty, OK only shows a toast and nothing is created, so the count stays at
        // 1.
        assertEquals("请输入区域名称!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Customer.Er().ShopGroupSize());

        ((EditText) page.findViewById(R.id.in_shop_group_name)).setText("西湖");
        // Idling the main looper lets the name field's text change reach the page before OK is
        // pressed.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.bt_ok).performClick();
        // When the local table first holds the row, the in-memory count is still 1; it reaches 2
        // only afterwards.
        Stand.Replied(() -> FD.ShopGroup.GetALL().size() == 1);
        assertEquals(1, Customer.Er().ShopGroupSize());
        Stand.Until(() -> Customer.Er().ShopGroupSize() == 2);
        ShopGroup area = Customer.Er().GetShopGroup(1);
        int colour = Color.argb(127, 0, 0, 255);
        assertEquals("西湖", area.GetName());
        assertEquals(colour, area.GetColor());
        assertEquals(5, area.PointSize());
        assertEquals(to.latitude, area.GetPoint(0).latitude, 1e-6);
        Stand.Settle();
        // Once the area is saved, the list shows its name, the map draws one polygon and the
        // corner markers are cleared.
        assertEquals("西湖", rowText(page, R.id.ls_shop_groups, 0, R.id.tx_qu_yu_name));
        assertEquals(1, map.getPolygons().size());
        assertTrue(map.getMapScreenMarkers().isEmpty());
        JSONObject stored = group(area.GetID());
        assertEquals("西湖", stored.getString("ShopGroupName"));
        assertEquals(colour, stored.getInt("Color"));
        assertEquals(5, stored.getJSONArray("Points").length());
        assertEquals("西湖", FD.ShopGroup.GetALL().get(0).shopGroupName);

        page.findViewById(R.id.bt_back_1).performClick();
        // back() hands the result to PageMain, which then draws the new area as well.
        back(main, PageShopGroupManager.class, page);
        assertEquals(1, mainMap(main).getPolygons().size());

        // After the restart, the area comes back with the same name and colour.
        PageMain main2 = Stand.Restart();
        assertEquals("西湖", Customer.Er().GetShopGroup(1).GetName());
        assertEquals(colour, Customer.Er().GetShopGroup(1).GetColor());
        assertEquals(1, mainMap(main2).getPolygons().size());
    }

    @Test
    public void changeAnAreaAfterDeletingTheOneBeforeIt() throws Exception {
        PageMain main = Stand.Login("13800000902");
        // EAST is made first, so it is row 0 in the manager; the restart makes both areas load
        // from saved data.
        create(main, "东区", EAST);
        String westID = create(main, "西区", WEST).GetID();
        main = Stand.Restart();
        ShopGroup west = Customer.Er().GetShopGroup(westID);
        PageShopGroupManager page = open(main);
        AMap map = map(page);
        assertEquals(2, map.getPolygons().size());

        // Selecting row 0 and confirming the deletion removes EAST.
        row(page, R.id.ls_shop_groups, 0).performClick();
        page.findViewById(R.id.bt_delete_5).performClick();
        popup().findViewById(R.id.bt_xuan_ze).performClick();
        // The list on screen keeps its count until the page is told of the deletion.
        Stand.Replied(() -> FD.ShopGroup.GetALL().size() == 1);
        // The in-memory count is 1 plus two areas, so 3, and it drops to 2 only once the deletion
        // is applied.
        assertEquals(3, Customer.Er().ShopGroupSize());
        Stand.Until(() -> Customer.Er().ShopGroupSize() == 2);
        Stand.Settle();
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.ls_shop_groups)).getAdapter().getItemCount());
        assertEquals("西区", rowText(page, R.id.ls_shop_groups, 0, R.id.tx_qu_yu_name));
        assertEquals(1, map.getPolygons().size());
        assertEquals(1, FD.ShopGroup.GetALL().size());
        // The server's list of the customer's areas now holds only WEST's ID.
        assertEquals("[\"" + west.GetID() + "\"]", server.store.Handle("/Customer/GetInfo",
                Map.of("SessionID", Customer.Er().GetSessionID())).getJSONArray("ShopGroupLink").toString());

        // A tap on the empty map while the name has focus clears the target; the name takes focus again after.
        EditText name = page.findViewById(R.id.in_shop_group_name);
        // Selecting the row fills the form, and the name field must accept focus both before and
        // after the map tap.
        row(page, R.id.ls_shop_groups, 0).performClick();
        assertTrue(name.requestFocus());
        tap(page, map, EAST);
        row(page, R.id.ls_shop_groups, 0).performClick();
        assertTrue(name.requestFocus());
        // Pressing OK with nothing changed only shows a toast.
        page.findViewById(R.id.bt_ok).performClick();
        assertEquals("无修改内容!", ShadowToast.getTextOfLatestToast());
        // The third corner is dragged 0.001 degrees south.
        Marker corner = map.getMapScreenMarkers().get(2);
        LatLng to = new LatLng(corner.getPosition().latitude - 0.001, corner.getPosition().longitude);
        drag(map, corner, to);
        page.findViewById(R.id.bt_color_select).performClick();
        // Red keeps the alpha of 76 set in create(), so the colour becomes argb(76, 255, 0, 0).
        popup().findViewById(R.id.bt_hong_se).performClick();
        ((EditText) page.findViewById(R.id.in_shop_group_name)).setText("南区");
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.bt_ok).performClick();
        // Waits for the new name on the in-memory area, then checks the colour, the corner, and
        // the list, map, server and table copies.
        Stand.Until(() -> "南区".equals(west.GetName()));
        Stand.Settle();
        int red = Color.argb(76, 255, 0, 0);
        assertEquals(red, west.GetColor());
        assertEquals(to.latitude, west.GetPoint(2).latitude, 1e-6);
        assertEquals("南区", rowText(page, R.id.ls_shop_groups, 0, R.id.tx_qu_yu_name));
        assertEquals(1, map.getPolygons().size());
        assertEquals(red, map.getPolygons().get(0).getFillColor());
        JSONObject stored = group(west.GetID());
        assertEquals("南区", stored.getString("ShopGroupName"));
        assertEquals(red, stored.getInt("Color"));
        assertEquals("南区", FD.ShopGroup.GetALL().get(0).shopGroupName);

        page.findViewById(R.id.bt_back_1).performClick();
        // PageMain then draws the changed area in red.
        back(main, PageShopGroupManager.class, page);
        assertEquals(1, mainMap(main).getPolygons().size());
        assertEquals(red, mainMap(main).getPolygons().get(0).getFillColor());
    }

    @Test
    public void anAreasShopsAreSwappedRemovedMovedAndOpened() throws Exception {
        PageMain main = Stand.Login("13800000903");
        ShopGroup east = create(main, "东区", EAST);
        ShopGroup west = create(main, "西区", WEST);
        // S1, S2 and S3 go into EAST in that order.
        for (String shop : new String[] {S1, S2, S3}) collect(main, shop, east.GetID());
        // The camera is moved onto EAST so the projected tap lands inside it.
        Code.Map.MoveTo(EAST.latitude, EAST.longitude, mainMap(main));
        tap(main, mainMap(main), EAST);
        // bt_set_1 on the shown area opens the manager with that area selected. Its index is 1
        // because EAST is the first area made.
        main.findViewById(R.id.bt_set_1).performClick();
        PageShopGroupManager page = Stand.Next(main, PageShopGroupManager.class);
        Stand.Settle();
        assertEquals(1, ((Ls_ShopGroupsInSelectPage) page.findViewById(R.id.ls_shop_groups_in_select_page)).GetSelectedIndex());
        assertShops(page, east, S1, S2, S3);

        // This is a swap, not a move. Exchanging positions 0 and 2 turns S1, S2, S3 into S3, S2,
        // S1, whereas moving S1 to the end would give S2, S3, S1.
        swap(page, 0, 2);
        Stand.Until(() -> S3.equals(east.GetShopID(0)));
        Stand.Settle();
        assertShops(page, east, S3, S2, S1);

        // Row 1 is S2. bt_button_b followed by the confirm removes it, leaving S3, S1.
        row(page, R.id.ls_shopgroup_shops_1, 1).performClick();
        popup().findViewById(R.id.bt_button_b).performClick();
        popup().findViewById(R.id.bt_xuan_ze).performClick();
        Stand.Until(() -> east.ShopSize() == 2);
        Stand.Settle();
        assertShops(page, east, S3, S1);

        // Row 0 is S3. bt_button_a, a tap on WEST and bt_rejoin_ok move it into WEST, leaving EAST
        // with only S1.
        row(page, R.id.ls_shopgroup_shops_1, 0).performClick();
        popup().findViewById(R.id.bt_button_a).performClick();
        tap(page, map(page), WEST);
        page.findViewById(R.id.bt_rejoin_ok).performClick();
        Stand.Until(() -> west.ShopSize() == 1);
        Stand.Settle();
        assertShops(page, east, S1);
        // WEST's table links and its server ShopLink both hold only S3.
        assertEquals(List.of(S3), FD.ShopGroup.GetShopIDLinks(west.GetID()));
        assertEquals("[\"" + S3 + "\"]", group(west.GetID()).getJSONArray("ShopLink").toString());

        row(page, R.id.ls_shopgroup_shops_1, 0).performClick();
        // bt_button_c opens PageShop for the shop now at row 0, which is S1.
        popup().findViewById(R.id.bt_button_c).performClick();
        assertEquals(S1, Stand.Next(page, PageShop.class).shopID);
    }

    @Test
    public void areasChangedFromTheSelfPageReachTheMainMap() throws Exception {
        PageMain main = Stand.Login("13800000904");
        main.findViewById(R.id.bt_mine).performClick();
        PageSelf self = Stand.Next(main, PageSelf.class);
        self.findViewById(R.id.it_positon_contral).performClick();
        // The intent from PageSelf carries FLAG_ACTIVITY_FORWARD_RESULT, so the manager's result
        // goes to PageMain, which started PageSelf.
        assertTrue((shadowOf(self).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        PageShopGroupManager page = Stand.Next(self, PageShopGroupManager.class);
        Stand.Settle();
        // A new area with only a name, keeping the default corners and colour.
        page.findViewById(R.id.bt_add_area).performClick();
        ((EditText) page.findViewById(R.id.in_shop_group_name)).setText("湖滨");
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.bt_ok).performClick();
        Stand.Until(() -> map(page).getPolygons().size() == 1);
        page.findViewById(R.id.bt_back_1).performClick();
        // The result is delivered under PageMain's request for PageSelf, which is the request the
        // forwarded result answers.
        back(main, PageSelf.class, page);
        assertEquals(1, mainMap(main).getPolygons().size());
    }

    @Test
    public void theOnlyAreaIsDeletedEverywhere() throws Exception {
        PageMain main = Stand.Login("13800000905");
        create(main, "东区", EAST);
        PageShopGroupManager page = open(main);
        row(page, R.id.ls_shop_groups, 0).performClick();
        page.findViewById(R.id.bt_delete_5).performClick();
        popup().findViewById(R.id.bt_xuan_ze).performClick();
        // Deleting the only area brings the count back to the 1 of a fresh login, and the list,
        // map, table and server links all end empty.
        Stand.Until(() -> Customer.Er().ShopGroupSize() == 1);
        Stand.Settle();
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.ls_shop_groups)).getAdapter().getItemCount());
        assertTrue(map(page).getPolygons().isEmpty());
        assertTrue(FD.ShopGroup.GetALL().isEmpty());
        assertEquals(0, server.store.Handle("/Customer/GetInfo", Map.of("SessionID", Customer.Er().GetSessionID())).getJSONArray("ShopGroupLink").length());
    }

    @Test
    public void aNewAreaKeepsThreeToEightCorners() {
        // Built directly, without a login or PageMain.
        PageShopGroupManager page = Robolectric.buildActivity(PageShopGroupManager.class).setup().get();
        Stand.Settle();
        page.findViewById(R.id.bt_add_area).performClick();
        assertEquals(4, map(page).getMapScreenMarkers().size());
        // Two presses from 4 would give 2, but the count stops at 3.
        for (int i = 0; i < 2; i++) page.findViewById(R.id.bt_minus).performClick();
        assertEquals(3, map(page).getMapScreenMarkers().size());
        // Six presses from 3 would give 9, but the count stops at 8.
        for (int i = 0; i < 6; i++) page.findViewById(R.id.bt_plus).performClick();
        assertEquals(8, map(page).getMapScreenMarkers().size());
        // The corners are joined by a single polyline.
        assertEquals(1, map(page).getPolylines().size());
    }

    // ---- helpers

    private static final LatLng EAST = new LatLng(30.2500, 120.1700), WEST = new LatLng(30.2500, 120.1640);
    /**
     * EAST and WEST above share a latitude and are 0.006 degrees of longitude apart, about 580 m
     * at 30.25 degrees. The server must accept these shop IDs, because collect() asserts code 1
     * for each.
     */
    private static final String S1 = "5f3a9c2e7b1d4a6c8e0f1a01", S2 = "5f3a9c2e7b1d4a6c8e0f1a02", S3 = "5f3a9c2e7b1d4a6c8e0f1a03";

    /** An area made by the app's own action, as the page makes it. */
    private static ShopGroup create(Activity page, String name, LatLng centre) {
        ShopGroup area = new ShopGroup();
        area.SetName(name);
        // Alpha 76 on black; a later colour pick keeps this alpha, as the red check in the change
        // test shows.
        area.SetColor(Color.argb(76, 0, 0, 0));
        area.SetPoints(Code.UI.GetArea4Points(centre));
        // -1 means no reply yet, so any code the callback gives, 0 included, ends the wait.
        int[] got = {-1};
        Customer.Er().Do(new CustomerCreateShopGroup(area, page), (IntStrCB) (code, msg) -> got[0] = code);
        Stand.Until(() -> got[0] >= 0);
        assertEquals(1, got[0]);
        return area;
    }

    /** Browses a shop and collects it into an area, as VPageShop and PageShopSelectGroup do. */
    private static void collect(Activity page, String shopID, String groupID) {
        int[] got = {-1};
        // The collect action is sent from inside the browse callback, so it runs only after
        // browsing has replied, whatever code that reply had.
        Customer.Er().Do(new CustomerBrowseShop(shopID, page), (IntStrCB) (c, m) ->
                Customer.Er().Do(new CustomerCollectShop(shopID, groupID, page), (IntStrCB) (code, msg) -> got[0] = code));
        Stand.Until(() -> got[0] >= 0);
        assertEquals(1, got[0]);
    }


    /** The shops of an area as the page lists them, the stand-in keeps them and the database links them. */
    private void assertShops(PageShopGroupManager page, ShopGroup area, String... ids) throws Exception {
        RecyclerView rv = page.findViewById(R.id.ls_shopgroup_shops_1);
        // The checks run in order: in-memory IDs and row names for each index, then the server's
        // ShopLink array and the table links as whole lists.
        assertEquals(ids.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], area.GetShopID(i));
            assertEquals(Customer.Er().GetShop(ids[i]).GetName(), rowText(page, R.id.ls_shopgroup_shops_1, i, R.id.tx_shop_name_2));
        }
        assertEquals(new JSONArray(List.of(ids)).toString(), group(area.GetID()).getJSONArray("ShopLink").toString());
        assertEquals(List.of(ids), FD.ShopGroup.GetShopIDLinks(area.GetID()));
    }

    /** A drag of one shop onto another, as ItemTouchHelper reports it to the list's callback. */
    private static void swap(PageShopGroupManager page, int from, int to) throws Exception {
        // Reads the list's private ItemTouchHelper callback by reflection. The field is taken from
        // the ls_shopgroup_shops_2 view, while the view holders come from ls_shopgroup_shops_1.
        Field f = LsShopGroupShopsInManager.class.getDeclaredField("callback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(page.findViewById(R.id.ls_shopgroup_shops_2));
        RecyclerView rv = page.findViewById(R.id.ls_shopgroup_shops_1);
        // The same sequence ItemTouchHelper gives for a drag: select for dragging, one move of the
        // first holder onto the second, then release to idle.
        callback.onSelectedChanged(rv.findViewHolderForAdapterPosition(from), ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(from), rv.findViewHolderForAdapterPosition(to));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
    }

    /** A finger's tap on the map where the point shows. */
    private static void tap(Activity page, AMap map, LatLng at) {
        // The events carry time 0 and no settle follows, so callers settle or wait for themselves.
        Point p = map.getProjection().toScreenLocation(at);
        View view = page.findViewById(R.id.map_amap);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private static View row(Activity page, int list, int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // why callers settle the page first.
        return ((RecyclerView) page.findViewById(list)).findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * Opened from PageMain's bt_di_biao, then settled so the lists and map are ready.
     */
    private PageShopGroupManager open(PageMain main) {
        main.findViewById(R.id.bt_di_biao).performClick();
        PageShopGroupManager page = Stand.Next(main, PageShopGroupManager.class);
        Stand.Settle();
        return page;
    }

    /** Hands the page's result to PageMain under the request it made for the page asked, as the system does. */
    private static void back(PageMain main, Class<?> asked, Activity page) {
        assertTrue(page.isFinishing());
        // Intent(main, asked) names the page PageMain started, so the result reaches the request
        // PageMain made for that page.
        shadowOf(main).receiveResult(new Intent(main, asked), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static AMap map(Activity page) {
        // The manager uses a TextureMapView, while PageMain uses a MapView.
        return ((TextureMapView) page.findViewById(R.id.map_amap)).getMap();
    }

    private static AMap mainMap(PageMain main) {
        return ((MapView) main.findViewById(R.id.map_amap)).getMap();
    }

    private static View popup() {
        // Returns the latest popup window anywhere in the application, so it must be read right
        // after the click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Drags a corner as the map does: start, move, end, to the listener the page set. */
    private static void drag(AMap map, Marker marker, LatLng to) throws Exception {
        // The page's marker drag listener is read from AMap's private field.
        Field f = AMap.class.getDeclaredField("dragListener");
        f.setAccessible(true);
        AMap.OnMarkerDragListener listener = (AMap.OnMarkerDragListener) f.get(map);
        listener.onMarkerDragStart(marker);
        // The position is set between the start and move callbacks, so both the move and end calls
        // see the marker at its destination.
        marker.setPosition(to);
        listener.onMarkerDrag(marker);
        listener.onMarkerDragEnd(marker);
    }

    private static String rowText(Activity page, int list, int row, int text) {
        return ((TextView) row(page, list, row).findViewById(text)).getText().toString();
    }

    /** The area as the stand-in keeps it. */
    private JSONObject group(String id) {
        // Asks the server's store directly about one area; optJSONObject returns null when that ID
        // is not in the reply.
        return server.store.Handle("/Customer/GetShopGroupInfo", Map.of("SessionID", Customer.Er().GetSessionID(),
                "ShopGroupList", new JSONArray().put(id).toString())).optJSONObject(id);
    }
}
