/*
 * Keeps the signed-in customer's state in one shared instance. Phone, password, version strings,
 * position and zoom are saved in the "Customer" SharedPreferences file. Followed shops, shop
 * groups, common places, browse history and orders are held in memory. The constructor fills this
 * state from preferences, from FD database rows and from Code.Data. Orders are loaded separately,
 * so Init must run after the instance exists. The Reset*Link methods rebuild the ordered maps from
 * server ID arrays. GoBackstage and IsShouldPasswordLogin track a 15-minute re-login deadline.
 */
package com.example.epcr.job.actor;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.epcr.base.room.FD;
import com.example.epcr.base.room.FD_Order;
import com.example.epcr.base.room.FD_Shop;
import com.example.epcr.base.struct.IMap;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.ActionBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is private; callers reach the current instance through Er, and Clear swaps in a
 * new one.
 */
public class Customer {

    /**
     * Kept in memory only; no setter writes it to preferences, so every new instance starts with
     * null.
     */
    private String sessionID = null; // 會話ID
    private String phone = null; // 手機
    private String password = null;
    /**
     * The constructor loads this and the two version fields below from preferences, with a default
     * when the key is missing; each setter writes through to preferences.
     */
    private String version = null; // 用戶版本

    private String orderVersion = null; // 訂單版本
    private String suggestVersion = null; // 建議版本

    // 功能類
    private List<String> historyShopIDs = new ArrayList<>();// 历史记录的店铺数据，
    /**
     * Keyed by shop ID, and the TreeMap keeps the keys sorted. The constructor replaces an entry
     * with the followed-shop object when the shop is also followed.
     */
    private Map<String, Shop> browseShops = new TreeMap<>(); // 浏览数据，
    /**
     * A JSON cache per shop key, filled only through SetBrowseShopData and never persisted, so it
     * is lost on Clear.
     */
    private Map<String, org.json.JSONObject> browseShopsData = new TreeMap<>(); // 历史记录的店铺数据，

    /**
     * Order follows insertion; ResetShopLink rebuilds it in the order the server sends.
     */
    private IMap<String, Shop> allShops = new IMap<>(); // 该客户关注的所有店铺数据，都操作Value
    private IMap<String, ShopGroup> allShopGroups = new IMap<>(); // 该客户关注的所有店铺分组数据，都操作Value
    /**
     * Left unset here and assigned in the constructor; AddCommonPlace and DeleteCommonPlace still
     * guard against null.
     */
    private IMap<String, CommonPlace> allCommonPlaces; // 所有常用地址
    /**
     * Stays Float.MAX_VALUE until SetRadius is called, and it is not persisted.
     */
    private float radius = Float.MAX_VALUE; // 显示客户的半径

    private double latitude; // 当前客户所在地址的纬度
    private double longitude; // 当前客户所在地址的经度

    /**
     * Only SetLatLng sets this to true, so coordinates restored from preferences in the
     * constructor still report false.
     */
    private boolean isHasLatLng = false;
    private float zoom; // 存储当前动作的缩放级别

    /**
     * Stays null until Init or an InitOrder overload runs; OrderSize reports 0 in that state.
     */
    IMap<String, Order> orders = null;

    /**
     * Holds a minute-resolution "yyyyMMddHHmm" string written by GoBackstage; null means no
     * deadline is pending.
     */
    private String needLoginTimeStamp = null; // 需要登录的时间戳，这个有个死的 15分钟，
    private SharedPreferences sharedPreferences = null; // 专门为了存储当前客户的配置信息

    /**
     * Created eagerly when the class loads, so App.Context() must already return a usable context
     * by then.
     */
    private static Customer instance = new Customer(); // 唯一单例，

