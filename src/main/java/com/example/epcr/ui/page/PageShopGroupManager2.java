/*
 * Shows a styled AMap map with every shop group drawn as a polygon, next to a group list, for
 * managing groups. onCreate passes creation to the map view and looks up an optional target group
 * from the start bundle's ShopGroupID. It then runs viewInit and mapInit, and both of them branch
 * on that target. viewInit wires the list and the show-change button and preselects the target's
 * row. mapInit turns off map layers and controls, applies the app's custom style, and centers the
 * camera either on the target or on coordinates from the start bundle. Polygons are drawn only
 * after the map reports that it has loaded.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.ui.element.Ls_ShopGroupsInSelectPage;

/**
 * <pre>
 *     desc   : 营销片区管理页面. <br/>
 * </pre>
 */
public class PageShopGroupManager2 extends __Activity {
    View bt_add_area, bt_show_change, bt_delete_area;
    ImageView bt_back, ic_add_area, ic_show_change, ic_delete_area;
    TextView tx_title;
    Ls_ShopGroupsInSelectPage ls_shopGroupsInSelectPage;
    View lsShopGroupShopsInManager;

    /**
     * The activity passes its lifecycle calls on to this view, and aMap and mapSettings are taken
     * from it in onCreate.
     */
    TextureMapView mapView = null;
    AMap aMap = null;
    UiSettings mapSettings;
    /**
     * Null until the map-loaded callback runs uiShowPolygons; after that, each group index maps to
     * the polygon that group drew.
     */
    SparseArray<Polygon> tempPolygon = null;

    /**
     * Set only when the start bundle carries a ShopGroupID, and null otherwise; viewInit and
     * mapInit both choose their path by whether it is null.
     */
    ShopGroup targetShopGroup;

    public static final int UI_SHOW_INFO_NO_TARGET = 0;
    public static final int UI_SHOW_INFO_HAS_TARGET = 1;
    public static final int UI_SHOW_INFO_ADD_AREA = 2;
    public static final int UI_SHOW_SHOPS = 3;

    public static final int UI_REJOIN_GROUP_SELECT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shop_group_manager2);
        Code.UI.SetStatusBarMode(this, true);
        mapView = this.findViewById(R.id.map_amap);
        // The map view has to receive onCreate before getMap is called, so that aMap and its UI
        // settings exist when mapInit configures them.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        mapSettings = aMap.getUiSettings();

        Bundle startBundle = Code.UI.GetStartBundle(this);
        if (startBundle != null) {
            String groupID = startBundle.getString("ShopGroupID", null);
            if (groupID != null) {
                targetShopGroup = Customer.Er().GetShopGroup(groupID);
            }
        }

        // targetShopGroup is resolved above before these calls, because both of them read it.
        viewInit();
        mapInit();
    }

    private void viewInit() {
        bt_back = this.findViewById(R.id.bt_back_1);
        tx_title = this.findViewById(R.id.tx_title_10);
        bt_add_area = this.findViewById(R.id.bt_add_area);
        bt_show_change = this.findViewById(R.id.bt_show_change);
        bt_delete_area = this.findViewById(R.id.bt_delete_5);

        ic_add_area = this.findViewById(R.id.ic_add_area);
        ic_show_change = this.findViewById(R.id.ic_chong_ming_ming);
        ic_delete_area = this.findViewById(R.id.ic_delete_5);

        ls_shopGroupsInSelectPage = this.findViewById(R.id.ls_shop_groups_in_select_page);
        lsShopGroupShopsInManager = this.findViewById(R.id.ls_shopgroup_shops_2);

        // This only reveals the shop list; nothing in this class hides it again.
        bt_show_change.setOnClickListener(view -> {
            GongJu.Log("clicked...");
            lsShopGroupShopsInManager.setVisibility(View.VISIBLE);
        });

        //......如果有目标片区, 则选中
        if (targetShopGroup != null) {
            int i = Customer.Er().GetShopGroupIndex(targetShopGroup.GetID());
            // List rows sit one behind group indices, so a target at group index 3 selects row 2.
            ls_shopGroupsInSelectPage.SetSelected(i - 1);
        }
    }

    private void mapInit() {
        aMap.setTrafficEnabled(false);
        aMap.showIndoorMap(false);
        aMap.showBuildings(false);
        aMap.showMapText(false);

        mapSettings.setZoomControlsEnabled(false);
        mapSettings.setCompassEnabled(false);
        mapSettings.setMyLocationButtonEnabled(false);
        mapSettings.setScaleControlsEnabled(false);
        // Both logo margins are 20 dp, converted to pixels for the current screen density.
        mapSettings.setLogoBottomMargin(GongJu.dpToPx(this, 20));
        mapSettings.setLogoLeftMargin(GongJu.dpToPx(this, 20));
        mapSettings.setRotateGesturesEnabled(false);
        mapSettings.setTiltGesturesEnabled(false);

        //......地图类型
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(App.GetMapStyle())
                .setStyleExtraData(App.GetMapStyleExtra());
        aMap.setCustomMapStyle(customMapStyleOptions);

        // Polygons are drawn only once the map finishes loading, so tempPolygon stays null until
        // then.
        aMap.setOnMapLoadedListener(() -> {
            uiShowPolygons();
        });

        if (targetShopGroup == null) {
            Bundle startBundle = Code.UI.GetStartBundle(this);
            if (startBundle != null) {
                // Bundle.getDouble and getFloat return 0 for an absent key, so a bundle without
                // these keys passes latitude 0, longitude 0 and zoom 0 to MoveTo.
                double lat = startBundle.getDouble("Lat");
                double lng = startBundle.getDouble("Lng");
                float z = startBundle.getFloat("Zoom");
                Code.Map.MoveTo(lat, lng, z, aMap);
            }
        } else {
            // With a target, the camera centers on that group's center but keeps the customer's
            // stored zoom.
            float z = Customer.Er().GetZoom();
            LatLng center = targetShopGroup.GetCenter();
            Code.Map.MoveTo(center.latitude, center.longitude, z, aMap);
        }
    }

    private void uiShowPolygons() {
        int size = Customer.Er().ShopGroupSize();
        // Each call replaces tempPolygon with a fresh array. Every group from index 0 to size - 1
        // then adds its own polygon to aMap, and that polygon is stored under the group's index.
        tempPolygon = new SparseArray<>();

        for (int i = 0; i < size; i++) {
            Polygon p = Customer.Er().GetShopGroup(i).ShowPolygon(aMap);
            tempPolygon.append(i, p);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
