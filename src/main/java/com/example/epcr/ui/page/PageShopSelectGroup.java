/*
 * Lets the user pick a shop group on a map and puts the shop named by the start bundle's ShopID
 * into it. onCreate passes creation to the map view, then viewInit wires the back button, the
 * group list and the confirm button. initMap styles the map, registers tap, marker-drag and
 * map-loaded listeners, and centers on the customer's stored position. Picking a group, either in
 * the list or by tapping inside its polygon, moves the highlight fill from the old polygon in
 * tempPolygon to the new one. Confirming sends one of two requests through Customer.Er().Do, and a
 * result code of 1 finishes the page with a result.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerCollectShop;
import com.example.epcr.job.action.CustomerShopGroupAddShop;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.ui.element.Ls_ShopGroupsInSelectPage;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 门店加入批量管理区域的选择页面: 选中一个区域后, 将门店加入该区域.<br/>
 * </pre>
 */
public class PageShopSelectGroup extends __Activity {
    /**
     * Read from the start bundle after the listeners are wired, and null when there is no bundle;
     * only the confirm button reads it.
     */
    String shopID;
    ImageView bt_back, bt_add_area;
    View bt_que_ding;
    Ls_ShopGroupsInSelectPage ls_shopGroupsInSelectPage;

    //......1. 创建区域
    //......2. 编辑区域
    //......0.UI导航
    int state = 0;
    MapView mapView = null;
    AMap aMap = null;
    UiSettings mapSettings;
    /**
     * Polygons keyed by shop group index. They stay empty until onMapLoaded runs showPolygons.
     */
    SparseArray<Polygon> tempPolygon = new SparseArray<>();
    /**
     * tempPolyline and tempMarks feed the marker-drag listener, which redraws the polyline from
     * the markers' current positions.
     */
    Polyline tempPolyline = null;
    List<Marker> tempMarks = null;

