/*
 * Runs a map screen where the customer's shop groups are drawn as filled polygons. One group at a
 * time can be selected and shown with an outline and draggable vertex markers, then renamed,
 * recoloured, reshaped, deleted or opened as a shop list; a new group can also be drawn and saved.
 * A single uiState integer decides what each map tap, list tap and button press does, and the
 * __ui_* helpers each redraw one transition and usually set the state they end in. The editable
 * outline lives in tempPolyline and tempMarks, while tempPolygon holds each stored group's filled
 * polygon keyed by group index. Edits run as Customer.Er().Do jobs whose callbacks update the map
 * and lists only on code 1. Each successful create, modify or delete is logged to the static
 * AreaChanges list, which sets the AreaChanged flag returned on finish.
 */
package com.example.epcr.ui.page;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerCreateShopGroup;
import com.example.epcr.job.action.CustomerDeleteShopGroup;
import com.example.epcr.job.action.CustomerModifyShopGroup;
import com.example.epcr.job.action.CustomerShopGroupDeleteShop;
import com.example.epcr.job.action.CustomerShopRejoinShopGroup;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.ui.element.LsShopGroupShopsInManager;
import com.example.epcr.ui.element.Ls_ShopGroupsInSelectPage;
import com.example.epcr.ui.element.NumCount2UI;
import com.example.epcr.ui.element.PopColorSelector;
import com.example.epcr.ui.element.PopDeleteShopAreaDialog;
import com.example.epcr.ui.element.PopIntSelector;
import com.example.epcr.ui.element.PopShopOptions2;
import com.example.epcr.ui.element.PopShopOptionsInManager;

import java.util.ArrayList;
import java.util.List;

public class PageShopGroupManager extends __Activity {

    /**
     * Log of area edits since the last onCreate, which resets it. Each entry is (kind, (group
     * index, group ID)), with kind 0 for delete, 1 for create and 2 for modify. The back button
     * and onBackPressed only check whether it is non-empty to set the AreaChanged result flag.
     * Being public and static, it stays readable after this activity finishes.
     */
    public static ArrayList<Pair<Integer,Pair<Integer,String>>> AreaChanges;

    LsShopGroupShopsInManager lsShopGroupShopsInManager;
    View ve_color_hint,bt_add_area,bt_show_change;
    ImageView bt_back;
    TextView tx_title,tx_alpha_hint,bt_rejoin_ok,bt_edit_reset,bt_edit_ok;
    ImageView ic_add_area,ic_show_change,ic_delete_area;
    NumCount2UI bt_bian_shu_count;
    View bt_alpha_select,bt_color_selected;
    EditText in_shop_group_name;
    View bt_delete_area;
    Ls_ShopGroupsInSelectPage ls_shopGroupsInSelectPage;
    ConstraintLayout ve_area_edit,ve_shop_rejoin;

    PopIntSelector popIntSelector;
    PopColorSelector popColorSelector;
    PopDeleteShopAreaDialog popDeleteShopAreaDialog;
    PopShopOptionsInManager popShopOptionsInManager;
    PopShopOptions2 popShopOptions2;
    /**
     * One PopupWindow handed to the colour, alpha, delete-area and in-manager shop option pops;
     * onActivityResult dismisses it if it is still showing when a started page returns.
     */
    PopupWindow popupWindow = new PopupWindow();

    /**
     * Page states held in uiState: info panel with no group selected, info panel for a selected
     * group, drawing a new area, shop list of the target group, and choosing the group a shop
     * should move to.
     */
    public static final int UI_SHOW_INFO_NO_TARGET = 0;
    public static final int UI_SHOW_INFO_HAS_TARGET = 1;
    public static final int UI_SHOW_INFO_ADD_AREA = 2;
    public static final int UI_SHOW_SHOPS = 3;
    public static final int UI_REJOIN_GROUP_SELECT = 4;

    /**
     * Read by most listeners to decide what a tap means. The __ui_* helpers set it, and some
     * callers overwrite it right after calling them.
     */
    int uiState = UI_SHOW_INFO_NO_TARGET;

    TextureMapView mapView = null;
    AMap aMap = null;
    UiSettings mapSettings;

    /**
     * Group being shown or edited. It is null when nothing is selected, and the add-area button
     * clears it while a new area is drawn.
     */
    ShopGroup targetShopGroup;
    /**
     * Alpha step from 0 to 10 in tenths. reCountPolylineColor scales it to a 0–255 byte, and the
     * alpha label shows it as 0.x or 1.0.
     */
    int tempAlpha = 3;
    /**
     * Base colour from the colour picker or from the selected group. Only its red, green and blue
     * channels are used; the alpha always comes from tempAlpha.
     */
    int tempColor;
    /**
     * Filled polygon of each stored group, keyed by the index passed to GetShopGroup.
     * uiShowPolygons builds it once the map has loaded, so it is null before that.
     */
    SparseArray<Polygon> tempPolygon = null;
    /**
     * Editable outline of the selected or new area. Every setPoints call in this class closes the
     * point list by repeating the first vertex at the end, and the save handler drops that last
     * point again.
     */
    Polyline tempPolyline = null;
    /**
     * One draggable marker per outline vertex, in the same order as the outline. Dragging any of
     * them rebuilds the outline from all their positions.
     */
    List<Marker> tempMarks = null;
    /**
     * Outline marking the destination group in UI_REJOIN_GROUP_SELECT. It is kept apart from
     * tempPolyline and removed when that state is left.
     */
    Polyline tempRejoinSelectLine = null;
    /**
     * ID of the group last tapped on the map in rejoin mode, passed as the destination of the
     * rejoin job. A map tap outside every group resets it to null.
     */
    String rejoinTargetShopGroupID = null;

    /**
     * One-shot callback set through SetOnGlobalLayoutCB. The back button's first global layout
     * runs it and then clears it.
     */
    static Runnable __onGlobalLayoutCB;