    private Customer() {
        sharedPreferences = App.Context().getSharedPreferences("Customer", Context.MODE_PRIVATE);
        phone = sharedPreferences.getString("Phone", null);
        password = sharedPreferences.getString("Password", null);
        version = sharedPreferences.getString("Version", "");
        orderVersion = sharedPreferences.getString("OrderVersion", "");
        suggestVersion = sharedPreferences.getString("SuggestVersion", "");
        // Coordinates and zoom are stored as strings because the setters write String.valueOf. A
        // missing key leaves the field at its Java default of 0.
        String temp = sharedPreferences.getString("Latitude", null);
        if (temp != null) latitude = Double.valueOf(temp);
        temp = sharedPreferences.getString("Longitude", null);
        if (temp != null) longitude = Double.valueOf(temp);
        temp = sharedPreferences.getString("Zoom", null);
        if (temp != null) zoom = Float.valueOf(temp);

        // Common places and shop groups come from Code.Data. Followed shops and browse history are
        // matched against one FD_Shop list, read once and used for both.
        allCommonPlaces = Code.Data.InitCommonPlaces();
        allShopGroups = Code.Data.InitShopGroups();

        //初始化，将数据库数据加载到内存，后面就直接在内存操作
        List<FD_Shop> fdShops = FD.Shop.GetALL();
        allShops = Code.Data.InitListShops(FD.Customer.GetShopLinks(), fdShops);

        historyShopIDs = FD.Customer.GetHistoryShopLinks();
        browseShops = Code.Data.InitListShopsInfo(historyShopIDs, fdShops);

        // Points browse entries at the same Shop objects as allShops, so a change made through
        // either map shows in both. Calling put on an existing key is not a structural change, so
        // the TreeMap iteration stays valid.
        for (String shopID : browseShops.keySet()) {
            Shop buyShop = allShops.GetV(shopID); // 看在不在所有关注的店铺API中，在的话，就用他
            if (buyShop != null) {
                browseShops.put(shopID, buyShop);
            }
        }
    }

    /**
     * Loads orders from FD.Order into the current instance. Clear does not call this, so after
     * Clear the orders stay null until Init runs again.
     */
    public static void Init() {
        List<FD_Order> fdRecords = FD.Order.GetALL();
        instance.InitOrder(fdRecords);
    }

    /**
     * The new instance reloads from preferences and the database. Memory-only state, such as
     * sessionID, radius, browseShopsData and orders, is dropped.
     */
    public static void Clear() {
        instance = new Customer();
    }

    public static Customer Er() {
        return instance;
    }


    /**
     * Hands this customer to the action, which reads and changes state through the public methods;
     * the overloads below also pass a result callback.
     */
    public void Do(ActionBase actionBase) {
        actionBase.Doing(this);
    }

    public void Do(ActionBase actionBase, IntStrCB cb) {
        actionBase.Doing(this, cb);
    }

    public void Do(ActionBase actionBase, IntJsonCB cb) {
        actionBase.Doing(this, cb);
    }

    public String GetPhone() {
        return this.phone;
    }

    public void SetPhone(String phone) {
        GongJu.Log("Customer.SetPhone...");
        this.phone = phone;
        GongJu.EditPreferences("Phone", phone, sharedPreferences);
    }

    public String GetVersion() {
        return this.version;
    }

    public void SetVersion(String version) {
        this.version = version;
        GongJu.EditPreferences("Version", version, sharedPreferences);
    }

    public String GetOrderVersion() {
        return orderVersion;
    }

    public void SetOrderVersion(String orderVersion) {
        this.orderVersion = orderVersion;
        GongJu.EditPreferences("OrderVersion", orderVersion, sharedPreferences);
    }

    public String GetSuggestVersion() {
        return suggestVersion;
    }

    public void SetSuggestVersion(String suggestVersion) {
        this.suggestVersion = suggestVersion;
        GongJu.EditPreferences("SuggestVersion", suggestVersion, sharedPreferences);
    }

    public String GetPassword() {
        return this.password;
    }

    public void SetPassword(String password) {
        this.password = password;
        GongJu.EditPreferences("Password", password, sharedPreferences);
        GongJu.Log("Customer.SetPassword...");
    }

    public String GetSessionID() {
        return this.sessionID;
    }

    /**
     * Unlike the other setters, nothing is written to preferences.
     */
    public void SetSessionID(String ssid) {
        this.sessionID = ssid;
        GongJu.Log("Customer.SetSessionID...");
    }

    /**
     * API更新关注的店铺数据
     */
    public void ResetShopLink(JSONArray ids) {
        // A null array leaves the followed shops untouched. Otherwise the list is rebuilt in array
        // order. An existing Shop object is reused so its loaded data survives, and an unknown ID
        // gets a bare Shop with only its ID set. IDs missing from the array are dropped. Example:
        // with current [A,B] and ids ["B","C"], the result is [B (the same object), C (new)].
        if (ids == null) return;
        int size = ids.length();

        IMap<String, Shop> temp = new IMap<>();
        for (int i = 0; i < size; i++) {
            String id = GongJu.JsonGetString(ids, i);
            Shop shop = allShops.GetV(id);
            if (shop == null) {
                shop = new Shop();
                shop.SetID(id);
            }
            temp.PushBack(id, shop);
        }
        allShops = temp;
    }

