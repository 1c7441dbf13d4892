/*
 * Runs the main map screen. It sets up an AMap view centred on the customer's saved position and
 * draws every shop group as a polygon once the map has loaded. After each camera move it records
 * the groups whose centre is on screen, so a tap can be matched to the first of their polygons
 * that contains it, which opens that area's shop list. Buttons open the drawer, the common-place
 * popup, location recentring, the scan page and other pages; results under request code 1 replay
 * PageShopGroupManager.AreaChanges onto the polygon list. The camera's zoom and centre are saved
 * to the customer on pause and reapplied on the next map load, and a local broadcast receiver
 * passes new orders and order-state changes to the drawer list.
 */
package com.example.epcr.ui.page;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.example.epcr.R;
import com.example.epcr.base.amap.Locator;
import com.example.epcr.base.room.FD;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Order;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.ui.element.Ls_DongTai;
import com.example.epcr.ui.element.PopAreaShops;
import com.example.epcr.ui.element.PopCommonPlace;

import java.util.ArrayList;
import java.util.List;

public class PageMain extends __Activity {
    /**
     * Drawer root: bt_dong_tai opens it, Back closes it before anything else, and its left panel,
     * root_left, is set to 58% of the screen width in viewInit.
     */
    DrawerLayout root;
    CoordinatorLayout root_main, root_left;
    MapView mapView = null;
    AMap aMap = null;

    ImageView bt_dong_tai, bt_shi_jiao, bt_ding_wei, bt_scan, bt_area_manager, bt_mine;
    PopCommonPlace pop_commonPlace;
    PopAreaShops pop_areaShops;
    ConstraintLayout ls_bottom;
    Ls_DongTai ls_dongTai;

    UiSettings mapSettings;

