/*
 * Drives the common-place screens through Robolectric. Each test logs in its own phone number and
 * presses bt_shi_jiao before it uses the ls_places list. It then adds, moves, renames or deletes
 * places, either by touching views or by running CustomerMoveCommonPlace and
 * CustomerDeleteCommonPlace directly. After each change, agree checks that one ordered list of
 * names matches in the customer, the shown RecyclerView, the FD.CommonPlace rows ordered by
 * FD.Customer's links, and the ShopServer store read by reflection. Some tests then call
 * Stand.Restart and check the same order again, so what persists is checked as well as the live
 * state.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.room.FD_CommonPlace;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.job.action.CustomerDeleteCommonPlace;
import com.example.epcr.job.action.CustomerMoveCommonPlace;
import com.example.epcr.job.actor.Customer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.ShopServer;

/** Common places: the popup on the map page and the manager page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonPlaceTest {
    /**
     * Reassigned before every test; agree reads its store's private customers and places maps
     * through reflection.
     */
    ShopServer server;

    @Before
    public void server() throws Exception {
        // Kept in a field because agree must compare against this very server's store, not only
        // against the app's own copies.
        server = Stand.Server();
    }

    @Test
    public void theMapCentreIsAddedAsAPlaceAndKeptOverARestart() throws Exception {
        PageMain main = Stand.Login("13600000001");
        main.findViewById(R.id.bt_shi_jiao).performClick();
        // An empty name must not create a place, so add only settles for it, and the size check
        // below expects zero places.
        add(main, "", 30.1, 120.1);
        assertEquals(0, Customer.Er().CommonPlaceSize());
        add(main, "家", 30.27, 120.15);
        add(main, "公司", 30.28, 120.16);
        add(main, "学校", 30.29, 120.17);
        agree("13600000001", main.findViewById(R.id.ls_places), "家", "公司", "学校");
        // The stored latitude must be the map centre that add panned to for 公司 (30.28), not a
        // neighbour's value; 1e-9 allows for double rounding only.
        assertEquals(30.28, FD.CommonPlace.GetALL().stream().filter(p -> p.name.equals("公司")).findFirst().get().latitude, 1e-9);

        // main is replaced, so the second agree reads a list built after the restart rather than
        // the old page's views.
        main = Stand.Restart();
        agree("13600000001", main.findViewById(R.id.ls_places), "家", "公司", "学校");
    }

    @Test
    public void tappingAPlaceMovesTheCamera() throws Exception {
        PageMain main = Stand.Login("13600000002");
        main.findViewById(R.id.bt_shi_jiao).performClick();
        add(main, "家", 30.27, 120.15);
        add(main, "公司", 31.23, 121.47);
        // Moving the camera away first means the target check below can only pass if tapping the
        // row moved it back.
        Code.Map.MoveToImmediately(22.5, 114.0, main.aMap);
        // Row 0 is 家, the first place added, so the expected target is (30.27, 120.15).
        row(main.findViewById(R.id.ls_places), 0).performClick();
        assertEquals(new LatLng(30.27, 120.15), main.aMap.getCameraPosition().target);
        // Choosing a place is also expected to close the popup.
        assertFalse(main.pop_commonPlace.IsShowing());
    }

    @Test
    public void renameDeleteAndDragInTheManagerAgreeEverywhere() throws Exception {
        PageMain main = Stand.Login("13600000003");
        main.findViewById(R.id.bt_shi_jiao).performClick();
        add(main, "家", 30.27, 120.15);
        add(main, "公司", 30.28, 120.16);
        add(main, "学校", 30.29, 120.17);
        main.findViewById(R.id.bt_common_place_manager).performClick();
        PageCommonPlaceManager manager = Stand.Next(main, PageCommonPlaceManager.class);
        RecyclerView list = manager.findViewById(R.id.ls_common_Place_manager);

        // Dragging 0 to 2 carries 家 from the top to the bottom: 家, 公司, 学校 becomes 公司, 学校, 家.
        drag(list, 0, 2);
        agree("13600000003", list, "公司", "学校", "家");

        // After the drag, row 1 is 学校, which the name input must be prefilled with.
        row(list, 1).findViewById(R.id.bt_modity).performClick();
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText name = input.getContentView().findViewById(R.id.edt_string_input);
        assertEquals("学校", name.getText().toString());
        // An empty name is refused: after saving, the input popup is still showing.
        name.setText("");
        input.getContentView().findViewById(R.id.but_bao_cun).performClick();
        Stand.Settle();
        assertTrue(input.isShowing());
        name.setText("超市");
        input.getContentView().findViewById(R.id.but_bao_cun).performClick();
        // A non-empty name closes the popup and reaches the customer's place at index 1; Until
        // covers the wait for the reply.
        Stand.Until(() -> !input.isShowing() && "超市".equals(Customer.Er().GetCommonPlace(1).GetName()));

        // Row 0 is now 公司; deleting it leaves 超市, 家.
        row(list, 0).findViewById(R.id.bt_delete_3).performClick();
        Stand.Until(() -> Customer.Er().CommonPlaceSize() == 2);
        agree("13600000003", list, "超市", "家");

        manager.findViewById(R.id.bt_back_1).performClick();
        // The manager's result is handed to main by hand, so that main's result handling runs
        // before its own list is checked.
        shadowOf(main).receiveResult(manager.getIntent(), shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        Stand.Settle();
        agree("13600000003", main.findViewById(R.id.ls_places), "超市", "家");

        main = Stand.Restart();
        agree("13600000003", main.findViewById(R.id.ls_places), "超市", "家");
    }

    @Test
    public void draggingInThePopupMovesThePlace() throws Exception {
        PageMain main = Stand.Login("13600000004");
        main.findViewById(R.id.bt_shi_jiao).performClick();
        add(main, "家", 30.27, 120.15);
        add(main, "公司", 30.28, 120.16);
        add(main, "学校", 30.29, 120.17);
        drag(main.findViewById(R.id.ls_places), 0, 2);
        agree("13600000004", main.findViewById(R.id.ls_places), "公司", "学校", "家");
    }

    /** Moves to either end and back, deletes the last and the only place, then adds again. */
    @Test
    public void movesAndDeletesKeepTheStoredOrder() throws Exception {
        PageMain main = Stand.Login("13600000005");
        main.findViewById(R.id.bt_shi_jiao).performClick();
        // All four places share one point; only their names tell them apart in the checks.
        for (String n : new String[] {"A", "B", "C", "D"}) add(main, n, 30, 120);
        // Index 0 to 3 moves A to the end, and B, C and D each shift up by one.
        move(main, 0, 3);
        // null skips the on-screen check, since these moves run as actions and not as touches.
        agree("13600000005", null, "B", "C", "D", "A");
        move(main, 3, 0);
        agree("13600000005", null, "A", "B", "C", "D");
        // An adjacent move in the middle swaps B and C; the move back at index 2 to 1 restores the
        // order.
        move(main, 1, 2);
        agree("13600000005", null, "A", "C", "B", "D");
        move(main, 2, 1);
        agree("13600000005", null, "A", "B", "C", "D");
        // Each index refers to the order left by the step before: index 3 is D, then index 1 is B,
        // leaving A, C.
        delete(main, 3);
        delete(main, 1);
        agree("13600000005", null, "A", "C");
        main.pop_commonPlace.NotifyDataChanged(); // as on the way back from the manager
        // E is appended after the remaining A and C, so additions go at the end even after
        // deletions.
        add(main, "E", 30, 120);
        agree("13600000005", null, "A", "C", "E");
        // Three deletions at index 0 empty the list, covering deletion of the last and only place.
        delete(main, 0);
        delete(main, 0);
        delete(main, 0);
        agree("13600000005", null);
        main.pop_commonPlace.NotifyDataChanged();
        // Adding to an empty list and then restarting checks that a single place survives.
        add(main, "F", 30, 120);
        main = Stand.Restart();
        agree("13600000005", main.findViewById(R.id.ls_places), "F");
    }

    /** Pans the map to the point, types the name in the popup's footer and presses its arrow. */
    private static void add(PageMain main, String name, double lat, double lng) {
        // The footer row sits at position before, one past the last place, because ls_places has
        // one extra item (see agree).
        Code.Map.MoveToImmediately(lat, lng, main.aMap);
        int before = Customer.Er().CommonPlaceSize();
        View foot = row(main.findViewById(R.id.ls_places), before);
        ((EditText) foot.findViewById(R.id.in_shi_jiao_name)).setText(name);
        foot.findViewById(R.id.ic_right_arrow).performClick();
        // An empty name is expected to change nothing, so there is no count to wait for.
        if (name.isEmpty()) Stand.Settle();
        else {
            // The list on screen keeps its count until the page is told of the new place.
            Stand.Replied(() -> FD.CommonPlace.GetALL().size() == before + 1);
            // FD already holds the new row here while the customer still has the old count, so the
            // customer is updated only after the write.
            assertEquals(before, Customer.Er().CommonPlaceSize());
            Stand.Until(() -> Customer.Er().CommonPlaceSize() == before + 1);
        }
    }

    private static void move(PageMain main, int from, int to) {
        // A one-element array lets the lambda set the flag; only callback code 1 sets it to true,
        // so a failure code never does.
        boolean[] done = {false};
        Customer.Er().Do(new CustomerMoveCommonPlace(from, to, main), (IntStrCB) (c, m) -> done[0] = c == 1);
        Stand.Until(() -> done[0]);
    }

    private static void delete(PageMain main, int index) {
        // Same pattern as move: done turns true only on callback code 1.
        boolean[] done = {false};
        Customer.Er().Do(new CustomerDeleteCommonPlace(index, main), (IntStrCB) (c, m) -> done[0] = c == 1);
        Stand.Until(() -> done[0]);
    }

    private static View row(RecyclerView list, int position) {
        // Settling first lets the list lay out; findViewByPosition returns null for a position
        // with no attached view.
        Stand.Settle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A long press on the row, then the finger moves down one row at a time and lifts (an upward drag would need the list to scroll). */
    private static void drag(RecyclerView list, int from, int to) {
        View start = row(list, from);
        // The touch lands 10px inside the row's left edge, at its vertical centre.
        float x = start.getLeft() + 10, y = (start.getTop() + start.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper is idled past the long-press timeout so the drag has begun before the
        // first move.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        for (int k = 1; k <= to - from; k++) {
            // y advances one row height per step, and each event adds 4px so the finger sits just
            // past the next row's edge; from 0 to 2 makes two moves.
            y += start.getHeight();
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + 4, 0));
            // 100 ms of looper time lets the list react to each move before the next one.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The finger lifts where the last move left it.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 4, 0));
        Stand.Settle();
    }


    /** The list shown (if given), the customer, the local database and the stand-in hold these names in this order. */
    @SuppressWarnings("unchecked")
    private void agree(String phone, RecyclerView shown, String... expected) throws Exception {
        // want is the expected order; the other three lists are filled from the customer, the FD
        // rows and the server.
        List<String> want = Arrays.asList(expected), mine = new ArrayList<>(), stored = new ArrayList<>(), served = new ArrayList<>();
        for (int i = 0; i < Customer.Er().CommonPlaceSize(); i++) mine.add(Customer.Er().GetCommonPlace(i).GetName());
        assertEquals(want, mine);
        if (shown != null) {
            Stand.Settle();
            // ls_places has one item more than it has places (the footer that add types into), so
            // one is subtracted; for 3 names its count is 4. The manager list has no such extra
            // item.
            assertEquals(want.size(), shown.getAdapter().getItemCount() - (shown.getId() == R.id.ls_places ? 1 : 0));
            for (int i = 0; i < want.size(); i++) assertEquals(want.get(i), ((TextView) row(shown, i).findViewById(R.id.tx_di_biao_name)).getText().toString());
        }
        Map<String, String> byID = new HashMap<>();
        // Rows are keyed by id and then read in the order of FD.Customer's link ids, so the stored
        // order comes from the links and not from the row order.
        for (FD_CommonPlace p : FD.CommonPlace.GetALL()) byID.put(p.id, p.name);
        for (String id : FD.Customer.GetCommonPlaceLinks()) stored.add(byID.get(id));
        assertEquals(want, stored);
        // The row count must equal the expected count, so a deleted place may not leave its row
        // behind.
        assertEquals(want.size(), byID.size());
        // The server's customers map is keyed by phone number, which is why agree takes the phone.
        Object customer = ((Map<String, Object>) field(server.store, "customers")).get(phone);
        Map<String, Object> places = (Map<String, Object>) field(server.store, "places");
        // placeLink holds place ids in order, and each id is resolved to its name through the
        // places map.
        for (String id : (List<String>) field(customer, "placeLink")) served.add((String) field(places.get(id), "name"));
        assertEquals(want, served);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class; setAccessible
        // allows reading private ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
