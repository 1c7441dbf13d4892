// Stand-in for the shop backend's state and logic (203.0.113.10): customers, sessions, SMS codes,
// the shop catalogue (seeded from seed.json), common places, shop groups, orders and suggestions.
package standin;

import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps a shop backend's state in memory and turns each decoded request into a JSON reply: Result
 * OK, or ERROR with a BreakPoint text when a check throws Fail or any other exception occurs.
 * Shops, goods groups and goods come from the seed JSON. A customer is created on their first
 * login, whether by SMS code, password or one-key token, and every login issues a new random
 * session ID and password. Each change stamps a fresh version from a growing 16-digit counter onto
 * what it changed. Handle and SetOrderState both synchronize on the Store.
 */
public class Store {
    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    static class Customer {
        String phone, password, version, orderVersion, suggestVersion;
        List<String> shopLink = new ArrayList<>(), groupLink = new ArrayList<>(), placeLink = new ArrayList<>();
    }
    static class Shop { JSONObject profile; Map<String, JSONObject> groups = new LinkedHashMap<>(), goods = new LinkedHashMap<>(); }
    static class Place { String id, owner, version, name; double lat, lng; }
    static class Group { String id, owner, version, name; int color; JSONArray points; List<String> shopLink = new ArrayList<>(); }
    static class Order { String id, owner, shopID; int state = 1, total; JSONArray goods; Object tips; }
    static class Code { String code; long expiry; }

    static final long CODE_LIFE = 5 * 60 * 1000;
    final SecureRandom random = new SecureRandom();
    long tick = System.currentTimeMillis();
    final Map<String, Customer> customers = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Place> places = new HashMap<>();
    final Map<String, Group> groups = new HashMap<>();
    final TreeMap<String, Order> orders = new TreeMap<>();
    final List<JSONObject> suggests = new ArrayList<>();