    /**
     * Created in viewInit and rebuilt by the camera listener after every move; the map-click
     * listener reads it, so a tap before any move has finished matches no group.
     */
    List<ShopGroup> inScreenShopGroups = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_main);
        Code.UI.SetStatusBarMode(this, true);

        mapView = findViewById(R.id.map_amap);
        // MapView needs its own onCreate with the saved state before getMap returns the map; the
        // lifecycle overrides below forward resume, pause, save and destroy to it in the same way.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        mapSettings = aMap.getUiSettings();

        // mapInit must come first: viewInit hands aMap to both popups and reads the customer's
        // group count for the list that the camera listener fills.
        mapInit();
        viewInit();
        receiverInit();

        // onRequestPermissionsResult sets this flag whether the user grants or denies, so after
        // any answer this check skips the request.
        if (!App.IsHadRequestLocationPermission()) {
            Code.UI.RequestPermission(this);
        }
    }

    private void mapInit() {
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(App.GetMapStyle())
                .setStyleExtraData(App.GetMapStyleExtra()));

        aMap.setTrafficEnabled(false);
        aMap.showIndoorMap(false);
        aMap.showBuildings(true);
        aMap.showMapText(true);
        // Zoom stays within 14.0 to 16.9, and rotate and tilt gestures are off below; the 14.5
        // fallback in the load listener falls inside this range.
        aMap.setMaxZoomLevel(16.9f);
        aMap.setMinZoomLevel(14.0f);

        mapSettings.setZoomControlsEnabled(false);
        mapSettings.setCompassEnabled(false);
        mapSettings.setMyLocationButtonEnabled(false);
        mapSettings.setScaleControlsEnabled(false);
        mapSettings.setLogoBottomMargin(GongJu.dpToPx(this, 20.0f));
        mapSettings.setLogoLeftMargin(GongJu.dpToPx(this, 20.0f));
        mapSettings.setRotateGesturesEnabled(false);
        mapSettings.setTiltGesturesEnabled(false);

        // A stored coordinate of zero or below on either axis counts as unset, so for a fresh
        // customer with 0,0 the camera jumps to the fixed fallback coordinates; a negative
        // latitude or longitude is treated the same way.
        double mLat = Customer.Er().GetLatitude(), mLng = Customer.Er().GetLongitude();
        if (mLat <= 0 || mLng <= 0) {
            mLat = 39.904903676731095;
            mLng = 116.40187183564966;
        }
        Code.Map.MoveToImmediately(mLat, mLng, 15.5f, aMap);
        // The fix only updates the customer's stored position and does not move the camera;
        // onPause later overwrites that position with the camera centre.
        Locator.Start(this, () -> {
            Customer.Er().SetLatLng(Locator.GetLatitude(), Locator.GetLongitude());
        });


        // Polygons are drawn only after the map has loaded, and the saved zoom is applied at that
        // point; a saved zoom below 14, such as an unset 0, becomes 14.5.
        aMap.setOnMapLoadedListener(() -> {
            showPolygons();
            float zoom = Customer.Er().GetZoom();
            if (zoom < 14) zoom = 14.5f;
            Code.Map.Zoom(zoom, aMap);
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Rebuilt from scratch, so it holds only groups whose centre is inside the visible
                // area; a group with a null centre can never be tapped, even when part of its
                // polygon is in view.
                inScreenShopGroups.clear();
                int N = Customer.Er().ShopGroupSize();
                for (int i = 0; i < N; ++i) {
                    ShopGroup shopGroup = Customer.Er().GetShopGroup(i);
                    LatLng ll = shopGroup.GetCenter();
                    if (ll != null && Code.Map.IsLatLngInScreen(ll, aMap)) {
                        inScreenShopGroups.add(shopGroup);
                    }
                }
            }
        });
        aMap.addOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The first group whose polygon contains the tap wins. Groups with no points are
                // skipped; a tap outside every area closes the area's shops.
                int N = inScreenShopGroups.size();
                for (int i = 0; i < N; ++i) {
                    ShopGroup gr = inScreenShopGroups.get(i);
                    List<LatLng> points = gr.GetPoints();
                    if (points != null && Code.Map.IsPolygonContainsPoint(points, latLng)) {
                        pop_areaShops.NotifyDataChanged(gr);
                        showPopQuYuShops(true);
                        return;
                    }
                }
                showPopQuYuShops(false);
            }
        });
    }

    private void viewInit() {
        root = findViewById(R.id.root);
        root_main = findViewById(R.id.root_main);
        root_left = findViewById(R.id.root_left);
        bt_dong_tai = findViewById(R.id.bt_dong_tai);
        ls_dongTai = findViewById(R.id.ls_dong_tai);
        ls_bottom = findViewById(R.id.ls_bottom);
        bt_ding_wei = findViewById(R.id.bt_ding_wei);
        bt_shi_jiao = findViewById(R.id.bt_shi_jiao);
        bt_scan = findViewById(R.id.bt_scan);
        bt_area_manager = findViewById(R.id.bt_di_biao);
        bt_mine = findViewById(R.id.bt_mine);

        ViewGroup.LayoutParams pms = root_left.getLayoutParams();
        // Integer arithmetic: on a 1080 px wide screen, 1080 * 58 / 100 = 626 px.
        pms.width = App.WidthPX() * 58 / 100;
        root_left.setLayoutParams(pms);

        pop_commonPlace = findViewById(R.id.ls_common_place);
        pop_areaShops = findViewById(R.id.ls_place_shops);
        pop_areaShops.InitMap(aMap);

        inScreenShopGroups = new ArrayList<>(Customer.Er().ShopGroupSize());

        bt_dong_tai.setOnClickListener(v -> {
            GongJu.Log("clicked...");
            root.open();
        });
        // Toggles the common-place popup: it opens if hidden and closes if showing.
        bt_shi_jiao.setOnClickListener(v -> {
            if (pop_commonPlace.IsShowing())
                pop_commonPlace.Dissmis();
            else
                pop_commonPlace.Show();
        });

        pop_commonPlace.SetOutAMap(aMap);
        // The clicked position indexes the customer's common places directly, so the popup's rows
        // must follow that order; the popup is then hidden with setVisibility rather than Dissmis.
        pop_commonPlace.SetOnItemClickListener(() -> {
            int clickedPosition = pop_commonPlace.GetClickedPosition();
            CommonPlace cp = Customer.Er().GetCommonPlace(clickedPosition);
            Code.Map.MoveTo(cp.GetLatitude(), cp.GetLongitude(), aMap);
            pop_commonPlace.setVisibility(View.INVISIBLE);
        });
        pop_commonPlace.SetOnCommonPlaceManagerClicked(() -> {
            // Under REQ_FOR_COMMONPLACE_MANAGER, onActivityResult refreshes this popup when the
            // manager returns a positive result code.
            Code.UI.StartActivityForResult(this, PageCommonPlaceManager.class, REQ_FOR_COMMONPLACE_MANAGER);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });
        // The position indexes the shop IDs of the group that the popup is currently showing, and
        // that shop's ID goes to PageShop under "ShopID".
        pop_areaShops.SetOnItemClickedCB((position) -> {
            String shopID = pop_areaShops.GetShowShopGroup().GetShopID(position);
            Bundle extra = new Bundle();
            extra.putString("ShopID", shopID);
            Code.UI.StartActivity(this, PageShop.class, extra);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });
        pop_areaShops.SetOnEmptyClickedCB(() -> showPopQuYuShops(false));
        // Passes the camera centre, the zoom and the area's ID (shopID goes unused) under request
        // code 1. The static callback is set on PageShopGroupManager before the page starts so
        // that page can hide this area popup.
        pop_areaShops.SetOnManagerClickedCB((shopID, areaID) -> {
            Bundle extra = new Bundle();
            LatLng latLng = aMap.getCameraPosition().target;
            extra.putDouble("Lat", latLng.latitude);
            extra.putDouble("Lng", latLng.longitude);
            extra.putFloat("Zoom", aMap.getCameraPosition().zoom);
            extra.putString("ShopGroupID", areaID);

            PageShopGroupManager.SetOnGlobalLayoutCB(() -> showPopQuYuShops(false));
            Code.UI.StartActivityForResult(this, PageShopGroupManager.class, 1, extra);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });

        bt_ding_wei.setOnClickListener(v -> {
            // Moves straight to the last known fix, then restarts location. If the new fix lies
            // more than 5 metres from it (calculateLineDistance returns metres), the camera moves
            // again; a drift of 3 m leaves it where it is.
            double lat = Locator.GetLatitude(), lng = Locator.GetLongitude();
            Code.Map.MoveTo(lat, lng, Customer.Er().GetZoom(), aMap);
            Locator.Start(this, () -> {
                double now_lat = Locator.GetLatitude(), now_lng = Locator.GetLongitude();
                LatLng begin = new LatLng(lat, lng), end = new LatLng(now_lat, now_lng);
                if (AMapUtils.calculateLineDistance(begin, end) > 5) {
                    Code.Map.MoveTo(now_lat, now_lng, Customer.Er().GetZoom(), aMap);
                }
            });
        });

        bt_scan.setOnClickListener(v -> {
            // Camera permission uses request code 2, which onRequestPermissionsResult ignores, so
            // after granting the user presses scan again to open the page.
            if (ContextCompat.checkSelfPermission(PageMain.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(PageMain.this, permissions, 2);
            } else {
                Code.UI.StartActivity(this, PageCamareScan.class);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });

        // Opens the area manager at the current camera centre and zoom with no ShopGroupID, under
        // the same request code 1 that the area popup's manager button uses.
        bt_area_manager.setOnClickListener(v -> {
            CameraPosition pos = aMap.getCameraPosition();
            LatLng latLng = pos.target;
            Bundle extra = new Bundle();
            extra.putDouble("Lat", latLng.latitude);
            extra.putDouble("Lng", latLng.longitude);
            extra.putFloat("Zoom", pos.zoom);
            Code.UI.StartActivityForResult(this, PageShopGroupManager.class, 1, extra);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });
        bt_mine.setOnClickListener(v -> {
            // For result: the area manager opened from PageSelf forwards its result here.
            Code.UI.StartActivityForResult(this, PageSelf.class, 1);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });
    }

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private NewOrderReceiver newOrderReceiver;

    /**
     * Registered on the application context's LocalBroadcastManager, so only broadcasts sent
     * through that manager with these two actions reach NewOrderReceiver; onDestroy unregisters
     * it.
     */
    private void receiverInit() {
        localBroadcastManager = LocalBroadcastManager.getInstance(App.Context());
        intentFilter = new IntentFilter();
        intentFilter.addAction("MSG_NEW_ORDER");
        intentFilter.addAction("MSG_ORDER_STATE");
        newOrderReceiver = new NewOrderReceiver();
        localBroadcastManager.registerReceiver(newOrderReceiver, intentFilter);
    }

    /**
     * Must differ from 1, which the area manager and PageSelf share in onActivityResult.
     */
    public static final int REQ_FOR_COMMONPLACE_MANAGER = 10;

    /**
     * bt_dong_tai is hidden while the area popup shows and reappears when it closes, so the two
     * never show together.
     */
    protected void showPopQuYuShops(boolean show) {
        if (show) {
            pop_areaShops.setVisibility(View.VISIBLE);
            bt_dong_tai.setVisibility(View.INVISIBLE);
        } else {
            pop_areaShops.setVisibility(View.INVISIBLE);
            bt_dong_tai.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index i holds the polygon of the customer's group i, in the order showPolygons added them;
     * onActivityResult edits it by the indexes that the area manager reports.
     */
    ArrayList<Polygon> shopGroupPolygons = null;

    /**
     * Called from the map-load listener; it replaces the list and also stores each polygon on its
     * group so the group can refer to it later.
     */
    private void showPolygons() {
        shopGroupPolygons = new ArrayList<>();
        int N = Customer.Er().ShopGroupSize();
        for (int i = 0; i < N; ++i) {
            ShopGroup shopGroup = Customer.Er().GetShopGroup(i);
            Polygon polygon = shopGroup.ShowPolygon(aMap);
            shopGroup.SetPolygon(polygon);
            shopGroupPolygons.add(polygon);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer, then the common-place popup, then the area popup, one per press,
        // before the default Back action.
        if (root.isOpen()) root.close();
        else if (pop_commonPlace.IsShowing()) pop_commonPlace.Dissmis();
        else if (pop_areaShops.getVisibility() == View.VISIBLE) showPopQuYuShops(false);
        else super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                Bundle fini = Code.UI.GetFinishBundle(data);
                if (fini == null) break;
                // Each AreaChanges entry is (kind, (index, groupID)): kind 0 removes the polygon
                // at index, 1 appends a new polygon for groupID, 2 replaces the polygon at index
                // with a redrawn one. Entries apply in order, so [(0,(2,_)),(1,(_,"a"))] first
                // drops polygon 2, shifting later ones down by one, then appends group a's.
                if (fini.getBoolean("AreaChanged", false)) {
                    ArrayList<Pair<Integer, Pair<Integer, String>>> areaChanges = PageShopGroupManager.AreaChanges;
                    int N = areaChanges.size();
                    for (int i = 0; i < N; ++i) {
                        Pair<Integer, Pair<Integer, String>> oneAC = areaChanges.get(i);
                        if (oneAC.first == 0) {
                            int indexOfShopGroup = oneAC.second.first;
                            shopGroupPolygons.get(indexOfShopGroup).remove();
                            shopGroupPolygons.remove(indexOfShopGroup);
                            continue;
                        }
                        if (oneAC.first == 1) {
                            String shopGroupID = oneAC.second.second;
                            ShopGroup gr = Customer.Er().GetShopGroup(shopGroupID);
                            Polygon p = gr.ShowPolygon(aMap);
                            gr.SetPolygon(p);
                            shopGroupPolygons.add(p);
                            continue;
                        }
                        if (oneAC.first == 2) {
                            int indexOfShopGroup = oneAC.second.first;
                            String shopGroupID = oneAC.second.second;
                            ShopGroup gr = Customer.Er().GetShopGroup(shopGroupID);
                            Polygon p1 = shopGroupPolygons.get(indexOfShopGroup);
                            p1.remove();

                            Polygon p = gr.ShowPolygon(aMap);
                            gr.SetPolygon(p);

                            shopGroupPolygons.set(indexOfShopGroup, p);
                        }
                    }
                }
            }
            break;
            case REQ_FOR_COMMONPLACE_MANAGER: {
                // Only a positive result code refreshes the popup's list; any other code leaves it
                // as it was.
                if (resultCode > 0) {
                    pop_commonPlace.NotifyDataChanged();
                }
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        GongJu.Log("@@ onRequestionPermissionsResult...");
        // Request code 1 is the location request (Code.UI.RequestPermission); 2, the camera's, needs nothing here.
        if (requestCode != 1) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GongJu.Log("@@ 允许了定位权限...");
            // On grant, location starts and the camera moves to the first fix once it arrives.
            Locator.Start(this, () -> {
                Code.Map.MoveTo(Locator.GetLatitude(), Locator.GetLongitude(), aMap);
            });
        } else
            GongJu.Log("@@ 拒绝了定位权限...");
        App.SetHadRequestLocationPermission(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the exit animation that would otherwise play after finish.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving the camera rather than the GPS fix lets the next map load reopen where the user
        // left off; the zoom is written only when it has changed.
        CameraPosition pos = aMap.getCameraPosition();
        if (Customer.Er().GetZoom() != pos.zoom)
            Customer.Er().SetZoom(pos.zoom);
        Customer.Er().SetLatLng(pos.target.latitude, pos.target.longitude);
        mapView.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Pairs with the registration in receiverInit; this stops broadcasts reaching a destroyed
        // page.
        localBroadcastManager.unregisterReceiver(newOrderReceiver);
    }

    /**
     * Handles the two actions that receiverInit registers: order-state changes refresh the
     * drawer's states, and a new order is added to the drawer list.
     */
    class NewOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("MSG_ORDER_STATE".equals(intent.getAction())) {
                GongJu.Log("@@ PageMain.onReceive.MSG_ORDER_STATE...");
                String orderID = intent.getStringExtra("OrderID");
                // The state defaults to -1 when the extra is missing. A pushed positive state for a
                // known order is applied and saved; a broadcast without extras follows a sync that
                // has already applied the states. Either way the drawer shows the orders' states.
                int state = intent.getIntExtra("State", -1);
                if (orderID != null && state > 0) {
                    Order order = Customer.Er().GetOrder(orderID);
                    if (order == null) return;
                    FD.Order.SetShopOrderState(orderID, state);
                    order.SetState(state);
                }
                ls_dongTai.NotifyDingDanStateChange();
                return;
            }
            if ("MSG_NEW_ORDER".equals(intent.getAction())) {
                GongJu.Log("@@ PageMain.onReceive.MSG_NEW_ORDER...");
                // The new order is the customer's saved copy of the static PageShop.orderIt, which
                // must be set before MSG_NEW_ORDER is broadcast; orderIt itself stays the shop's cart.
                Order orderIt = Customer.Er().GetOrder(PageShop.orderIt.GetID());
                ls_dongTai.AddDingDan(orderIt);
            }
        }
    }
}