    public void ResetShopGroupLink(JSONArray ids) {
        if (ids == null) return;
        int size = ids.length();

        IMap<String, ShopGroup> temp = new IMap<>();
        temp.PushBack("全部", allShopGroups.GetV("全部")); // index 0 stays the [全部] group of Code.Data.InitShopGroups
        for (int i = 0; i < size; i++) {
            String id = GongJu.JsonGetString(ids, i);
            ShopGroup shop = allShopGroups.GetV(id);
            if (shop == null) {
                shop = new ShopGroup();
                shop.SetID(id);
            }
            temp.PushBack(id, shop);
        }
        allShopGroups = temp;
    }

    /**
     * Same rebuild as ResetShopLink: known common places are reused, unknown IDs get a new
     * CommonPlace, and unlisted ones are dropped.
     */
    public void ResetCommonPlaceLink(JSONArray ids) {
        if (ids == null) return;
        int size = ids.length();

        IMap<String, CommonPlace> temp = new IMap<>();
        for (int i = 0; i < size; i++) {
            String id = GongJu.JsonGetString(ids, i);
            CommonPlace cplace = allCommonPlaces.GetV(id);
            if (cplace == null) {
                cplace = new CommonPlace();
                cplace.SetID(id);
            }
            temp.PushBack(id, cplace);
        }
        allCommonPlaces = temp;
    }

    /**
     * 获取选择位置的 常用地址数据
     */
    public CommonPlace GetCommonPlace(int index) {
        // An out-of-range index returns null here instead of being passed to IMap.
        if (index < 0 || index >= allCommonPlaces.Size()) return null;
        return allCommonPlaces.GetV(index);
    }

    public CommonPlace GetCommonPlace(String commonPlaceID) {
        return allCommonPlaces.GetV(commonPlaceID);
    }

    /**
     * The result is whatever IMap reports for the swap; Move below works the same way.
     */
    public boolean SwipCommonPlace(int i, int j) {
        return allCommonPlaces.Swip(i, j);
    }

    public int CommonPlaceSize() {
        return allCommonPlaces.Size();
    }

    public boolean MoveCommonPlace(int src, int dst) {
        return allCommonPlaces.Move(src, dst);
    }

    public float GetRadius() {
        return radius;
    }

    public double GetLatitude() {
        return latitude;
    }

    public double GetLongitude() {
        return longitude;
    }

    public boolean IsHasLatLng() {
        return this.isHasLatLng;
    }

    public void SetRadius(float _radius) {
        this.radius = _radius;
    }

    /**
     * Only this setter marks the position as known; both coordinates are persisted as strings.
     */
    public void SetLatLng(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
        this.isHasLatLng = true;
        GongJu.EditPreferences("Latitude", String.valueOf(lat), sharedPreferences);
        GongJu.EditPreferences("Longitude", String.valueOf(lng), sharedPreferences);
    }

    public float GetZoom() {
        return zoom;
    }

    public void SetZoom(float z) {
        zoom = z;
        GongJu.EditPreferences("Zoom", String.valueOf(z), sharedPreferences);
    }

    /**
     * 浏览店铺数量
     */
    public int BrowseShopSize() {
        // Counts history entries, duplicates included, so the result can be larger than the number
        // of entries in browseShops.
        return historyShopIDs.size();
    }