    //---------- seed: {"Shops":[{ShopID?, profile fields, GoodsGroups:[{GoodsGroupID,GroupName,GoodsLink}], Goods:[{GoodsID,...}]}]}
    public Store(InputStream seed) throws Exception {
        JSONArray list = new JSONObject(new String(seed.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("Shops");
        for (int i = 0; i < list.length(); i++) {
            JSONObject in = list.getJSONObject(i);
            Shop shop = new Shop();
            JSONArray groupLink = new JSONArray(), goodsLink = new JSONArray();
            JSONArray gs = in.getJSONArray("GoodsGroups"), gds = in.getJSONArray("Goods");
            for (int k = 0; k < gds.length(); k++) {
                JSONObject g = gds.getJSONObject(k);
                String id = (String) g.remove("GoodsID");
                g.put("Version", NextVersion()).put("IconStamp", g.optString("IconStamp", "1"));
                shop.goods.put(id, g);
                goodsLink.put(id);
            }
            for (int k = 0; k < gs.length(); k++) {
                JSONObject g = gs.getJSONObject(k);
                String id = (String) g.remove("GoodsGroupID");
                shop.groups.put(id, g.put("Version", NextVersion()));
                groupLink.put(id);
            }
            in.remove("GoodsGroups");
            in.remove("Goods");
            if (!in.has("ShopID")) in.put("ShopID", NewID());
            shop.profile = in.put("Version", NextVersion()).put("IconStamp", in.optString("IconStamp", "1"))
                .put("OrderVersion", NextVersion()).put("GoodsGroupLink", groupLink).put("GoodsLink", goodsLink);
            shops.put(in.getString("ShopID"), shop);
        }
    }

    //---------- ids and versions
    String NextVersion() { return String.format(Locale.ROOT, "%016d", ++tick); }
    String NewID() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) sb.append("0123456789abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(36)));
        return sb.toString();
    }
    String Hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format(Locale.ROOT, "%02x", random.nextInt(256)));
        return sb.toString();
    }
    // fixed width and growing in creation order: 16-digit tick + 8 random chars
    String NewOrderID() { return NextVersion() + NewID().substring(16); }

    static JSONObject OK() throws Exception { return new JSONObject().put("Result", "OK"); }
    static JSONObject Error(String why) {
        try { return new JSONObject().put("Result", "ERROR").put("BreakPoint", why); } catch (Exception e) { throw new RuntimeException(e); }
    }
    static <T> T Need(T v, String why) { if (v == null) throw new Fail(why); return v; }
    static void Check(boolean ok, String why) { if (!ok) throw new Fail(why); }
    static String Arg(Map<String, String> q, String name) { return Need(q.get(name), "Missing " + name); }

    //---------- entry: one request of the app, already percent-decoded
    public synchronized JSONObject Handle(String path, Map<String, String> q) {
        try {
            switch (path) {
                case "/App/SendCode": return SendCode(Arg(q, "Phone"));
                case "/Customer/Login": return Login(q);
                case "/Customer/OneKeyLogin": return OneKeyLogin(q);
            }
            Check(path.startsWith("/Customer/"), "Unknown request " + path);
            String phone = sessions.get(q.get("SessionID"));
            Check(phone != null, "Invalid SessionID");
            return CustomerRequest(path.substring("/Customer/".length()), customers.get(phone), q);
        } catch (Fail e) {
            return Error(e.getMessage());
        } catch (Exception e) {
            return Error("Bad request: " + e);
        }
    }

    //---------- login
    JSONObject SendCode(String phone) throws Exception {
        Check(phone.matches("1\\d{10}"), "Bad phone number");
        Code c = new Code();
        c.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        c.expiry = System.currentTimeMillis() + CODE_LIFE;
        codes.put(phone, c);
        Log("SMS code for " + phone + ": " + c.code);
        return OK();
    }

    JSONObject Login(Map<String, String> q) throws Exception {
        String phone = Arg(q, "Phone");
        if (q.containsKey("SecurityCode")) {
            Code c = codes.get(phone);
            Check(c != null && c.expiry >= System.currentTimeMillis(), "No valid code for this phone");
            Check(c.code.equals(q.get("SecurityCode")), "Wrong code");
            codes.remove(phone);
            return LoginReply(phone);
        }
        Customer c = customers.get(phone);
        Check(c != null && c.password.equals(Arg(q, "Password")), "Wrong phone or password");
        return LoginReply(phone);
    }

    JSONObject OneKeyLogin(Map<String, String> q) throws Exception {
        String token = Arg(q, "Token");
        Check(token.matches("OneKey-1\\d{10}"), "Bad token");
        return LoginReply(token.substring("OneKey-".length()));
    }

    JSONObject LoginReply(String phone) throws Exception {
        Customer c = customers.get(phone);
        if (c == null) {
            c = new Customer();
            c.phone = phone;
            c.version = NextVersion();
            c.orderVersion = NextVersion();
            c.suggestVersion = NextVersion();
            customers.put(phone, c);
        }
        c.password = Hex(16);
        String sessionID = Hex(16);
        sessions.put(sessionID, phone);
        return OK().put("SessionID", sessionID).put("Password", c.password).put("CustomerPhone", phone).put("Version", Snapshot(c));
    }

    // the login "Version" object that Snippet.SyncALL walks
    JSONObject Snapshot(Customer c) throws Exception {
        JSONObject placeV = new JSONObject(), groupV = new JSONObject(), shopV = new JSONObject();
        for (String id : c.placeLink) placeV.put(id, places.get(id).version);
        for (String id : c.groupLink) groupV.put(id, groups.get(id).version);
        for (String id : c.shopLink) {
            Shop s = shops.get(id);
            JSONObject gg = new JSONObject(), g = new JSONObject();
            for (Map.Entry<String, JSONObject> e : s.groups.entrySet()) gg.put(e.getKey(), e.getValue().getString("Version"));
            for (Map.Entry<String, JSONObject> e : s.goods.entrySet()) g.put(e.getKey(), e.getValue().getString("Version"));
            shopV.put(id, new JSONObject().put("ShopInfo", s.profile.getString("Version")).put("GoodsGroup", gg).put("Goods", g));
        }
        return new JSONObject().put("CustomerInfo", c.version).put("CommonPlacesVersion", placeV)
            .put("ShopGroupsVersion", groupV).put("ShopsVersion", shopV).put("OrderVersion", c.orderVersion);
    }

    //---------- /Customer/* with a valid session
    JSONObject CustomerRequest(String name, Customer c, Map<String, String> q) throws Exception {
        switch (name) {
            case "GetInfo":
                return OK().put("CustomerPhone", c.phone).put("Version", c.version).put("ShopLink", new JSONArray(c.shopLink))
                    .put("ShopGroupLink", new JSONArray(c.groupLink)).put("CommonPlaceLink", new JSONArray(c.placeLink));
            case "GetCommonPlaceInfo": {
                JSONObject r = OK();
                JSONArray ids = new JSONArray(Arg(q, "CommonPlaceList"));
                for (int i = 0; i < ids.length(); i++) {
                    Place p = places.get(ids.getString(i));
                    if (p == null || !p.owner.equals(c.phone)) continue;
                    r.put(p.id, new JSONObject().put("CommonPlaceID", p.id).put("CommonPlaceName", p.name).put("Version", p.version)
                        .put("Latitude", p.lat).put("Longitude", p.lng).put("IconPath", "").put("IconPlace", ""));
                }
                return r;
            }
            case "GetShopGroupInfo": {
                JSONObject r = OK();
                JSONArray ids = new JSONArray(Arg(q, "ShopGroupList"));
                for (int i = 0; i < ids.length(); i++) {
                    Group g = groups.get(ids.getString(i));
                    if (g == null || !g.owner.equals(c.phone)) continue;
                    r.put(g.id, new JSONObject().put("Version", g.version).put("ShopGroupName", g.name).put("Color", g.color)
                        .put("Points", g.points).put("ShopLink", new JSONArray(g.shopLink)));
                }
                return r;
            }
            case "GetShopInfo": {
                JSONObject r = OK();
                JSONArray ids = new JSONArray(Arg(q, "ShopList"));
                for (int i = 0; i < ids.length(); i++) {
                    Shop s = shops.get(ids.getString(i));
                    if (s != null) r.put(ids.getString(i), s.profile);
                }
                return r;
            }
            case "GetGoodsGroupInfo": return PerShop(new JSONObject(Arg(q, "GoodsGroupList")), true);
            case "GetGoodsInfo": return PerShop(new JSONObject(Arg(q, "GoodsList")), false);
            case "GetOrder": {
                String front = q.get("FrontID"), back = q.get("BackID");
                JSONArray list = new JSONArray();
                for (Order o : orders.descendingMap().values()) {
                    if (!o.owner.equals(c.phone) || (back != null && o.id.compareTo(back) < 0) || (front != null && o.id.compareTo(front) > 0)) continue;
                    if (back == null && list.length() >= 20) break;
                    JSONObject jo = new JSONObject().put("_id", o.id).put("ShopID", o.shopID).put("State", o.state)
                        .put("Goods", o.goods).put("TotalPrice", o.total);
                    if (o.tips != null) jo.put("Tips", o.tips);
                    list.put(jo);
                }
                return OK().put("OrderVersion", c.orderVersion).put("Order", list);
            }
            case "GetOrderState": {
                // "[id1, id2]" from List.toString()
                String raw = Arg(q, "Orders").trim();
                Check(raw.startsWith("[") && raw.endsWith("]"), "Bad Orders");
                JSONObject states = new JSONObject();
                for (String id : raw.substring(1, raw.length() - 1).split(",")) {
                    Order o = orders.get(id.trim());
                    if (o != null && o.owner.equals(c.phone)) states.put(o.id, o.state);
                }
                return OK().put("States", states);
            }
            case "BrowseShop":
            case "GetBrowseShop":
                return OK().put("Shop", FullShop(GetShop(q.get("ShopID"))));
            case "GetBrowsedShopVersion":
                return OK().put("Version", GetShop(q.get("ShopID")).profile.getString("Version"));
            case "CollectShop": {
                String shopID = GetShop(q.get("ShopID")).profile.getString("ShopID");
                Group g = GetGroup(c, q.get("ShopGroupID"));
                Check(!g.shopLink.contains(shopID), "Shop already in this group");
                if (!c.shopLink.contains(shopID)) {
                    c.shopLink.add(shopID);
                    c.version = NextVersion();
                }
                g.shopLink.add(shopID);
                g.version = NextVersion();
                return OK().put("CustomerVersion", c.version).put("ShopGroupVersion", g.version);
            }
            case "CancelCollectShop": {
                String shopID = Arg(q, "ShopID");
                Check(c.shopLink.remove(shopID), "Shop not collected");
                JSONObject changed = new JSONObject();
                for (String id : c.groupLink) {
                    Group g = groups.get(id);
                    if (!g.shopLink.remove(shopID)) continue;
                    g.version = NextVersion();
                    changed.put(id, g.version);
                }
                c.version = NextVersion();
                return OK().put("CustomerVersion", c.version).put("ShopGroupsVersion", changed);
            }
            case "CreateCommonPlace": {
                Place p = new Place();
                p.id = NewID();
                p.owner = c.phone;
                p.version = NextVersion();
                p.name = Arg(q, "PlaceName");
                p.lat = Double.parseDouble(Arg(q, "Latitude"));
                p.lng = Double.parseDouble(Arg(q, "Longitude"));
                places.put(p.id, p);
                c.placeLink.add(p.id);
                c.version = NextVersion();
                return OK().put("CommonPlaceID", p.id).put("CommonPlaceVersion", p.version).put("CustomerVersion", c.version);
            }
            case "DeleteCommonPlace": {
                Place p = GetPlace(c, q.get("CommonPlaceID"));
                places.remove(p.id);
                c.placeLink.remove(p.id);
                c.version = NextVersion();
                return OK().put("CustomerVersion", c.version);
            }
            case "MoveCommonPlace": {
                // put CommonPlaceID just before ToDownID, or at the end for "null"
                Place p = GetPlace(c, q.get("CommonPlaceID"));
                String down = Arg(q, "ToDownID");
                Check(!down.equals(p.id) && (down.equals("null") || c.placeLink.contains(down)), "Unknown ToDownID");
                c.placeLink.remove(p.id);
                c.placeLink.add(down.equals("null") ? c.placeLink.size() : c.placeLink.indexOf(down), p.id);
                c.version = NextVersion();
                return OK().put("CustomerVersion", c.version);
            }
            case "RenameCommonPlace": {
                Place p = GetPlace(c, q.get("CommonPlaceID"));
                p.name = Arg(q, "NewName");
                p.version = NextVersion();
                return OK().put("CommonPlaceVersion", p.version);
            }
            case "CreateShopGroup": {
                Group g = new Group();
                g.id = NewID();
                g.owner = c.phone;
                SetGroup(g, q);
                groups.put(g.id, g);
                c.groupLink.add(g.id);
                c.version = NextVersion();
                return OK().put("ShopGroupID", g.id).put("ShopGroupVersion", g.version).put("CustomerVersion", c.version);
            }
            case "ModifyShopGroup": {
                Group g = GetGroup(c, q.get("ShopGroupID"));
                SetGroup(g, q);
                return OK().put("ShopGroupVersion", g.version);
            }
            case "DeleteShopGroup": {
                Group g = GetGroup(c, q.get("ShopGroupID"));
                groups.remove(g.id);
                c.groupLink.remove(g.id);
                c.version = NextVersion();
                return OK().put("CustomerVersion", c.version);
            }
            case "ShopGroupAddShop": {
                Group g = GetGroup(c, q.get("ShopGroupID"));
                String shopID = Arg(q, "ShopID");
                Check(c.shopLink.contains(shopID), "Shop not collected");
                Check(!g.shopLink.contains(shopID), "Shop already in this group");
                g.shopLink.add(shopID);
                g.version = NextVersion();
                return OK().put("ShopGroupVersion", g.version);
            }
            case "ShopGroupDeleteShop": {
                Group g = GetGroup(c, q.get("ShopGroupID"));
                Check(g.shopLink.remove(Arg(q, "ShopID")), "Shop not in this group");
                g.version = NextVersion();
                return OK().put("ShopGroupVersion", g.version);
            }
            case "ShopGroupSwipShop": {
                Group g = GetGroup(c, q.get("ShopGroupID"));
                int from = g.shopLink.indexOf(Arg(q, "FromShopID")), to = g.shopLink.indexOf(Arg(q, "ToShopID"));
                Check(from >= 0 && to >= 0, "Shop not in this group");
                Collections.swap(g.shopLink, from, to);
                g.version = NextVersion();
                return OK().put("ShopGroupVersion", g.version);
            }
            case "ShopRejoinShopGroup": {
                Group old = GetGroup(c, q.get("OldShopGroupID")), target = GetGroup(c, q.get("TargetShopGroupID"));
                String shopID = Arg(q, "ShopID");
                Check(old != target && !target.shopLink.contains(shopID), "Shop already in the target group");
                Check(old.shopLink.remove(shopID), "Shop not in the old group");
                target.shopLink.add(shopID);
                old.version = NextVersion();
                target.version = NextVersion();
                return OK().put("OldGroupVersion", old.version).put("TargetGroupVersion", target.version);
            }
            case "SubmitOrder": {
                JSONObject car = new JSONObject(Arg(q, "OrderCar"));
                Shop s = GetShop(car.optString("ShopID", null));
                Order o = new Order();
                o.goods = car.getJSONArray("Goods");
                o.total = CartPrice(s, o.goods);
                o.id = NewOrderID();
                o.owner = c.phone;
                o.shopID = s.profile.getString("ShopID");
                o.tips = car.opt("Tips");
                orders.put(o.id, o);
                c.orderVersion = NextVersion();
                return OK().put("OrderID", o.id).put("OrderVersion", c.orderVersion).put("TotalPrice", o.total);
            }
            case "CreateSuggest": {
                String shopID = GetShop(q.get("ShopID")).profile.getString("ShopID");
                String id = NewOrderID(), date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
                suggests.add(new JSONObject().put("_id", id).put("Customer", c.phone).put("ShopID", shopID)
                    .put("Content", Arg(q, "Content")).put("Date", date));
                c.suggestVersion = NextVersion();
                return OK().put("SuggestID", id).put("SuggestVersion", c.suggestVersion).put("SuggestDate", date);
            }
        }
        throw new Fail("Unknown request /Customer/" + name);
    }

    //---------- lookups
    Shop GetShop(String id) { return Need(id == null ? null : shops.get(id), "Unknown ShopID"); }
    Group GetGroup(Customer c, String id) {
        Group g = id == null ? null : groups.get(id);
        Check(g != null && g.owner.equals(c.phone), "Unknown ShopGroupID");
        return g;
    }
    Place GetPlace(Customer c, String id) {
        Place p = id == null ? null : places.get(id);
        Check(p != null && p.owner.equals(c.phone), "Unknown CommonPlaceID");
        return p;
    }

    JSONObject FullShop(Shop s) throws Exception {
        JSONObject r = new JSONObject(s.profile.toString()), gg = new JSONObject(), g = new JSONObject();
        for (Map.Entry<String, JSONObject> e : s.groups.entrySet()) gg.put(e.getKey(), e.getValue());
        for (Map.Entry<String, JSONObject> e : s.goods.entrySet()) g.put(e.getKey(), e.getValue());
        return r.put("GoodsGroup", gg).put("Goods", g);
    }

    // {"<shopID>":["id",...]} -> {"<shopID>":{"id":GoodsGroupObj or GoodsObj}}
    JSONObject PerShop(JSONObject ask, boolean groupsWanted) throws Exception {
        JSONObject r = OK();
        for (java.util.Iterator<String> it = ask.keys(); it.hasNext(); ) {
            String shopID = it.next();
            Shop s = shops.get(shopID);
            if (s == null) continue;
            Map<String, JSONObject> from = groupsWanted ? s.groups : s.goods;
            JSONObject one = new JSONObject();
            JSONArray ids = ask.getJSONArray(shopID);
            for (int i = 0; i < ids.length(); i++)
                if (from.containsKey(ids.getString(i))) one.put(ids.getString(i), from.get(ids.getString(i)));
            r.put(shopID, one);
        }
        return r;
    }

    void SetGroup(Group g, Map<String, String> q) throws Exception {
        String name = Arg(q, "GroupName");
        int color = (int) Long.parseLong(Arg(q, "Color"));
        JSONArray in = new JSONArray(Arg(q, "Points")), points = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            // "%f" may carry a decimal comma; store plain numbers as strings
            String lat = in.getJSONObject(i).getString("Latitude").replace(',', '.');
            String lng = in.getJSONObject(i).getString("Longitude").replace(',', '.');
            Double.parseDouble(lat);
            Double.parseDouble(lng);
            points.put(new JSONObject().put("Latitude", lat).put("Longitude", lng));
        }
        g.name = name;
        g.color = color;
        g.points = points;
        g.version = NextVersion();
    }

    // same sum as the app's Order.From: (base + chosen SoTag unit + checked SmTag units) x Count, in fen
    int CartPrice(Shop s, JSONArray cart) throws Exception {
        Check(cart.length() > 0, "Empty order");
        int total = 0;
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            JSONObject goods = Need(s.goods.get(item.optString("GoodsID", "")), "Unknown GoodsID");
            int count = Integer.parseInt(String.valueOf(Need(item.opt("Count"), "Missing Count")));
            Check(count >= 1, "Bad Count");
            int price = goods.getInt("Price");
            JSONArray tags = goods.optJSONArray("Tags"), picks = item.optJSONArray("Tags");
            for (int t = 0; tags != null && picks != null && t < tags.length() && t < picks.length(); t++) {
                JSONObject tag = tags.getJSONObject(t), pick = picks.optJSONObject(t);
                if (pick == null) continue;
                JSONArray units = tag.getJSONArray("Units");
                if (tag.has("SoTag")) {
                    Check(tag.getString("SoTag").equals(pick.optString("SoTag")), "Tag mismatch");
                    int k = pick.getInt("Default");
                    Check(k < units.length(), "Bad choice in " + tag.getString("SoTag"));
                    if (k >= 0) price += Integer.parseInt(units.getJSONArray(k).getString(1));
                } else if (tag.has("SmTag")) {
                    Check(tag.getString("SmTag").equals(pick.optString("SmTag")), "Tag mismatch");
                    JSONArray marks = pick.getJSONArray("Units");
                    for (int u = 0; u < units.length(); u++)
                        if (marks.optInt(u) > 0) price += units.getJSONArray(u).getInt(1);
                }
            }
            total += price * count;
        }
        return total;
    }

    //---------- shop side
    public synchronized boolean SetOrderState(String orderID, int state) {
        Order o = orderID == null ? null : orders.get(orderID);
        if (o == null) return false;
        o.state = state;
        Customer c = customers.get(o.owner);
        c.orderVersion = NextVersion();
        return true;
    }

    // SMS "delivery": stdout and the file named by -Dstandin.log
    void Log(String line) {
        System.out.println(line);
        java.io.File f = new java.io.File(System.getProperty("standin.log", "target/standin.log"));
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (PrintWriter w = new PrintWriter(new FileWriter(f, StandardCharsets.UTF_8, true))) {
            w.println(line);
        } catch (Exception e) {
            System.err.println("standin: cannot write " + f + ": " + e);
        }
    }
}
