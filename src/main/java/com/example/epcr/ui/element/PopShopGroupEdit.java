/*
 * Lets the user mark a map area as a named shop group. ShopRectangle draws a rectangle polygon
 * around the current camera center with a draggable marker at each corner, and dragging any marker
 * redraws the polygon from the markers' positions; Show opens the name-entry popup. Confirm builds
 * a ShopGroup from the marker positions and runs CustomerCreateShopGroup through Customer.Er().Do.
 * Only when that reports code 1 does it hand the polygon to the group, clear the markers and
 * close. Both buttons read markers, so ShopRectangle must run before either is tapped.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerCreateShopGroup;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import java.util.ArrayList;
import java.util.List;

public class PopShopGroupEdit {
    //////////////    页面内常量(Const)    //////////////
    public final int DISMISS = 0;
    public final int SHOW = 1;

    //////////////    页面元素(UI)    //////////////
    View root;
    EditText in_goodsGroupName;
    TextView bt_cancle;
    TextView bt_ensure;

    Polygon rect;
    List<Marker> markers;

    //////////////    内部数据(Var)    //////////////
    int uiState = 0;

    //////////////    外部引用(Application)    //////////////
    Activity activity;
    PopupWindow popupWindow;
    AMap aMap;

    //////////////    工作方法    //////////////
    public PopShopGroupEdit(AMap aMap, PopupWindow pw, Activity activity) {
        this.activity = activity;
        this.popupWindow = pw;
        this.aMap = aMap;
        this.initView();
    }

    private void initView() {
        this.root = LayoutInflater.from(this.activity).inflate(R.layout.pop_shopgroup_edit, null);
        this.in_goodsGroupName = root.findViewById(R.id.edt_string_input);
        this.bt_cancle = this.root.findViewById(R.id.bt_cancle_1);
        this.bt_ensure = this.root.findViewById(R.id.bt_ensure_1);
        this.bt_cancle.setOnClickListener(v -> {
            this.Dismiss();
            if (null != rect) {
                rect.remove();
            }
            this._removePoinst();
        });
        this.bt_ensure.setOnClickListener(v -> {
            String sg = in_goodsGroupName.getText().toString();
            // An empty name stops here with a toast and leaves the popup, polygon and markers in
            // place.
            if (null == sg || sg.isEmpty()) {
                Code.UI.MakeToast("请输入组名称", this.activity);
                return;
            }

            ShopGroup g = new ShopGroup();
            g.SetName(sg);
            // Null entries are skipped because _removePoinst leaves nulls in the list instead of
            // shrinking it.
            for (int p = 0; p < this.markers.size(); ++p) {
                Marker marker = this.markers.get(p);
                if (null == marker)
                    continue;
                g.AddPoint(marker.getPosition());
            }
            CustomerCreateShopGroup cc = new CustomerCreateShopGroup(g, this.activity);
            Customer.Er().Do(
                    cc,
                    (IntStrCB) (code, msg) -> {
                        // The polygon is handed to the group and the field is then nulled. A later
                        // cancel then sees null and skips removing a polygon the group now holds.
                        if (1 == code) {
                            g.SetPolygon(this.rect);
                            this.rect = null;
                            this._removePoinst();
                            this.Dismiss();
                        }
                    }
            );
        });
    }

    public void Show() {
        // The division runs first. On a screen 1080 px wide and 2340 px tall this gives 1080/20*19
        // = 1026 px wide by 2340/5 = 468 px high.
        this.popupWindow.setWidth(App.WidthPX() / 20 * 19);
        this.popupWindow.setHeight(App.HeightPX() / 5);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setContentView(this.root);
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.TOP, 0, 10);
    }

    /**
     * Each marker is removed from the map and its slot set to null, so the list keeps its size and
     * later loops must skip nulls.
     */
    private void _removePoinst() {
        for (int i = 0; i < this.markers.size(); ++i) {
            Marker m = this.markers.get(i);
            if (null == m)
                continue;
            m.remove();
            this.markers.set(i, null);
        }
    }

    public void Dismiss() {
        this.popupWindow.dismiss();
        this.uiState = this.DISMISS;
    }

    public void ShopRectangle() {
        // Stops a second rectangle from being drawn while one is up; Dismiss resets the state that
        // allows the next one.
        if (this.uiState == this.SHOW)
            return;
        // Offsets are in degrees. The rectangle spans 2 × 0.0006 = 0.0012 of latitude and 2 ×
        // 0.0012 = 0.0024 of longitude around the camera target. The corners go top-left,
        // bottom-left, bottom-right, top-right, so the outline does not cross itself.
        final double KBias = 0.0006;
        LatLng c = this.aMap.getCameraPosition().target;
        GongJu.Log(String.format("Lat: %s, Lng: %s;", String.valueOf(c.latitude), String.valueOf(c.longitude)));
        LatLng p1 = new LatLng(c.latitude + KBias, c.longitude - KBias*2);
        LatLng p2 = new LatLng(c.latitude - KBias, c.longitude - KBias*2);
        LatLng p3 = new LatLng(c.latitude - KBias, c.longitude + KBias*2);
        LatLng p4 = new LatLng(c.latitude + KBias, c.longitude + KBias*2);
        List<LatLng> ps = new ArrayList<>();
        ps.add(p1);
        ps.add(p2);
        ps.add(p3);
        ps.add(p4);
        this.rect = Code.UI.DrawRectangle(ps, this.aMap);
        this.markers = Code.UI.DrawRectPoints(ps, this.aMap);
        // This replaces any drag listener already on the map. On each drag step the polygon's
        // points are rebuilt from every marker in list order, not just from the dragged one.
        this.aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {
                List<LatLng> points = new ArrayList<>(markers.size());
                for (int i = 0; i < markers.size(); ++i) {
                    points.add(markers.get(i).getPosition());
                }
                rect.setPoints(points);
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }
        });
        this.uiState = this.SHOW;
    }
}
