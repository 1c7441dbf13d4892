/*
 * Drives PageMain under Robolectric against the server that Stand.Server starts before each test,
 * checking what the map shows and where each button leads. Helpers feed a device position through
 * the shadow LocationManager, run a customer action and wait for its callback, build square areas
 * around a point, and tap the map at a coordinate by projecting it to screen pixels. The areas and
 * collected shops are made through the app's own actions, so the checks after Stand.Restart see
 * only what the app itself saved and synced.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.job.action.ActionBase;
import com.example.epcr.job.action.CustomerBrowseShop;
import com.example.epcr.job.action.CustomerCollectShop;
import com.example.epcr.job.action.CustomerCreateShopGroup;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** PageMain: the customer's areas on the map, locate me, and the page's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PageMainTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so each test starts with the server Stand.Server sets up.
        Stand.Server();
    }

    /** The device's position, as the location stand-in reads it. */
    private void fix(double lat, double lng) {
        // Goes through the application's LocationManager, so any part of the app that asks this
        // service for a position receives this fix.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamped with the current clock, so the fix carries a time of now rather than zero.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    private void done(PageMain main, ActionBase job) {
        // A one-element array lets the lambda write the result. 0 means no reply yet, 1 a reply
        // with code 1, and -1 any other code.
        int[] got = {0};
        Customer.Er().Do(job, (IntStrCB) (code, msg) -> got[0] = code == 1 ? 1 : -1);
        // Blocks until the callback has written something; a code other than 1 then fails the
        // assertion below.
        Stand.Until(() -> got[0] != 0);
        assertEquals(1, got[0]);
    }

    /** A square area of about 400 m around the point, made by the app's own action. */
    private ShopGroup area(PageMain main, String name, int color, double lat, double lng) {
        ShopGroup g = new ShopGroup();
        g.SetName(name);
        g.SetColor(color);
        List<LatLng> points = new ArrayList<>();
        // Corners are the point plus or minus 0.002 degrees on each axis, listed so they go round
        // the square. For 30.2741, 120.1551 that spans latitudes 30.2721 to 30.2761 and longitudes
        // 120.1531 to 120.1571.
        points.add(new LatLng(lat - 0.002, lng - 0.002));
        points.add(new LatLng(lat - 0.002, lng + 0.002));
        points.add(new LatLng(lat + 0.002, lng + 0.002));
        points.add(new LatLng(lat + 0.002, lng - 0.002));
        g.SetPoints(points);
        done(main, new CustomerCreateShopGroup(g, main));
        return g;
    }

    private void tap(MapView map, LatLng at) {
        // The map's current projection turns the coordinate into screen pixels, so the tap lands
        // wherever that point is drawn at this camera.
        Point p = map.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same pixel, 50 ms apart, make one tap. Stand.Settle then lets
        // the page react before the caller checks.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        Stand.Settle();
    }

    private static LatLng camera(PageMain main) {
        return ((MapView) main.findViewById(R.id.map_amap)).getMap().getCameraPosition().target;
    }

    @Test
    public void myAreasShowOnTheMapAndOpenTheirShops() {
        // The fix is set before login, so a position is already there when the page starts.
        fix(30.2741, 120.1551);
        PageMain main = Stand.Login("13500000001");
        // The second area's centre is 0.006 degrees further east, so its square (120.1591 to
        // 120.1631) does not overlap the first.
        ShopGroup a = area(main, "湖滨", 0x5AFF0000, 30.2741, 120.1551);
        area(main, "南山", 0x5A0000FF, 30.2741, 120.1611);
        // Each shop is browsed before it is collected into the first area, the same order the
        // app's pages use.
        for (String shop : new String[] {"5f3a9c2e7b1d4a6c8e0f1a01", "5f3a9c2e7b1d4a6c8e0f1a02"}) {
            done(main, new CustomerBrowseShop(shop, main));
            done(main, new CustomerCollectShop(shop, a.GetID(), main));
        }

        // The next start: the saved password logs in, the sync brings the areas, the map opens where it was.
        main = Stand.Restart();
        MapView map = main.findViewById(R.id.map_amap);
        AMap aMap = map.getMap();
        // After the restart, the camera target equals the customer's saved latitude and longitude
        // rather than a new fix.
        assertEquals(new LatLng(Customer.Er().GetLatitude(), Customer.Er().GetLongitude()), camera(main));
        List<Integer> colours = new ArrayList<>();
        for (Polygon p : aMap.getPolygons()) colours.add(p.getFillColor());
        // The fill colours come back in the order the areas were created.
        assertEquals(List.of(0x5AFF0000, 0x5A0000FF), colours);

        View cards = main.findViewById(R.id.ls_place_shops);
        // A tap inside the first area shows its shop cards, and its list holds the two shops
        // collected into it.
        tap(map, new LatLng(30.2741, 120.1551));
        assertEquals(View.VISIBLE, cards.getVisibility());
        RecyclerView shops = cards.findViewById(R.id.ls_shop_group_shops);
        assertEquals(2, shops.getChildCount());
        // The second card opens PageShop, whose start bundle carries that shop's ID.
        shops.getChildAt(1).performClick();
        PageShop shop = Stand.Next(main, PageShop.class);
        assertEquals("5f3a9c2e7b1d4a6c8e0f1a02", Code.UI.GetStartBundle(shop).getString("ShopID"));

        // 120.1481 is 0.005 degrees west of the first square's edge at 120.1531, so it is outside
        // both areas and the cards become INVISIBLE rather than GONE.
        tap(map, new LatLng(30.2741, 120.1481));
        assertEquals(View.INVISIBLE, cards.getVisibility());
    }

    @Test
    public void locateMeMovesTheMapToTheFix() {
        fix(30.2741, 120.1551);
        PageMain main = Stand.Login("13500000002");
        // Login asks for fine location among its permissions. Granting them and replaying the
        // result is what lets the page centre on the fix.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Two grant results are passed, one for each permission this request is expected to hold.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Stand.Settle();
        assertEquals(new LatLng(30.2741, 120.1551), camera(main));
        // The app records that the location request has been made.
        assertTrue(App.IsHadRequestLocationPermission());

        // A different fix; pressing locate-me moves the camera onto it exactly.
        fix(30.2592, 120.1302);
        main.findViewById(R.id.bt_ding_wei).performClick();
        Stand.Settle();
        assertEquals(new LatLng(30.2592, 120.1302), camera(main));

        // A fix within 5 m of where the map was sent leaves it there.
        fix(30.25921, 120.1302);
        // This fix differs by 0.00001 degrees of latitude, about 1.1 m, so the camera keeps its
        // earlier target.
        main.findViewById(R.id.bt_ding_wei).performClick();
        Stand.Settle();
        assertEquals(new LatLng(30.2592, 120.1302), camera(main));
    }

    @Test
    public void theButtonsReachTheirPages() {
        PageMain main = Stand.Login("13500000003");
        // The camera target before any button is pressed, used later to show that the camera
        // permission flow leaves the map alone.
        LatLng before = camera(main);

        // bt_mine opens PageSelf, and finding its it_about item shows that layout loaded.
        main.findViewById(R.id.bt_mine).performClick();
        assertNotNull(Stand.Next(main, PageSelf.class).findViewById(R.id.it_about));

        // The scan page waits for the camera permission; granting it does not move the map.
        main.findViewById(R.id.bt_scan).performClick();
        // The first press starts the permission request activity instead of the scan page.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));
        // A fix is set before granting, so any camera move caused by the grant would show up as a
        // changed target.
        fix(30.2741, 120.1551);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Stand.Settle();
        assertEquals(before, camera(main));
        // With the permission granted, the same button now opens PageCamareScan.
        main.findViewById(R.id.bt_scan).performClick();
        assertNotNull(Stand.Next(main, PageCamareScan.class).findViewById(R.id.bt_back_5));

        // bt_di_biao opens PageShopGroupManager.
        main.findViewById(R.id.bt_di_biao).performClick();
        assertNotNull(Stand.Next(main, PageShopGroupManager.class).findViewById(R.id.bt_back_1));

        // bt_shi_jiao toggles ls_common_place: the first press shows it and the second hides it.
        main.findViewById(R.id.bt_shi_jiao).performClick();
        assertTrue(main.findViewById(R.id.ls_common_place).isShown());
        main.findViewById(R.id.bt_shi_jiao).performClick();
        assertFalse(main.findViewById(R.id.ls_common_place).isShown());

        main.findViewById(R.id.bt_dong_tai).performClick();
        // The drawer slides as frames are drawn.
        View screen = main.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so each draw renders the whole window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty steps of 16 ms give 640 ms of main-looper time. Each step is followed by a full
        // draw, so the opening can run to its end before isOpen is checked.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.root)).isOpen());
        assertTrue(main.findViewById(R.id.ls_dong_tai).isShown());
    }
}