    /**
     * These are the values of state; onBackPressed finishes the page only when state is ST_NORMAL.
     */
    public static final int ST_CREATE_AREA = 1;
    public static final int ST_EDIT_AREA = 2;
    public static final int ST_NORMAL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shop_select_group);
        Code.UI.SetStatusBarMode(this, true);

        //......Map
        mapView = this.findViewById(R.id.map_amap);
        // The map view has to get onCreate before getMap is used, and it receives the other
        // lifecycle calls below.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        mapSettings = aMap.getUiSettings();
        //......View
        viewInit();
        initMap();
        // shopID can be read after the listeners are set because they only read it when clicked.
        Bundle b = Code.UI.GetStartBundle(this);
        if (b != null) {
            shopID = b.getString("ShopID", null);
        }
    }

    protected void viewInit() {
        bt_back = this.findViewById(R.id.bt_back_1);
        ls_shopGroupsInSelectPage = this.findViewById(R.id.ls_shop_groups_in_select_page);
        bt_add_area = this.findViewById(R.id.bt_add_area);
        bt_que_ding = this.findViewById(R.id.bt_que_ding);

        bt_back.setOnClickListener(view -> this.finish());

        // group_id is used both as the index passed to GetShopGroup and as the tempPolygon key.
        ls_shopGroupsInSelectPage.SetOnItemClicked(group_id -> {
            ShopGroup sg = Customer.Er().GetShopGroup(group_id);
            Code.Map.MoveTo(sg.GetCenter().latitude, sg.GetCenter().longitude, aMap);

            //...旧的取消高亮
            int oldIndex = ls_shopGroupsInSelectPage.GetOldSelectedIndex();
            Polygon poly = tempPolygon.get(oldIndex);
            // Lookups return null before the map has loaded or for a key with no entry, and the
            // null checks skip those cases.
            if (poly != null) {
                // The mask gives 0x88CCCCCC: the alpha 0xAA & 0xCC is 0x88, and each color channel
                // 0xFF & 0xCC is 0xCC.
                poly.setFillColor(0xAAFFFFFF & 0xCCCCCCCC);
            }
            //......新的高亮
            poly = tempPolygon.get(group_id);
            if (poly != null) {
                poly.setFillColor(getResources().getColor(R.color.n999));
            }
        });

        bt_add_area.setOnClickListener(this::onAddAreaClicked);

        bt_que_ding.setOnClickListener(v -> {
            // Index 0 is [全部], which means no group is selected, and the button then does nothing.
            int groupIndex = ls_shopGroupsInSelectPage.GetSelectedIndex();
            if (groupIndex <= 0)
                return;
            // Here the selected list index is used directly as the group index.
            ShopGroup group = Customer.Er().GetShopGroup(groupIndex);
            CustomerCollectShop apiCollect;
            CustomerShopGroupAddShop apiAddShop;
            // Both requests share this callback. Code 1 finishes the page with result code 1 and a
            // bundle holding the code, then shows a toast. Any other code logs the message and
            // shows a congestion toast, leaving the page open.
            IntStrCB onJoined = (code, msg) -> {
                if (code == 1) {
                    Bundle b = new Bundle();
                    b.putInt("CustomerCollectShop.r", code);
                    Code.UI.FinishWithResult(1, this, b);
                    Code.UI.MakeToast("已加入指定区域", this);
                }
                else {
                    GongJu.Log(msg);
                    Code.UI.MakeToast("网络拥堵!", this);
                }
            };

            // There are three cases. An unknown shop is collected and placed in the group in one
            // request. A known shop outside the group is added to it. A shop already in the group
            // only gets a toast, and no request is sent.
            if (Customer.Er().GetShop(shopID) == null) {
                //......无此门店, 创建一个门店并直接加入指定群组
                apiCollect = new CustomerCollectShop(shopID, group.GetID(), this);
                Customer.Er().Do(apiCollect, onJoined);
            } else {
                //......门店已存在且未绑定此区域
                if (group.IsHasShop(shopID) == false) {
                    apiAddShop = new CustomerShopGroupAddShop(group.GetID(), shopID, this);
                    Customer.Er().Do(apiAddShop, onJoined);
                } else {
                    Code.UI.MakeToast("已包含在此区域!", this);
                }
            }
        });
    }

    private void initMap() {
        //......去掉各类控件和图层
        aMap.setTrafficEnabled(false);
        aMap.showIndoorMap(false);
        aMap.showBuildings(false);
        aMap.showMapText(false);
        //......地图类型
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(App.GetMapStyle())
                .setStyleExtraData(App.GetMapStyleExtra());
        aMap.setCustomMapStyle(customMapStyleOptions);

        //......找到点击的区域, 编辑样式
        aMap.addOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<LatLng> data;
                int i = 0;
                // List row i matches shop group i + 1. For example, a tap inside group 1 selects
                // row 0. Groups without points are skipped, and the first polygon that contains
                // the tap wins. There is one row fewer than groups.
                while (i < Customer.Er().ShopGroupSize() - 1) {
                    // With four groups the loop runs i = 0, 1, 2 and tests groups 1, 2 and 3, so
                    // group 0 is never hit-tested; the bound is read again on each pass.
                    data = Customer.Er().GetShopGroup(i + 1).GetPoints();
                    if (data == null) {
                        i++;
                        continue;
                    }
                    if (Code.Map.IsPolygonContainsPoint(data, latLng)) {
                        ls_shopGroupsInSelectPage.SetSelected(i);
                        //...旧的取消高亮
                        int oldIndex = ls_shopGroupsInSelectPage.GetOldSelectedIndex();
                        Polygon poly = tempPolygon.get(oldIndex);
                        if (poly != null) {
                            poly.setFillColor(0xAAFFFFFF & 0xCCCCCCCC);
                        }
                        //......新的高亮
                        poly = tempPolygon.get(i + 1);
                        if (poly != null) {
                            poly.setFillColor(getResources().getColor(R.color.n999));
                        }
                        // The loop stops at the first match, so overlapping polygons never
                        // highlight two groups at once.
                        break;
                    }
                    i++;
                }
            }
        });

        //......Marker交互
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                // Builds the outline from the markers in list order and then appends the first one
                // again, so three markers give four points and a closed ring. tempMarks and
                // tempPolyline must both be set before any marker is dragged.
                List<LatLng> data = new ArrayList<>();
                for (int i = 0; i < tempMarks.size(); i++) {
                    data.add(tempMarks.get(i).getPosition());
                }
                //......闭合起来
                data.add(tempMarks.get(0).getPosition());
                tempPolyline.setPoints(data);
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }
        });

        //......地图加载完成后才绘制多边形
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                GongJu.Log("@@ PageShopSelectGroup.onMapLoaded>> 绘制多边形;");
                // Until this runs, tempPolygon is the empty array from its declaration, so the
                // highlight lookups return null and are skipped.
                showPolygons();
            }
        });

        //......关闭控件
        mapSettings.setZoomControlsEnabled(false);
        mapSettings.setCompassEnabled(false);
        mapSettings.setMyLocationButtonEnabled(false);
        mapSettings.setScaleControlsEnabled(false);
        mapSettings.setLogoBottomMargin(GongJu.dpToPx(this, 20));
        mapSettings.setLogoLeftMargin(GongJu.dpToPx(this, 20));
        mapSettings.setRotateGesturesEnabled(false);
        mapSettings.setTiltGesturesEnabled(false);

        //......中心点和缩放与进入时相同
        Code.Map.MoveTo(Customer.Er().GetLatitude(), Customer.Er().GetLongitude(), Customer.Er().GetZoom(), aMap);
    }

    private void showPolygons() {
        int size = Customer.Er().ShopGroupSize();
        // Sized to the group count; keys 0 to size - 1 each hold the polygon their group added to
        // aMap.
        tempPolygon = new SparseArray<>(size);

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
    }

    @Override
    public void onBackPressed() {
        // In any other state back is swallowed without finishing, since super.onBackPressed is
        // never called.
        if (state == ST_NORMAL) {
            finish();
        }
    }

    /*--------------------eventHandler----------------------*/

    private void onAddAreaClicked(View view) {

    }
}