    /**
     * The map view gets onCreate before getMap, so the AMap exists for mapInit. viewInit and
     * mapInit run before the start bundle is read, so targetShopGroup is still null inside them.
     * With a ShopGroupID extra, the page opens directly on that group's shop list. With no start
     * bundle at all, the colour starts as black at the default alpha step and the colour hint is
     * painted from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page_shop_group_manager3);
        Code.UI.SetStatusBarMode(this,true);
        GongJu.Log("onCreate");
        mapView = findViewById(R.id.map_amap);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        mapSettings = aMap.getUiSettings();

        viewInit();
        mapInit();

        Bundle extra = Code.UI.GetStartBundle(this);
        if (extra != null) {
            // State defaults to UI_SHOW_INFO_NO_TARGET. SetPageState has no case for
            // UI_SHOW_INFO_ADD_AREA or UI_REJOIN_GROUP_SELECT, so those values change nothing.
            this.SetPageState(extra.getInt("State",UI_SHOW_INFO_NO_TARGET));
            String shopGroupID = extra.getString("ShopGroupID",null);
            if(null != shopGroupID){
                // The ID must name an existing group, because GetPoints and GetColor are called on
                // the result without a null check.
                targetShopGroup = Customer.Er().GetShopGroup(shopGroupID);
                List<LatLng> points = targetShopGroup.GetPoints();
                int lineColor = targetShopGroup.GetColor();
                // Draws the outline and markers and fills the shop list. The next call then makes
                // the list visible and sets UI_SHOW_SHOPS once more.
                __ui_Init__ShowShops(points,lineColor);

                __ui_HasTargetShowInfo__ShowShop();
            }
        }else {
            // tempAlpha keeps its default of 3 here, so the hint is black at alpha 76 (3 * 255 /
            // 10 with integer division).
            this.tempColor = getResources().getColor(R.color.black);
            int lineColor = this.reCountPolylineColor();
            Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
            DrawableCompat.setTint(drawable,lineColor);
            this.ve_color_hint.setBackground(drawable);
        }

        if(null != targetShopGroup) {
            // List rows are offset by one from group indices, so group index 2 selects row 1.
            int index = Customer.Er().GetShopGroupIndex(targetShopGroup.GetID()) - 1;
            ls_shopGroupsInSelectPage.SetSelected(index);
            lsShopGroupShopsInManager.SetShopGroup(targetShopGroup);
        }

        // Done last, so entries logged by any earlier instance of this page are dropped when this
        // one opens.
        PageShopGroupManager.AreaChanges = new ArrayList<>();
    }

    /**
     * Binds the views and wires every listener. The handlers read targetShopGroup and uiState only
     * when clicked, so what they do depends on the state reached by then.
     */
    private void viewInit(){
        bt_back = findViewById(R.id.bt_back_1);
        tx_title = findViewById(R.id.tx_title_10);
        ls_shopGroupsInSelectPage = findViewById(R.id.ls_shop_groups_in_select_page);
        bt_add_area = findViewById(R.id.bt_add_area);
        bt_show_change = findViewById(R.id.bt_show_change);
        lsShopGroupShopsInManager = findViewById(R.id.ls_shopgroup_shops_2);
        bt_delete_area = findViewById(R.id.bt_delete_5);
        ic_add_area = findViewById(R.id.ic_add_area);
        ic_show_change = findViewById(R.id.ic_chong_ming_ming);
        ic_delete_area = findViewById(R.id.ic_delete_5);
        ve_area_edit = findViewById(R.id.va_shop_area_edit);
        bt_edit_reset = findViewById(R.id.bt_reset);
        bt_edit_ok = findViewById(R.id.bt_ok);
        in_shop_group_name = findViewById(R.id.in_shop_group_name);
        bt_bian_shu_count = findViewById(R.id.bt_bian_shu_count);
        bt_color_selected = findViewById(R.id.bt_color_select);
        ve_color_hint = findViewById(R.id.ve_color_hint);
        bt_alpha_select = findViewById(R.id.bt_alpha_select);
        tx_alpha_hint = findViewById(R.id.tx_alpha_hint);
        ve_shop_rejoin = findViewById(R.id.ve_shop_rejoin);

        bt_rejoin_ok = findViewById(R.id.bt_rejoin_ok);
        // Moves the shop behind the tapped row into the group held in rejoinTargetShopGroupID. The
        // row position stored as popShopOptions2's launcher is mapped through GroupIndexOf to the
        // group's own shop index.
        bt_rejoin_ok.setOnClickListener(view -> {
            final int index = this.popShopOptions2.GetLauncher();
            String shopID = this.targetShopGroup.GetShopID(this.lsShopGroupShopsInManager.GroupIndexOf(index));

            if(null == shopID) {
                GongJu.Log("shopID == null");
                return;
            }

            // The shop must also resolve in the customer's data, or the move is not sent.
            if(null == Customer.Er().GetShop(shopID)) {
                GongJu.Log("shop == null");
                return;
            }

            CustomerShopRejoinShopGroup job = new CustomerShopRejoinShopGroup(this.targetShopGroup.GetID(),shopID, this.rejoinTargetShopGroupID, this);
            // Code 1 means success: the row is removed and the page returns to the shop list. Any
            // other code only shows a toast and stays in rejoin mode.
            Customer.Er().Do(job, (IntStrCB) (stateCode, errorString) -> {
                if (stateCode == 1) {
                    this.lsShopGroupShopsInManager.NotifyItemRemoved(index);
                    this.__ui_RejoinGroup__ShowShops();
                } else {
                    Code.UI.MakeToast("网络拥堵!", this);
                }
            });
        });

        // Lets the shared popup window extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        this.popColorSelector = new PopColorSelector(popupWindow,this);
        // A picked colour replaces tempColor. The hint and any open outline are recoloured and the
        // alpha step is kept, e.g. pure red at step 5 gives argb(127, 255, 0, 0).
        this.popColorSelector.SetOnColorClicked(tempColor ->{
            this.tempColor = tempColor;
            int lineColor = this.reCountPolylineColor();
            Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
            DrawableCompat.setTint(drawable,lineColor);
            this.ve_color_hint.setBackground(drawable);

            popColorSelector.Hidden();
            if(null != this.tempPolyline) {
                this.tempPolyline.setColor(lineColor);
            }
        });

        this.popShopOptionsInManager = new PopShopOptionsInManager(popupWindow,this);
        this.popShopOptions2 = new PopShopOptions2(this);

        // Option A switches the page to choosing a destination group for the shop.
        this.popShopOptionsInManager.SetOnClickedA(() -> {
            this.__ui_BottomButtonShowShops__RejoinGroup();
        });
        // Option B replaces the option buttons with the delete confirmation inside the same pop.
        this.popShopOptionsInManager.SetOnClickedB(() -> {
            popShopOptionsInManager.SetState(PopShopOptionsInManager.SHOW_DELTET_DIALOG);
        });
        // Option C opens PageShop with request code 1 for the shop behind the launching row.
        this.popShopOptionsInManager.SetOnClickedC(()->{
            int  position = this.popShopOptionsInManager.GetLauncher();

            String shopID = this.targetShopGroup.GetShopID(this.lsShopGroupShopsInManager.GroupIndexOf(position));
            Bundle bundle = new Bundle();
            bundle.putString("ShopID",shopID);
            Code.UI.StartActivityForResult(this, PageShop.class,1, bundle);
            overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
        });
        // The option buttons are restored before hiding, so the next Show starts from them rather
        // than from the confirmation.
        this.popShopOptionsInManager.SetOnClickedCancel(()->{
            popShopOptionsInManager.SetState(PopShopOptionsInManager.SHOW_OPTION_BUTTON);
            popShopOptionsInManager.Hidden();
        });
        // A confirmed delete removes the shop from the target group through a job. The row is
        // removed and the pop reset only on code 1; on failure the confirmation stays open and a
        // toast appears.
        this.popShopOptionsInManager.SetOnClickedOK(() -> {
            int index = this.popShopOptionsInManager.GetLauncher();
            String shopID = this.targetShopGroup.GetShopID(this.lsShopGroupShopsInManager.GroupIndexOf(index));

            CustomerShopGroupDeleteShop job = new CustomerShopGroupDeleteShop(this.targetShopGroup.GetID(),shopID,  this);
            Customer.Er().Do(job, (IntStrCB) (stateCode, errorString) -> {
                if (stateCode == 1) {
                    this.lsShopGroupShopsInManager.NotifyItemRemoved(index);
                    popShopOptionsInManager.SetState(PopShopOptionsInManager.SHOW_OPTION_BUTTON);
                    popShopOptionsInManager.Hidden();
                } else {
                    Code.UI.MakeToast("网络拥堵!", this);
                }
            });
        });

        this.popIntSelector = new PopIntSelector(popupWindow,this);
        // An alpha step of 10 or more reads as 1.0, and lower values read as 0.i. For example, 7
        // reads as 0.7 and gives an alpha byte of 178.
        this.popIntSelector.SetOnIntSelected(i -> {
            if(i >= 10){
                tx_alpha_hint.setText("1.0");
            }else{
                tx_alpha_hint.setText(String.format("0.%d",i));
            }
            tempAlpha = i;

            popIntSelector.Hidden();

            int lineColor = this.reCountPolylineColor();
            Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
            DrawableCompat.setTint(drawable,lineColor);
            this.ve_color_hint.setBackground(drawable);

            if(null != this.tempPolyline) {
                this.tempPolyline.setColor(lineColor);
            }
        });

        this.popDeleteShopAreaDialog = new PopDeleteShopAreaDialog(popupWindow,this);
        // Left button only closes the dialog.
        this.popDeleteShopAreaDialog.SetOnLeftClicked(()->{
            popDeleteShopAreaDialog.Hidden();
        });
        // Deletes the target group, and only from the info or shop-list state. The index and ID
        // are read before the job runs and are logged afterwards as a kind-0 change.
        this.popDeleteShopAreaDialog.SetOnRightClicked(()->{

            if(this.uiState != UI_SHOW_INFO_HAS_TARGET && this.uiState != UI_SHOW_SHOPS) {
                return;
            }

            if(this.targetShopGroup == null) {
                return;
            }

            int index = Customer.Er().GetShopGroupIndex(this.targetShopGroup.GetID());
            String shopGroupID = this.targetShopGroup.GetID();
            // The job receives the group index, not its ID.
            CustomerDeleteShopGroup job = new CustomerDeleteShopGroup(index, this);
            Customer.Er().Do(job,(IntStrCB) (errorCode,errorString)->{
                if(errorCode == 1){
                    // On success the outline is removed and the deleted group's polygon is taken
                    // off the map, then later keys are shifted to follow the group indices.
                    this.uiHiddenPolyline();

                    Polygon polygon = this.tempPolygon.get(index);
                    if(null != polygon) {
                        polygon.remove();
                    }

                    // Polygons after the deleted group move down one key, as the groups do.
                    for(int ii = index; ii < Customer.Er().ShopGroupSize(); ii ++) {
                        this.tempPolygon.put(ii, this.tempPolygon.get(ii + 1));
                    }
                    // With index 1 and a ShopGroupSize of 3 after the delete, the loop moves keys
                    // 2 and 3 down to 1 and 2, and then key 3 is dropped.
                    this.tempPolygon.remove(Customer.Er().ShopGroupSize());
                    // The list row is the group index minus one.
                    this.ls_shopGroupsInSelectPage.NotifyRemove(index - 1);
                    // Only the target and state are reset here; the name field and the button
                    // enablement are left as they were.
                    this.targetShopGroup = null;
                    uiState = UI_SHOW_INFO_NO_TARGET;
                    this.popDeleteShopAreaDialog.Hidden();

                    Pair<Integer,String> args = new Pair<>(index,shopGroupID);
                    Pair<Integer,Pair<Integer,String>> m = new Pair<>(0,args);
                    PageShopGroupManager.AreaChanges.add(m);
                }else{
                    Code.UI.MakeToast("网络拥堵!",this);
                }
            });


        });

        // The row index is used both for GetShopGroup and as the tempPolygon key. Tapping the
        // current group, or an index with no group, does nothing.
        this.ls_shopGroupsInSelectPage.SetOnItemClicked(index-> {

            ShopGroup shopGroup = Customer.Er().GetShopGroup(index);

            if(shopGroup == null || shopGroup == this.targetShopGroup) {
                return;
            }

            this.targetShopGroup = shopGroup;
            List<LatLng> points = shopGroup.GetPoints();
            if(null != points && points.size() > 0) {

                // A group with points but no drawn polygon only shows its name, with no outline.
                Polygon polygon = this.tempPolygon.get(index);

                if(polygon == null) {
                    this.in_shop_group_name.setText(shopGroup.GetName());
                    this.uiHiddenPolyline();
                    return;
                }

                // From add-area mode, the new outline is replaced by the group's outline, coloured
                // from the polygon's fill.
                if(uiState == UI_SHOW_INFO_ADD_AREA) {
                    this.__ui_AddArea__ShowInfoHasTarget(points, polygon.getFillColor());
                }else if(uiState == UI_SHOW_INFO_NO_TARGET || uiState == UI_SHOW_INFO_HAS_TARGET){
                    // Without an outline, a new one is drawn in the group's stored colour.
                    // Otherwise the existing one is reused with the polygon's fill colour, and the
                    // helper used there writes to tempPolyline without a null check.
                    if(tempPolyline == null) {
                        this.__ui_NoTarget__HasTarget__ShowInfo(points, this.targetShopGroup.GetColor());
                    }else {
                        this.__ui_HasTarget__AnotherTarget__ShowInfo(points, polygon.getFillColor());
                    }
                    this.uiState = UI_SHOW_INFO_HAS_TARGET;
                }else if(uiState == UI_SHOW_SHOPS) {
                    // In the shop-list state, the outline moves to the new group and the list is
                    // refilled for it.
                    this.__ui_HasTarget__AnotherTarget_ShowShop(points,this.targetShopGroup.GetColor());
                }

                // targetShopGroup was already switched above, so in rejoin mode, which has no
                // branch, the camera move is the only visible effect.
                LatLng center = shopGroup.GetCenter();
                Code.Map.MoveTo(center.latitude, center.longitude,aMap);

                return;
            }
            // A group without points only shows its name and clears any outline; targetShopGroup
            // stays switched to it.
            in_shop_group_name.setText(shopGroup.GetName());

            this.uiHiddenPolyline();
        });

        // Finishes from any state with result code 1. AreaChanged is true when any create, modify
        // or delete was logged.
        bt_back.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("AreaChanged",PageShopGroupManager.AreaChanges.size() > 0);
            Code.UI.FinishWithResult(1,this,bundle);
        });

        // Runs the static callback on the first layout pass, then unregisters itself so later
        // layouts do nothing.
        bt_back.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(__onGlobalLayoutCB != null)
                    __onGlobalLayoutCB.run();

                __onGlobalLayoutCB = null;
                bt_back.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Tapping a shop row stores its position as the launcher, which the rejoin, delete and
        // open actions read back later.
        this.lsShopGroupShopsInManager.SetOnItemClicked(index -> {
            View layout = this.lsShopGroupShopsInManager.GetItemView(index);
            this.popShopOptions2.SetLauncher(index);
            this.popShopOptions2.Show(layout);
        });
        // Tapping the list's empty area closes the list and returns to the info panel for the same
        // group.
        this.lsShopGroupShopsInManager.SetOnEmptyClicked(()->{
            this.lsShopGroupShopsInManager.setVisibility(View.GONE);
            getWindow().setStatusBarColor(Color.argb(0,0,0,0));
            this.uiState = UI_SHOW_INFO_HAS_TARGET;
        });

        this.popShopOptions2.SetOnClickA(()->{
            this.__ui_BottomButtonShowShops__RejoinGroup();
            this.popShopOptions2.Hidden();
        });
        // Delete from this pop is handed to popShopOptionsInManager with the same launcher, opened
        // directly on its confirmation.
        this.popShopOptions2.SetOnClickB(()->{
            this.popShopOptions2.Hidden();
            this.popShopOptionsInManager.SetLauncher(this.popShopOptions2.GetLauncher());
            this.popShopOptionsInManager.SetState(PopShopOptionsInManager.SHOW_DELTET_DIALOG);
            this.popShopOptionsInManager.Show();
        });
        // Same as option C of popShopOptionsInManager, but reads this pop's launcher and hides the
        // pop afterwards.
        this.popShopOptions2.SetOnClickC(()->{
            int index = this.popShopOptions2.GetLauncher();
            String shopID = this.targetShopGroup.GetShopID(this.lsShopGroupShopsInManager.GroupIndexOf(index));
            Bundle bundle = new Bundle();
            bundle.putString("ShopID",shopID);
            Code.UI.StartActivityForResult(this, PageShop.class,1, bundle);
            overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
            this.popShopOptions2.Hidden();
        });

        // Starts drawing a new area outline at the camera centre. The helpers set uiState
        // themselves, but this handler overwrites it with UI_SHOW_INFO_ADD_AREA and clears the
        // target, so the save button will create a group rather than modify one.
        bt_add_area.setOnClickListener(view -> {
            if(this.uiState == UI_SHOW_INFO_ADD_AREA) {
                return;
            }

            if(null != this.targetShopGroup) {
                this.__ui_HasTarget__AddArea__EditInfo();
            }else{
                this.__ui_NoTarget__AddArea__ShowInfo();
            }

            this.targetShopGroup = null;
            this.uiState = UI_SHOW_INFO_ADD_AREA;
        });

        // Toggles between the shop list and the info panel. In any other state the button does
        // nothing.
        bt_show_change.setOnClickListener(view -> {
            if(uiState == UI_SHOW_SHOPS){
                this.__ui_HasTargetShowShop__ShowInfo();
                this.uiState = UI_SHOW_INFO_HAS_TARGET;
            }else if(uiState == UI_SHOW_INFO_HAS_TARGET) {
                // The list is refilled before it is shown, so it matches the current target.
                this.lsShopGroupShopsInManager.SetShopGroup(targetShopGroup);
                this.__ui_HasTargetShowInfo__ShowShop();
                this.uiState = UI_SHOW_SHOPS;
            }
        });

        bt_delete_area.setOnClickListener(view -> {
            this.popDeleteShopAreaDialog.Show();
        });

        bt_color_selected.setOnClickListener(view -> {
            this.popColorSelector.Show(bt_color_selected);
        });

        bt_alpha_select.setOnClickListener(view -> {
            this.popIntSelector.SetLauncher(2);
            this.popIntSelector.Show(this.bt_alpha_select);
        });

        // onCreate reaches this before targetShopGroup is set, so on creation the count starts at
        // 4.
        if(this.targetShopGroup == null) {
            bt_bian_shu_count.SetNumber(4);
        }else{
            bt_bian_shu_count.SetNumber(this.targetShopGroup.PointSize());
        }

        // Out-of-range counts are pushed back to 3 or 8 without reshaping. An in-range count
        // redraws a fresh outline at the camera centre, which drops any dragged vertices.
        this.bt_bian_shu_count.SetOnNumberChanged(()->{
            int shapeCount = bt_bian_shu_count.GetNumber();
            if(shapeCount < 3){
                bt_bian_shu_count.SetNumber(3);
                return;
            }
            if(shapeCount > 8){
                bt_bian_shu_count.SetNumber(8);
                return;
            }

            this.uiReshapeShopGroupPolyline(shapeCount);
        });

        // Discards dragged vertices by redrawing the outline for the current count at the camera
        // centre. It does nothing when no outline is shown.
        this.bt_edit_reset.setOnClickListener(view -> {
            if(null == this.tempPolyline){
                return;
            }

            int shapeCount = this.bt_bian_shu_count.GetNumber();

            this.uiReshapeShopGroupPolyline(shapeCount);
        });

        // Saves the outline as a group. An empty name stops with a toast, and without an outline
        // nothing happens. The new ShopGroup carries the name, the vertex list and the colour
        // built from tempColor and tempAlpha; uiState decides whether it is created or used to
        // modify the target.
        this.bt_edit_ok.setOnClickListener(view -> {
            String newName = this.in_shop_group_name.getText().toString();
            if(null == newName || newName.isEmpty()){
                Code.UI.MakeToast("请输入区域名称!",this);
                return;
            }

            final ShopGroup groupOld = new ShopGroup();
            groupOld.SetName(newName);
            if(null == this.tempPolyline){
                return;
            }
            // The outline's last point repeats the first, so it is left out; a closed square of 5
            // points saves 4 vertices.
            List<LatLng> polygonPoints = this.tempPolyline.getPoints();
            List<LatLng> markerPoints = new ArrayList<>();
            for(int ii = 0 ; ii < polygonPoints.size() - 1; ii ++){
                markerPoints.add(polygonPoints.get(ii));
            }
            groupOld.SetPoints(markerPoints);
            int polygonColor = this.reCountPolylineColor();
            groupOld.SetColor(polygonColor);

            // Create path: on code 1 the outline is cleared, and the new group's index keys its
            // polygon and, minus one, its list row. The change is logged as kind 1, and uiState
            // stays UI_SHOW_INFO_ADD_AREA.
            if(this.uiState == UI_SHOW_INFO_ADD_AREA){
                CustomerCreateShopGroup job1 = new CustomerCreateShopGroup(groupOld,this);
                Customer.Er().Do(job1,(IntStrCB) (errorCode,errorString)->{
                    if(errorCode == 1) {
                        this.uiHiddenPolyline();
                        int index = Customer.Er().GetShopGroupIndex(groupOld.GetID());
                        this.tempPolygon.put(index, Code.UI.DrawRectangle(markerPoints,polygonColor,this.aMap));
                        this.ls_shopGroupsInSelectPage.NotifyInsert(index - 1);
                        Pair<Integer,String> args = new Pair<>(index,groupOld.GetID());
                        Pair<Integer,Pair<Integer,String>> m = new Pair<>(1,args);
                        PageShopGroupManager.AreaChanges.add(m);
                    }else{
                        Code.UI.MakeToast("网络拥堵!",this);
                    }
                });
                return;
            }

            if(this.uiState == UI_SHOW_INFO_HAS_TARGET){

                // Modify path: a copy equal to the target by Compare stops with a toast. The copy
                // then takes the target's ID, so the job and the index lookup both find the stored
                // group.
                if(groupOld.Compare(this.targetShopGroup)) {
                    Code.UI.MakeToast("无修改内容!", this);
                    return;
                }

                groupOld.SetID(this.targetShopGroup.GetID());

                CustomerModifyShopGroup job2 = new CustomerModifyShopGroup(groupOld,this);
                Customer.Er().Do(job2,(IntStrCB) (errorCode,errorString)->{
                    if(errorCode == 1){

                        // The old polygon is replaced under the same key by one drawn from the
                        // saved copy, the outline is cleared and the change is logged as kind 2.
                        // The key must hold a polygon, because remove is called on it directly.
                        int oldIndex = Customer.Er().GetShopGroupIndex(groupOld.GetID());
                        Polygon oldPolygon = this.tempPolygon.get(oldIndex);
                        oldPolygon.remove();

                        Polygon newPolygon = groupOld.ShowPolygon(aMap);
                        this.tempPolygon.put(oldIndex,newPolygon);
                        this.ls_shopGroupsInSelectPage.NotifyChanged(oldIndex - 1);
                        this.uiHiddenPolyline();
                        this.uiState = UI_SHOW_INFO_NO_TARGET;

                        Pair<Integer,String> args = new Pair<>(oldIndex,groupOld.GetID());
                        Pair<Integer,Pair<Integer,String>> m = new Pair<>(2,args);
                        PageShopGroupManager.AreaChanges.add(m);
                    }else{
                        Code.UI.MakeToast("修改失败!",this);
                    }
                });
                return;
            }
        });
    }

    /**
     * Turns off traffic, indoor, building and text layers, the map controls and the rotate and
     * tilt gestures, and applies the app's custom style before registering listeners. Group
     * polygons are drawn only once the map reports it has loaded, so tempPolygon is null until
     * then.
     */
    private void mapInit(){
        aMap.setTrafficEnabled(false);//显示实时路况
        aMap.showIndoorMap(false);
        aMap.showBuildings(false); //关闭建筑图层 ,减少干扰
        aMap.showMapText(false);
        mapSettings.setZoomControlsEnabled(false); //隐藏缩放按钮
        mapSettings.setCompassEnabled(false); //隐藏指南针
        mapSettings.setMyLocationButtonEnabled(false); //隐藏定位按钮
        mapSettings.setScaleControlsEnabled(false);// control开关。
        mapSettings.setLogoBottomMargin(GongJu.dpToPx(this,20f));
        mapSettings.setLogoLeftMargin(GongJu.dpToPx(this,20f));
        mapSettings.setRotateGesturesEnabled(false);
        mapSettings.setTiltGesturesEnabled(false);
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(App.GetMapStyle())
                .setStyleExtraData(App.GetMapStyleExtra()));

        aMap.setOnMapLoadedListener(()->{
            this.uiShowPolygons();
        });
        // Dragging any vertex marker rebuilds tempPolyline from all marker positions in order,
        // closed with the first one, so the outline follows the drag live.
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {}
            @Override
            public void onMarkerDrag(Marker marker) {

                List<LatLng> markerPoints = new ArrayList<>();
                for(int ii = 0 ;ii < tempMarks.size() ;ii ++ ){
                    Marker marker1 = tempMarks.get(ii);
                    markerPoints.add(marker1.getPosition());
                }
                markerPoints.add(tempMarks.get(0).getPosition());
                tempPolyline.setPoints(markerPoints);

            }

            // In the shop-list and rejoin states the outline cannot be edited: when a drag ends,
            // the markers and outline snap back to the target group's stored points.
            @Override
            public void onMarkerDragEnd(Marker marker) {
                if(uiState == UI_SHOW_SHOPS || uiState == UI_REJOIN_GROUP_SELECT) {
                    uiReTargetShopGroupPolyline();
                }
            }
        });

        // A map tap picks the first group, in list order, whose stored points contain the tapped
        // point, and acts according to the state, much like the list-tap handler. A tap outside
        // every group clears the selection in the info state and clears the chosen destination in
        // rejoin mode.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                int shopGroupID = 0;
                for(int ii = 0;ii < Customer.Er().ShopGroupSize();ii ++ ) {
                    // the group looked up is one past the list position selected below
                    shopGroupID = ii + 1;
                    // A missing group is skipped, so the scan still reaches the later groups.
                    ShopGroup shopGroup = Customer.Er().GetShopGroup(shopGroupID);
                    if(null == shopGroup) {
                        continue;
                    }
                    
                    List<LatLng> points = shopGroup.GetPoints();
                    if(null != points) {
                        if(Code.Map.IsPolygonContainsPoint(points, point)) {

                            // The row is selected before the state branches, even when no branch
                            // matches.
                            ls_shopGroupsInSelectPage.SetSelected(ii);

                            if(uiState == UI_SHOW_INFO_NO_TARGET) {

                                targetShopGroup = shopGroup;
                                __ui_NoTarget__HasTarget__ShowInfo(points,shopGroup.GetColor());
                                return;
                            }

                            if(uiState == UI_SHOW_INFO_HAS_TARGET) {
                                PageShopGroupManager.this.targetShopGroup = shopGroup;
                                __ui_HasTarget__AnotherTarget__ShowInfo(points, shopGroup.GetColor());
                                return;
                            }

                            if(uiState == UI_SHOW_SHOPS){
                                PageShopGroupManager.this.targetShopGroup = shopGroup;
                                __ui_HasTarget__AnotherTarget_ShowShop(points,shopGroup.GetColor());
                                return;
                            }

                            if(uiState == UI_SHOW_INFO_ADD_AREA){
                                PageShopGroupManager.this.targetShopGroup = shopGroup;
                                __ui_HasTargetAddArea__ShowInfo(points,shopGroup.GetColor());
                                return;
                            }

                            // In rejoin mode the target group is kept; only the destination line
                            // and ID change.
                            if(uiState == UI_REJOIN_GROUP_SELECT){
                                PageShopGroupManager.this.uiShowRejoinPolyLine(points);
                                rejoinTargetShopGroupID = shopGroup.GetID();
                                return;
                            }

                            return;
                        }
                    }

                }

                if(uiState == UI_SHOW_INFO_HAS_TARGET) {

                    PageShopGroupManager.this.__ui_HasTarget__NoTarget__ShowInfo();
                    // Row -1 clears the list selection.
                    ls_shopGroupsInSelectPage.SetSelected(-1);
                    PageShopGroupManager.this.targetShopGroup = null;
                    return;
                }

                if(uiState == UI_REJOIN_GROUP_SELECT) {
                    PageShopGroupManager.this.uiHiddenRejoinSelectLine();
                    rejoinTargetShopGroupID = null;
                }
            }
            });

        // onCreate calls this before it reads ShopGroupID, so on creation the camera uses the Lat,
        // Lng and Zoom extras of the start bundle, with missing extras read as 0.
        if(null == targetShopGroup) {
            Bundle extra = Code.UI.GetStartBundle(this);
            if (extra != null) {
                Code.Map.MoveTo(extra.getDouble("Lat"), extra.getDouble("Lng"), extra.getFloat("Zoom"),aMap);
            }
        }else{
            float zoom = Customer.Er().GetZoom();
            LatLng center = targetShopGroup.GetCenter();
            Code.Map.MoveTo(center.latitude, center.longitude,zoom,aMap);
        }
    }

    /**
     * Both request codes only close the shared popup if it is still showing; resultCode and data
     * are not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case 1:

                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case 2: {
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }

    /**
     * Applies a state given from outside, such as from the start bundle. Only the two info states
     * and the shop-list state are handled, and any other value leaves the page unchanged.
     */
    public void SetPageState(int state){
        switch (state){
            case UI_SHOW_INFO_NO_TARGET: {
                this.lsShopGroupShopsInManager.setVisibility(View.GONE);
                getWindow().setStatusBarColor(Color.argb(0,0,0,0));
                this.ve_area_edit.setVisibility(View.VISIBLE);

                this.__ui_HasTarget__NoTarget__ShowInfo();
                this.uiState = UI_SHOW_INFO_NO_TARGET;

                break;
            }
            // Unlike the no-target case, this shows the shop list and dims the status bar to alpha
            // 128.
            case UI_SHOW_INFO_HAS_TARGET: {
                this.lsShopGroupShopsInManager.setVisibility(View.VISIBLE);
                getWindow().setStatusBarColor(Color.argb(128,0,0,0));

                this.uiState = UI_SHOW_INFO_HAS_TARGET;

                break;
            }
            // Only the state changes; showing the panels is left to the caller.
            case UI_SHOW_SHOPS: {
                this.uiState = state;

                break;
            }

        }
    }

    /**
     * Used when a map tap in add-area mode lands on a stored group. It re-enables all three area
     * buttons, draws the group's outline and loads its colour into the editors, ending in
     * UI_SHOW_INFO_HAS_TARGET.
     */
    private void __ui_HasTargetAddArea__ShowInfo(List<LatLng> polygonPoints,int lineColor) {

        this.in_shop_group_name.setText(this.targetShopGroup.GetName());

        this.ic_show_change.setImageAlpha(0xff);
        this.ic_delete_area.setImageAlpha(0xff);
        this.bt_show_change.setEnabled(true);
        this.bt_delete_area.setEnabled(true);

        this.bt_add_area.setEnabled(true);
        this.ic_add_area.setImageAlpha(0xff);

        this.uiShowPolyline(polygonPoints, lineColor);

        Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableCompat.setTint(drawable,lineColor);
        this.ve_color_hint.setBackground(drawable);

        // GetColorAndAlpha splits the colour into the base colour and the alpha step held in
        // tempColor and tempAlpha.
        int[] colorAlpha = Code.UI.GetColorAndAlpha(lineColor);
        this.tempColor = colorAlpha[0];

        this.tempAlpha = colorAlpha[1];
        if(this.tempAlpha >= 10){
            tx_alpha_hint.setText("1.0");
        }else{
            tx_alpha_hint.setText(String.format("0.%d",this.tempAlpha));
        }

        this.uiState = UI_SHOW_INFO_HAS_TARGET;
    }

    /**
     * Same steps as __ui_HasTargetAddArea__ShowInfo, reached instead from a list tap in add-area
     * mode with the polygon's fill colour.
     */
    private void __ui_AddArea__ShowInfoHasTarget(List<LatLng> polygonPoints,int lineColor) {

        this.in_shop_group_name.setText(this.targetShopGroup.GetName());

        this.ic_show_change.setImageAlpha(0xff);
        this.ic_delete_area.setImageAlpha(0xff);
        this.bt_show_change.setEnabled(true);
        this.bt_delete_area.setEnabled(true);

        this.bt_add_area.setEnabled(true);
        this.ic_add_area.setImageAlpha(0xff);

        this.uiShowPolyline(polygonPoints, lineColor);

        Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableCompat.setTint(drawable,lineColor);
        this.ve_color_hint.setBackground(drawable);

        int[] colorAlpha = Code.UI.GetColorAndAlpha(lineColor);
        this.tempColor = colorAlpha[0];

        this.tempAlpha = colorAlpha[1];
        if(this.tempAlpha >= 10){
            tx_alpha_hint.setText("1.0");
        }else{
            tx_alpha_hint.setText(String.format("0.%d",this.tempAlpha));
        }

        this.uiState = UI_SHOW_INFO_HAS_TARGET;
    }

    /**
     * First selection: fills in the name, enables the show and delete buttons, loads the colour
     * and draws the outline with markers. The add button is left as it was.
     */
    private void __ui_NoTarget__HasTarget__ShowInfo(List<LatLng> points , int lineColor) {

        this.in_shop_group_name.setText(this.targetShopGroup.GetName());

        this.ic_show_change.setImageAlpha(0xff);
        this.ic_delete_area.setImageAlpha(0xff);
        this.bt_show_change.setEnabled(true);
        this.bt_delete_area.setEnabled(true);

        Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableCompat.setTint(drawable,lineColor);
        this.ve_color_hint.setBackground(drawable);

        int[] colorAlpha = Code.UI.GetColorAndAlpha(lineColor);
        this.tempColor = colorAlpha[0];

        this.tempAlpha = colorAlpha[1];
        if(this.tempAlpha >= 10){
            tx_alpha_hint.setText("1.0");
        }else{
            tx_alpha_hint.setText(String.format("0.%d",this.tempAlpha));
        }

        this.uiShowPolyline(points, lineColor);
        this.uiState = UI_SHOW_INFO_HAS_TARGET;
    }

    /**
     * Return to no selection: clears and unfocuses the name, greys out show and delete (image
     * alpha 100 of 255), and removes the outline and markers.
     */
    private void __ui_HasTarget__NoTarget__ShowInfo() {

        GongJu.Log("@@ has target to no target...");

        this.in_shop_group_name.setText(null);
        if(this.in_shop_group_name.hasFocus()) {
            this.in_shop_group_name.clearFocus();
        }

        this.bt_show_change.setEnabled(false);
        this.bt_delete_area.setEnabled(false);
        this.ic_show_change.setImageAlpha(100);
        this.ic_delete_area.setImageAlpha(100);
        this.uiHiddenPolyline();
        this.uiState = UI_SHOW_INFO_NO_TARGET;
    }

    /**
     * Draws a new outline at the camera centre and greys out the add button; the caller sets the
     * final state.
     */
    private void __ui_NoTarget__AddArea__ShowInfo() {
        List<LatLng> points = Code.UI.GetArea4Points(aMap.getCameraPosition().target);
        int lineColor = this.reCountPolylineColor();
        this.uiShowPolyline(points,lineColor);

        this.bt_add_area.setEnabled(false);
        this.ic_add_area.setImageAlpha(100);

        this.uiState = UI_SHOW_INFO_NO_TARGET;
    }

    /**
     * Same as the no-target case, but it also greys out show and delete, since they refer to the
     * group being left.
     */
    private void __ui_HasTarget__AddArea__EditInfo(){

        List<LatLng> points = Code.UI.GetArea4Points(aMap.getCameraPosition().target);
        int lineColor = this.reCountPolylineColor();
        this.uiShowPolyline(points,lineColor);


        this.bt_show_change.setEnabled(false);
        this.bt_delete_area.setEnabled(false);
        this.ic_show_change.setImageAlpha(100);
        this.ic_delete_area.setImageAlpha(100);

        this.bt_add_area.setEnabled(false);
        this.ic_add_area.setImageAlpha(100);

        this.uiState = UI_SHOW_INFO_HAS_TARGET;
    }

    /**
     * Draws every stored group as a filled polygon with keys 0 to size-1, replacing the whole
     * SparseArray.
     */
    private void uiShowPolygons(){
        Customer customer = Customer.Er();
        int customerShopGroupsSize = customer.ShopGroupSize();
        this.tempPolygon = new SparseArray<>();
        for(int ii = 0 ; ii < customerShopGroupsSize ; ii ++ ){
            Polygon polygon = Customer.Er().GetShopGroup(ii).ShowPolygon(this.aMap);
            this.tempPolygon.append(ii,polygon);
        }
    }

    /**
     * Keeps the current outline's colour when one exists, otherwise uses the editor colour.
     */
    private void uiShowPolyline(List<LatLng> points){
        int lineColor = this.tempPolyline != null ? this.tempPolyline.getColor() : this.reCountPolylineColor();
        uiShowPolyline(points,lineColor);
    }

    /**
     * Reuses tempPolyline when it exists, closing its point list with the first vertex, or else
     * draws a new one. Markers are always removed and rebuilt one per vertex, so tempMarks stays
     * in step with the outline. At least one point is needed.
     */
    private void uiShowPolyline(List<LatLng> realPoints, int lineColor) {

        if(tempPolyline == null) {
            tempPolyline = Code.UI.DrawAreaLine(realPoints, lineColor,this.aMap);
        }else{
            List<LatLng> polygonLine = new ArrayList<>();
            for (int ii = 0; ii < realPoints.size(); ii++) {
                LatLng point = realPoints.get(ii);
                polygonLine.add(point);
            }
            polygonLine.add(realPoints.get(0));
            tempPolyline.setPoints(polygonLine);
            tempPolyline.setColor(lineColor);
        }

        if(this.tempMarks != null) {
            for(int ii = 0 ; ii < this.tempMarks.size() ; ii ++ ) {
                this.tempMarks.get(ii).remove();
            }
        }

        this.tempMarks = new ArrayList<>();
        for(int ii = 0 ; ii < realPoints.size() ; ii ++ ) {
            LatLng point = realPoints.get(ii);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_yuan_dian)));
            markerOption.draggable(true);//设置Marker可拖动
            markerOption.setFlat(false);
            markerOption.alpha(0.9f);//透明度 0 ~1.0
            markerOption.zIndex(20);//更改图层  数越大 越可能在上层
            markerOption.anchor(0.5f,0.5f);//设置图片中的中心点位置
            markerOption.position(point);
            Marker marker = this.aMap.addMarker(markerOption);
            this.tempMarks.add(marker);
        }
    }

    /**
     * Moves the existing outline and markers to another group and loads its name and colour into
     * the editors. tempPolyline must already exist.
     */
    private void __ui_HasTarget__AnotherTarget__ShowInfo(List<LatLng> pointsNew,int newLineColor) {

        this.in_shop_group_name.setText(this.targetShopGroup.GetName());

        this.tempPolyline.setColor(newLineColor);
        List<LatLng> polygonLine = new ArrayList<>();
        for (LatLng point : pointsNew) {
            polygonLine.add(point);
        }
        polygonLine.add(pointsNew.get(0));
        this.tempPolyline.setPoints(polygonLine);

        if (this.tempMarks != null) {
            for (int ii = 0; ii < this.tempMarks.size(); ii++) {
                Marker marker = this.tempMarks.get(ii);
                marker.setVisible(false);
                marker.remove();
            }
            this.tempMarks = null;
        }

        this.tempMarks = new ArrayList<>();
        for (int ii = 0; ii < pointsNew.size(); ii++) {
            LatLng point = pointsNew.get(ii);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_yuan_dian)));
            markerOption.draggable(true);//设置Marker可拖动
            markerOption.setFlat(false);
            markerOption.alpha(0.9f);//透明度 0 ~1.0
            markerOption.zIndex(20);//更改图层  数越大 越可能在上层
            markerOption.anchor(0.5f, 0.5f);//设置图片中的中心点位置
            markerOption.position(point);
            Marker marker = this.aMap.addMarker(markerOption);
            this.tempMarks.add(marker);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableCompat.setTint(drawable,newLineColor);
        this.ve_color_hint.setBackground(drawable);

        int[] colorAlpha = Code.UI.GetColorAndAlpha(newLineColor);
        this.tempColor = colorAlpha[0];

        this.tempAlpha = colorAlpha[1];
        if(this.tempAlpha >= 10){
            tx_alpha_hint.setText("1.0");
        }else{
            tx_alpha_hint.setText(String.format("0.%d",this.tempAlpha));
        }

        uiState = UI_SHOW_INFO_HAS_TARGET;
    }

    /**
     * Only shows the list and dims the status bar; the caller must fill the list.
     */
    private void __ui_HasTargetShowInfo__ShowShop(){
        this.lsShopGroupShopsInManager.setVisibility(View.VISIBLE);
        getWindow().setStatusBarColor(Color.argb(128,0,0,0));

        this.uiState = UI_SHOW_SHOPS;
    }

    /**
     * Leaves the shop list for the info panel of the same group and reloads its name and stored
     * colour into the editors.
     */
    private void __ui_HasTargetShowShop__ShowInfo(){
        getWindow().setStatusBarColor(Color.argb(0,0,0,0));
        this.lsShopGroupShopsInManager.setVisibility(View.GONE);
        this.ve_area_edit.setVisibility(View.VISIBLE);

        this.in_shop_group_name.setText(this.targetShopGroup.GetName());
        Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableCompat.setTint(drawable,this.targetShopGroup.GetColor());
        this.ve_color_hint.setBackground(drawable);

        int[] colorAlpha = Code.UI.GetColorAndAlpha(this.targetShopGroup.GetColor());
        this.tempColor = colorAlpha[0];

        this.tempAlpha = colorAlpha[1];
        if(this.tempAlpha >= 10){
            tx_alpha_hint.setText("1.0");
        }else{
            tx_alpha_hint.setText(String.format("0.%d",this.tempAlpha));
        }

        this.uiState = UI_SHOW_INFO_HAS_TARGET;

    }

    /**
     * Moves the outline and markers to the new target and refills the shop list, staying in
     * UI_SHOW_SHOPS. tempPolyline must already exist.
     */
    private void __ui_HasTarget__AnotherTarget_ShowShop(List<LatLng> pointsShopGroup,int pColor) {

        List<LatLng> points = new ArrayList<>();
        for (LatLng point : pointsShopGroup) {
            points.add(point);
        }
        points.add(pointsShopGroup.get(0));
        this.tempPolyline.setPoints(points);
        this.tempPolyline.setColor(pColor);

        if (this.tempMarks != null) {
            for (int ii = 0; ii < this.tempMarks.size(); ii++) {
                Marker marker = this.tempMarks.get(ii);
                marker.setVisible(false);
                marker.remove();
            }
            this.tempMarks = null;
        }

        this.tempMarks = new ArrayList<>();
        for (int ii = 0; ii < pointsShopGroup.size(); ii++) {
            LatLng point = pointsShopGroup.get(ii);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_yuan_dian)));
            markerOption.draggable(true);//设置Marker可拖动
            markerOption.setFlat(false);
            markerOption.alpha(0.9f);//透明度 0 ~1.0
            markerOption.zIndex(20);//更改图层  数越大 越可能在上层
            markerOption.anchor(0.5f, 0.5f);//设置图片中的中心点位置
            markerOption.position(point);
            Marker marker = this.aMap.addMarker(markerOption);
            this.tempMarks.add(marker);
        }

        this.lsShopGroupShopsInManager.SetShopGroup(this.targetShopGroup);
        this.uiState = UI_SHOW_SHOPS;
    }

    /**
     * First draw when the page opens on a group: creates the outline and markers from scratch,
     * hides the rejoin panel, enables show and delete, greys out add and fills the shop list.
     */
    private void __ui_Init__ShowShops(List<LatLng> pointsShopGroup,int pColor){
        this.lsShopGroupShopsInManager.setVisibility(View.VISIBLE);
        getWindow().setStatusBarColor(Color.argb(128,0,0,0));

        this.ve_shop_rejoin.setVisibility(View.INVISIBLE);
        List<LatLng> tempList = pointsShopGroup;
        this.tempPolyline = Code.UI.DrawAreaLine(tempList,pColor,this.aMap);
        this.tempMarks = new ArrayList<>();
        for(int ii = 0 ; ii < tempList.size() ; ii ++ ) {
            LatLng point = tempList.get(ii);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_yuan_dian)));
            markerOption.draggable(true);//设置Marker可拖动
            markerOption.setFlat(false);
            markerOption.alpha(0.9f);//透明度 0 ~1.0
            markerOption.zIndex(20);//更改图层  数越大 越可能在上层
            markerOption.anchor(0.5f,0.5f);//设置图片中的中心点位置
            markerOption.position(point);
            Marker marker = this.aMap.addMarker(markerOption);
            this.tempMarks.add(marker);
        }

        Drawable drawable = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableCompat.setTint(drawable,this.targetShopGroup.GetColor());
        this.ve_color_hint.setBackground(drawable);

        int[] colorAlpha = Code.UI.GetColorAndAlpha(this.targetShopGroup.GetColor());
        this.tempColor = colorAlpha[0];

        this.tempAlpha = colorAlpha[1];
        if(this.tempAlpha >= 10){
            tx_alpha_hint.setText("1.0");
        }else{
            tx_alpha_hint.setText(String.format("0.%d",this.tempAlpha));
        }

        this.bt_show_change.setEnabled(true);
        this.bt_delete_area.setEnabled(true);
        this.ic_show_change.setImageAlpha(0xff);
        this.ic_delete_area.setImageAlpha(0xff);
        this.bt_add_area.setEnabled(false);
        this.ic_add_area.setImageAlpha(100);

        this.lsShopGroupShopsInManager.SetShopGroup(this.targetShopGroup);

        this.uiState = UI_SHOW_SHOPS;

    }

    /**
     * Puts the markers and outline back on the target group's stored points. tempMarks must hold
     * at least as many markers as the group has points.
     */
    private void uiReTargetShopGroupPolyline(){
        ShopGroup shopGroup = this.targetShopGroup;
        if( null == shopGroup) {
            return;
        }

        List<LatLng> polygonPoints = shopGroup.GetPoints();
        List<LatLng> polygonLine = new ArrayList<>();
        for (int ii = 0; ii < polygonPoints.size(); ii++) {
            LatLng point = polygonPoints.get(ii);
            polygonLine.add(point);
            this.tempMarks.get(ii).setPosition(point);
        }
        polygonLine.add(polygonPoints.get(0));
        this.tempPolyline.setPoints(polygonLine);
    }

    /**
     * Replaces the outline with a new one of shapeCount vertices around the camera centre. The old
     * outline is removed first, so a count outside 3 to 8 leaves nothing drawn.
     */
    private void uiReshapeShopGroupPolyline(int shapeCount){
        this.uiHiddenPolyline();

        int lineColor = this.reCountPolylineColor();

        List<LatLng> points = null;
        LatLng center = this.aMap.getCameraPosition().target;
        switch (shapeCount) {
            case 3: { points = Code.UI.GetArea3Points(center); break; }
            case 4: { points = Code.UI.GetArea4Points(center); break; }
            case 5: { points = Code.UI.GetArea5Points(center); break; }
            case 6: { points = Code.UI.GetArea6Points(center); break; }
            case 7: { points = Code.UI.GetArea7Points(center); break; }
            case 8: {points = Code.UI.GetArea8Points(center); break; }
        }

        if( null == points){
            return;
        }

        this.tempPolyline = Code.UI.DrawAreaLine(points,lineColor,this.aMap);

        this.tempMarks = new ArrayList<>();
        for(int ii = 0 ; ii < points.size() ; ii ++ ) {
            LatLng point = points.get(ii);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_yuan_dian)));
            markerOption.draggable(true);//设置Marker可拖动
            markerOption.setFlat(false);
            markerOption.alpha(0.9f);//透明度 0 ~1.0
            markerOption.zIndex(20);//更改图层  数越大 越可能在上层
            markerOption.anchor(0.5f,0.5f);//设置图片中的中心点位置
            markerOption.position(point);
            Marker marker = this.aMap.addMarker(markerOption);
            this.tempMarks.add(marker);
        }
    }

    /**
     * Enters rejoin mode: the map is constrained above the rejoin panel, the list and edit panel
     * are hidden, all three area buttons are greyed out and the title changes. The target's
     * outline is drawn as the first destination line, but rejoinTargetShopGroupID is only set once
     * a group is tapped.
     */
    private void __ui_BottomButtonShowShops__RejoinGroup(){

        ((ConstraintLayout.LayoutParams)this.mapView.getLayoutParams()).bottomToTop = R.id.ve_shop_rejoin;

        this.lsShopGroupShopsInManager.setVisibility(View.GONE);
        getWindow().setStatusBarColor(Color.argb(0,0,0,0));

        this.ve_shop_rejoin.setVisibility(View.VISIBLE);
        this.ve_area_edit.setVisibility(View.INVISIBLE);

        this.bt_add_area.setEnabled(false);
        this.ic_add_area.setImageAlpha(100);

        this.bt_show_change.setEnabled(false);
        this.ic_show_change.setImageAlpha(100);

        this.bt_delete_area.setEnabled(false);
        this.ic_delete_area.setImageAlpha(100);

        this.tx_title.setText("重新选择所属区域");

        if(this.targetShopGroup != null) {
            this.uiShowRejoinPolyLine(this.targetShopGroup.GetPoints());
        }

        this.uiState = UI_REJOIN_GROUP_SELECT;
    }

    /**
     * Leaves rejoin mode for the shop list: restores the map constraint, panels, title and
     * buttons, removes the destination line and reselects the target's row. targetShopGroup must
     * be set.
     */
    private void __ui_RejoinGroup__ShowShops(){

        ((ConstraintLayout.LayoutParams)this.mapView.getLayoutParams()).bottomToTop = R.id.va_shop_area_edit;

        this.ve_area_edit.setVisibility(View.VISIBLE);
        this.lsShopGroupShopsInManager.setVisibility(View.VISIBLE);
        getWindow().setStatusBarColor(Color.argb(128,0,0,0));

        this.ve_shop_rejoin.setVisibility(View.INVISIBLE);

        this.tx_title.setText("区域管理");

        this.bt_add_area.setEnabled(true);
        this.ic_add_area.setImageAlpha(0xff);

        this.bt_show_change.setEnabled(true);
        this.ic_show_change.setImageAlpha(0xff);

        this.bt_delete_area.setEnabled(true);
        this.ic_delete_area.setImageAlpha(0xff);

        if(this.tempRejoinSelectLine != null) {
            this.tempRejoinSelectLine.setVisible(false);
            this.tempRejoinSelectLine.remove();
            this.tempRejoinSelectLine = null;
        }

        int index = Customer.Er().GetShopGroupIndex(this.targetShopGroup.GetID());
        if(index != this.ls_shopGroupsInSelectPage.GetSelectedIndex()) {
            this.ls_shopGroupsInSelectPage.SetSelected(index - 1);
        }

        this.uiState = UI_SHOW_SHOPS;

    }

    /**
     * Creates the destination line on first use; after that it moves the line to the new points,
     * closed with the first point.
     */
    private void uiShowRejoinPolyLine(List<LatLng> points){
        if(this.tempRejoinSelectLine == null) {
            this.tempRejoinSelectLine = Code.UI.DrawRejoinSelectLine(points,this.aMap);
            return;
        }

        List<LatLng> list = new ArrayList<>();
        for(LatLng point : points){
            list.add(point);
        }
        list.add(points.get(0));
        this.tempRejoinSelectLine.setPoints(list);
    }

    /**
     * Removes the outline and markers and nulls both, so a second call does nothing and the next
     * draw creates them anew.
     */
    private void uiHiddenPolyline(){
        if(this.tempPolyline != null) {
            this.tempPolyline.setVisible(false);
            this.tempPolyline.remove();
            this.tempPolyline = null;
        }

        if(this.tempMarks != null){
            for(int ii = 0; ii < this.tempMarks.size(); ii ++ ){
                Marker marker = this.tempMarks.get(ii);
                marker.setVisible(false);
                marker.remove();
            }
            this.tempMarks = null;
        }
    }

    private void uiHiddenRejoinSelectLine(){
        if(this.tempRejoinSelectLine != null) {
            this.tempRejoinSelectLine.setVisible(false);
            this.tempRejoinSelectLine.remove();
            this.tempRejoinSelectLine = null;
        }
    }

    /**
     * Combines tempColor's red, green and blue with tempAlpha scaled from tenths to a byte by
     * integer division: step 3 gives 76, step 10 gives 255 and step 0 gives a fully transparent
     * colour.
     */
    private int reCountPolylineColor(){
        int r = Color.red(this.tempColor);
        int g = Color.green(this.tempColor);
        int b = Color.blue(this.tempColor);
        int a = this.tempAlpha * 255 / 10;
        return Color.argb(a,r,g,b);
    }

    /**
     * System back steps out of the shop list or rejoin mode by one level. From any other state it
     * finishes the same way the back button does.
     */
    @Override
    public void onBackPressed(){

        switch (this.uiState){
            case UI_SHOW_SHOPS:
                this.__ui_HasTargetShowShop__ShowInfo();
                break;
            case UI_REJOIN_GROUP_SELECT:
                this.__ui_RejoinGroup__ShowShops();
                break;
            default:
                Bundle bundle = new Bundle();
                bundle.putBoolean("AreaChanged",PageShopGroupManager.AreaChanges.size() > 0);
                Code.UI.FinishWithResult(1,this,bundle);
        }

    }

    /**
     * Finishes without an exit animation.
     */
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * The map view follows the activity's lifecycle; both onPostResume and onResume resume it.
     */
    @Override
    protected void onPostResume(){
        super.onPostResume();
        mapView.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Stores a callback to run once, the next time a page instance whose layout listener is still
     * registered lays out its back button.
     */
    public static void SetOnGlobalLayoutCB(Runnable cb){
        PageShopGroupManager.__onGlobalLayoutCB = cb;
    }
}