    public String GetBrowseShopID(int index) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside
        // 0..BrowseShopSize()-1.
        return historyShopIDs.get(index);
    }

    /**
     * 获取浏览数据
     */
    public Shop GetBrowseShop(String key) {
        return browseShops.getOrDefault(key, null);
    }


    /**
     * Each call appends the ID to the history, while the map entry for that ID is replaced.
     * Nothing is written to FD here.
     */
    public void PushBrowseShop(Shop shop) {
        historyShopIDs.add(shop.GetID());
        browseShops.put(shop.GetID(), shop);
    }


    public org.json.JSONObject GetBrowseShopData(String key) {
        return browseShopsData.getOrDefault(key, null);
    }

    public void SetBrowseShopData(String key, org.json.JSONObject jsonObject) {
        browseShopsData.put(key, jsonObject);
    }


    public int ShopSize() {
        return allShops.Size();
    }

    /**
     * 第x个店铺
     */
    public Shop GetShop(int i) {
        return allShops.GetV(i);
    }

    /**
     * 找到该 店的数据
     */
    public Shop GetShop(String shopID) {
        return allShops.GetV(shopID);
    }

    /**
     * 关注一个店铺
     */
    public void AddShop(Shop shop) {
        // The shop is appended at the end, after every shop already followed.
        allShops.PushBack(shop.GetID(), shop);
    }

    /**
     * 取消关注
     */
    public Shop RemoveShop(String id) {
        return allShops.Delete(id);
    }

    public int ShopGroupSize() {
        return allShopGroups.Size();
    }

    public ShopGroup GetShopGroup(int i) {
        if (i < 0 || i >= allShopGroups.Size()) return null;
        return allShopGroups.GetV(i);
    }

    public ShopGroup GetShopGroup(String id) {
        return allShopGroups.GetV(id);
    }

    public int GetShopGroupIndex(String id) {
        return allShopGroups.GetI(id);
    }

    /**
     * Creates the map on first use. Returns true only when PushBack returns the same object that
     * was passed in.
     */
    public boolean AddCommonPlace(final CommonPlace commonPlace) {
        if (allCommonPlaces == null) allCommonPlaces = new IMap<>();
        return allCommonPlaces.PushBack(commonPlace.GetID(), commonPlace) == commonPlace;
    }

    public boolean DeleteCommonPlace(String id) {
        if (allCommonPlaces == null) return false;
        // IMap.Delete returns the removed value, so a non-null result means the ID was present.
        return allCommonPlaces.Delete(id) != null;
    }

    public boolean DeleteCommonPlace(int i) {
        if (allCommonPlaces == null) return false;
        return allCommonPlaces.Delete(i) != null;
    }

    public boolean AddShopGroup(final ShopGroup shopGroup) {
        if (allShopGroups == null) allShopGroups = new IMap<>();
        return allShopGroups.PushBack(shopGroup.GetID(), shopGroup) == shopGroup;
    }

    public boolean DeleteShopGroup(String id) {
        if (allShopGroups == null) return false;
        return allShopGroups.Delete(id) != null;
    }

    public int OrderSize() {
        return orders == null ? 0 : orders.Size();
    }

    public Order GetOrder(int i) {
        return orders.GetV(i);
    }

    public Order GetOrder(String orderID) {
        return orders.GetV(orderID);
    }

    /**
     * A null array leaves orders as they are. Reading stops at the first row for which
     * JsonGetObject returns null, so later rows are skipped, and the result replaces orders in
     * array order.
     */
    public void InitOrder(JSONArray jsonOrders) {
        if (jsonOrders == null) return;

        IMap<String, Order> temp = new IMap<>();
        for (int i = 0; i < jsonOrders.length(); i++) {
            JSONObject row = GongJu.JsonGetObject(jsonOrders, i);
            if (row == null) break;
            String shopID = GongJu.JsonGetString(row, "ShopID");
            Order order = new Order(shopID);
            order.From(row);
            temp.PushBack(order.GetID(), order);
        }
        orders = temp;
    }

    /**
     * Replaces orders at once, keeping the order of the FD rows.
     */
    public void InitOrder(List<FD_Order> fdOrders) {
        orders = new IMap<>();
        for (int i = 0; i < fdOrders.size(); i++) {
            FD_Order fdOrder = fdOrders.get(i);
            Order order = new Order(fdOrder.shopID);
            order.From(fdOrder);
            orders.PushBack(order.GetID(), order);
        }
    }

    /**
     * Stores the caller's IMap itself, so later changes through either reference affect the same
     * map.
     */
    public void InitOrder(IMap<String, Order> orders) {
        this.orders = orders;
    }

    /**
     * 按键顺序倒序放入订单
     */
    public void InitOrder(Map<String, Order> orders) {
        // Walks the map's key order and pushes from last to first. For example, TreeMap keys
        // "a","b","c" give orders c, b, a.
        List<Order> orderList = new ArrayList<>();
        for (String s : orders.keySet()) {
            Order order = orders.get(s);
            orderList.add(order);
        }
        this.orders = new IMap<>();
        for (int i = orderList.size() - 1; i >= 0; i--) {
            Order order = orderList.get(i);
            this.orders.PushBack(order.GetID(), order);
        }
    }

    /**
     * Puts the new order first; PushBackOrder below appends it last instead.
     */
    public void PushFrontOrder(FD_Order fdOrder) {
        Order order = new Order(fdOrder.shopID);
        order.From(fdOrder);
        this.orders.PushFront(order.GetID(), order);
    }

    public void PushBackOrder(FD_Order fdOrder) {
        Order order = new Order(fdOrder.shopID);
        order.From(fdOrder);
        this.orders.PushBack(order.GetID(), order);
    }

    /**
     * 合并订单，
     */
    public void MergeOrder(JSONArray orderHistory) {
        IMap<String, Order> temp = new IMap<>();
        for (int i = 0; i < orderHistory.length(); i++) {
            JSONObject row = GongJu.JsonGetObject(orderHistory, i);
            if (row == null) break;
            String shopID = GongJu.JsonGetString(row, "ShopID");
            Order order = new Order(shopID);
            order.From(row);
            temp.PushBack(order.GetID(), order);
        }

        // If no rows were fetched, the orders in memory stay unchanged.
        if (temp.Size() <= 0) return;

        Order f1 = temp.GetV(0);
        Order l1 = temp.GetV(temp.Size() - 1);

        // The first and last orders in memory mark the range that is already held.
        Order f2 = this.orders.GetV(0);
        Order l2 = this.orders.GetV(orders.Size() - 1);

        // The same newest order counts too, so the fetched states replace the ones in memory.
        if (f1.GetID().compareTo(f2.GetID()) >= 0) {
            // Example: memory holds ["0309","0308","0307"] and the fetch holds
            // ["0310","0309","0308"]. Here f1>=f2 and l1>=l2, so the memory map is pushed after
            // temp. If the fetch had ended at "0306", temp alone would replace memory. A fetch
            // starting below "0309" is appended after memory instead.
            if (l1.GetID().compareTo(l2.GetID()) >= 0) {
                //1个包2个
                temp.PushBack(this.orders);
                this.orders = temp;
            } else {
                // 2个包1个
                this.orders = temp;
            }

        } else {
            // 1个都在2的前面，
            this.orders.PushBack(temp);
        }
    }


    @Override
    public String toString() {
        // Builds a JSON-shaped summary by hand. Each non-empty list becomes an array of keys, for
        // example "CommonPlaces":["A","B"], and empty lists are left out.
        StringBuffer ret = new StringBuffer(1024);

        ret.append(String.format("{\"Customer\":\"%s\",", this.phone));
        ret.append(String.format("\"Version\":\"%s\",", this.version));
        ret.append(String.format("\"Latitude\":\"%s\",", String.valueOf(latitude)));
        ret.append(String.format("\"Longitude\":\"%s\",", String.valueOf(longitude)));

        if (allCommonPlaces.Size() > 0) {
            ret.append("\"CommonPlaces\":[");
            for (int i = 0; i < allCommonPlaces.Size(); i++) {
                ret.append(String.format("\"%s\",", allCommonPlaces.GetK(i)));
            }
            // The loop adds a comma after every key, so the last one is trimmed before the closing
            // bracket.
            if (ret.charAt(ret.length() - 1) == ',') ret.deleteCharAt(ret.length() - 1);
            ret.append("],");
        }

        if (allShopGroups.Size() > 0) {
            ret.append("\"ShopGroups\":[");
            for (int i = 0; i < allShopGroups.Size(); i++) {
                ret.append(String.format("\"%s\",", allShopGroups.GetK(i)));
            }
            if (ret.charAt(ret.length() - 1) == ',') ret.deleteCharAt(ret.length() - 1);
            ret.append("],");
        }

        if (allShops.Size() > 0) {
            ret.append("\"Shops\":[");
            for (int i = 0; i < allShops.Size(); i++) {
                ret.append(String.format("\"%s\",", allShops.GetK(i)));
            }
            if (ret.charAt(ret.length() - 1) == ',') ret.deleteCharAt(ret.length() - 1);
            ret.append("],");
        }

        // Removes the comma after the last section, for example
        // {"Customer":"x",...,"Shops":["s1"]}.
        if (ret.charAt(ret.length() - 1) == ',') ret.deleteCharAt(ret.length() - 1);
        return ret.append("}").toString();
    }

    /**
     * Records the current time plus 15 minutes as zero-padded year, month, day, 24-hour hour and
     * minute. Because of this fixed-width format, comparing the strings gives chronological order.
     */
    public void GoBackstage() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 15);
        needLoginTimeStamp = String.format("%1$tY%1$tm%1$td%1$tH%1$tM", calendar);
    }

    /**
     * Returns false while no deadline is set, and true only once the current minute is strictly
     * later than the deadline. Example: a GoBackstage call at 10:00 gives a deadline of ...1015,
     * so 10:15 returns false and 10:16 returns true. Nothing here clears the deadline.
     */
    public boolean IsShouldPasswordLogin() {
        if (needLoginTimeStamp == null) return false;

        Calendar calendar = Calendar.getInstance();
        String nowTimeStamp = String.format("%1$tY%1$tm%1$td%1$tH%1$tM", calendar);

        if (nowTimeStamp.compareTo(needLoginTimeStamp) > 0) {
            return true;
        } else {
            return false;
        }
    }

}
