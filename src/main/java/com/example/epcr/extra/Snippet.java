/*
 * Keeps the local customer data held by Customer.Er() in step with the server by comparing version
 * strings and running fetch actions through Customer.Er().Do for each stale record. SyncALL starts
 * a fixed chain: customer info, then common places, shop groups, shops, goods groups and goods,
 * and finally orders. Each step moves on to the next inside its action's callback, whatever code
 * it got. Only the goods and order steps turn a request result into 1 or 0 for the caller. When a
 * step finds its version object null, it returns without calling cb. The string builders serialize
 * pending IDs for requests, and GoodsTagFromJson turns tag JSON into SoTag or SmTag objects.
 */
package com.example.epcr.extra;

import android.app.Activity;

import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IMap;
import com.example.epcr.base.struct.IntCB;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.job.action.CustomerGetBrowsedShop;
import com.example.epcr.job.action.CustomerGetBrowsedShopVersion;
import com.example.epcr.job.action.CustomerGetCommonPlaceInfo;
import com.example.epcr.job.action.CustomerGetGoodsGroupInfo;
import com.example.epcr.job.action.CustomerGetGoodsInfo;
import com.example.epcr.job.action.CustomerGetInfo;
import com.example.epcr.job.action.CustomerGetOrder;
import com.example.epcr.job.action.CustomerGetOrderState;
import com.example.epcr.job.action.CustomerGetShopGroupInfo;
import com.example.epcr.job.action.CustomerGetShopInfo;
import com.example.epcr.job.action.PasswordLogin;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.GoodsGroup;
import com.example.epcr.job.actor.Order;
import com.example.epcr.job.actor.STag;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.job.actor.ShopGroup;
import com.example.epcr.job.actor.SmTag;
import com.example.epcr.job.actor.SoTag;
import com.example.epcr.ui.element.SoTagUI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Snippet {

    /**
     * Draws num in 0..5 and uses strings[num] as the title, then adds the first num strings as
     * items with a flag that is true on even indexes. For example, num 3 gives the fourth string
     * as title and three items flagged true, false, true; num 0 gives a titled tag with no items.
     */
    public static SoTagUI GenSoTagUI(Activity activity) {
        String[] strings = new String[]{"你好","哈哈","龙儿很欧","合伙死","feoshef","金佛恶狠"};
        int num = new Random().nextInt(6);
        SoTagUI soTagUI = new SoTagUI(activity);
        soTagUI.SetTitleMargins(20,0,0,0);
        soTagUI.SetItemsMargins(20,0,20,0);
        soTagUI.SetTitle(strings[num]);
        for (int i = 0; i < num; i++) soTagUI.AddSoUtUi(strings[i], 0,i%2==0);
        return soTagUI;
    }

    /**
     * Looks up a record by this shop's ID through FD.Shop.Get and hands it, together with the
     * shop, to Code.Data.ReInitShop.
     */
    public static void ReInitShop(Shop shop) {
        Code.Data.ReInitShop(shop,FD.Shop.Get(shop.GetID()));
    }

    public static boolean ReInitShopFromFD(Shop shop) {
        return true;
    }

    /**
     * The nested "Version" object is the root read by every later step. If it is absent the method
     * returns and cb is never called. cb may be null, because every call to it in the chain is
     * guarded.
     */
    public static void SyncALL(JSONObject jsonData, Activity activity, IntCB cb) {
        //customer
        JSONObject jsonVersion = GongJu.JsonGetObject(jsonData, "Version");
        if(jsonVersion == null) return;

        /*同步用户信息*/
        SyncCustomer(jsonVersion, activity, (ret)->{if(ret==1) SyncOrder(jsonVersion, activity, cb); else if(cb!=null)cb.Call(0); });
    }

    /**
     * Unlike the later steps, a fetch here needs the server version to sort after the local one,
     * or the server version to be empty. Either way the chain then goes on to common places.
     */
    public static void SyncCustomer(JSONObject rootVen, Activity activity, IntCB cb) {
        String verFmSever = GongJu.JsonGetString(rootVen,"CustomerInfo");
        String verFmLocal = Customer.Er().GetVersion();
        // compareTo is lexicographic, not numeric: a server "12" against a local "9" compares
        // below zero, because '1' sorts before '9', so no fetch happens.
        if(verFmSever != null && (verFmSever.compareTo(verFmLocal) > 0 || verFmSever.isEmpty())) {
            CustomerGetInfo gi = new CustomerGetInfo(null, activity);
            Customer.Er().Do(gi, new IntStrCB() {
                @Override
                public void Call(int code, String msg) {
                    //即使上一步同步失败也要继续同步
                    SyncCommonPlace(rootVen, activity, cb);
                }
            });
        } else SyncCommonPlace(rootVen, activity, cb);
    }
    //同步常用地信息
    public static void SyncCommonPlace(JSONObject rootVen, Activity activity, IntCB cb) {
        // The "CommonPlacesVersion" keys are looked up as common place IDs, each mapped to a
        // version string. Only places already known locally are checked. Unknown IDs are skipped
        // rather than created.
        JSONObject commonPlaces = GongJu.JsonGetObject(rootVen,"CommonPlacesVersion");
        // Returning here ends the whole chain, and cb is never called.
        if(commonPlaces == null) return;
        List<CommonPlace> pendPlaces = new ArrayList<>();
        Iterator<String> keys = commonPlaces.keys();
        while (keys.hasNext()) {
            String placeID = keys.next();
            String verFmSever = GongJu.JsonGetString(commonPlaces,placeID);
            CommonPlace curPlace = Customer.Er().GetCommonPlace(placeID);
            if(curPlace==null) continue;
            String verFmLocal = curPlace.GetVersion();
            // Any difference in either direction marks the place stale, as does an empty local
            // version.
            if(verFmSever.compareTo(verFmLocal) != 0 || verFmLocal.isEmpty()) pendPlaces.add(curPlace);
        }
        //发起网络请求获取pendPlaces数组里的常用地信息，结束之后继续同步下一步
        if(pendPlaces.size()>0) {
            CustomerGetCommonPlaceInfo gc = new CustomerGetCommonPlaceInfo(pendPlaces, activity);
            Customer.Er().Do(gc, (IntStrCB) (code,msg)->{
                //即使上一步同步失败也要继续同步
                SyncShopGroup(rootVen, activity, cb);
            });
        } else SyncShopGroup(rootVen, activity, cb);
    }
    //同步店铺分组
    public static void SyncShopGroup(JSONObject rootVen, Activity activity, IntCB cb) {
        // Follows the same pattern as common places, with keys looked up through GetShopGroup. It
        // then hands only the "ShopsVersion" sub-object to the shop, goods group and goods steps.
        JSONObject shopGroups = GongJu.JsonGetObject(rootVen,"ShopGroupsVersion");
        if(shopGroups == null) return;
        List<ShopGroup> pendShopGroups = new ArrayList<>();
        Iterator<String> keys = shopGroups.keys();
        while (keys.hasNext()) {
            String shopID = keys.next();
            String verFmSever = GongJu.JsonGetString(shopGroups,shopID);
            ShopGroup curGroup = Customer.Er().GetShopGroup(shopID);
            if(curGroup==null) continue;
            String verFmLocal = curGroup.GetVersion();
            if(verFmSever.compareTo(verFmLocal) != 0 || verFmLocal.isEmpty()) pendShopGroups.add(curGroup);
        }
        //发起网络请求获取pendShopGroups数组里的店铺分组信息，结束之后继续同步下一步
        if(pendShopGroups.size()>0) {
            CustomerGetShopGroupInfo gs = new CustomerGetShopGroupInfo(pendShopGroups, activity);
            Customer.Er().Do(gs, new IntStrCB() {
                @Override
                public void Call(int code, String msg) {
                    //即使上一步同步失败也要继续同步
                    SyncShop(GongJu.JsonGetObject(rootVen,"ShopsVersion"), activity, cb);
                }
            });
        } else SyncShop(GongJu.JsonGetObject(rootVen,"ShopsVersion"), activity, cb);
    }
    //同步店铺信息
    public static void SyncShop(JSONObject shopsVen, Activity activity, IntCB cb) {
        // Each key of shopsVen is a shop ID whose object holds a "ShopInfo" version plus the
        // "GoodsGroup" and "Goods" maps used by the next two steps. A missing server version also
        // marks a shop stale.
        if(shopsVen == null) return;
        List<Shop> pendShops = new LinkedList<>();
        Iterator<String> keys = shopsVen.keys();
        while (keys.hasNext()) {
            String shopID = keys.next();
            JSONObject shopInfo = GongJu.JsonGetObject(shopsVen, shopID);//店铺信息
            String verFmSever = GongJu.JsonGetString(shopInfo,"ShopInfo");
            Shop curShop = Customer.Er().GetShop(shopID);
            // Shops not yet known are created with just their ID and added to the customer.
            // SyncGoodsGroup and SyncGoods call methods on GetShop's result for these same keys
            // without a null check, so they rely on this insertion.
            if(curShop==null) {
                curShop = new Shop();
                curShop.SetID(shopID);
                Customer.Er().AddShop(curShop);
            }
            String verFmLocal = curShop.GetVersion();
            if(verFmSever == null || verFmSever.compareTo(verFmLocal) != 0 || verFmLocal.isEmpty()) pendShops.add(curShop);
        }
        //发起网络请求获取pendShops数组里的商店信息，结束之后继续同步下一步
        if(pendShops.size()>0) {
            CustomerGetShopInfo gs = new CustomerGetShopInfo(pendShops, activity);
            Customer.Er().Do(gs, new IntStrCB() {
                @Override
                public void Call(int code, String msg) {
                    //即使上一步同步失败也要继续同步
                    SyncGoodsGroup(shopsVen, activity, cb);
                }
            });
        } else SyncGoodsGroup(shopsVen, activity, cb);
    }
    //同步分组信息
    public static void SyncGoodsGroup(JSONObject shopsVen, Activity activity, IntCB cb) {
        // Collects stale goods groups into a two-level ordered map, shop ID to (group ID to
        // group), and fetches them in one request. Shops without a "GoodsGroup" object are
        // skipped, and so are groups unknown to their shop.
        if(shopsVen == null) return;
        IMap<String, IMap<String,GoodsGroup>> pendShopsGoodsGroups = new IMap<>();
        Iterator<String> keys = shopsVen.keys();
        while (keys.hasNext()) {
            String shopID = keys.next();
            Shop curShop = Customer.Er().GetShop(shopID);
            JSONObject shopInfo = GongJu.JsonGetObject(shopsVen, shopID);//店铺信息
            JSONObject goodsGroups = GongJu.JsonGetObject(shopInfo,"GoodsGroup");//该店商品分组信息
            if(goodsGroups == null) continue;
            IMap<String,GoodsGroup> pendGoodsGroups = new IMap<>();
            Iterator<String> goodsGroupKeys = goodsGroups.keys();
            while (goodsGroupKeys.hasNext()) {
                String goodsGroupID = goodsGroupKeys.next();
                String verFmSever = GongJu.JsonGetString(goodsGroups, goodsGroupID);//该商品分组的版本信息
                GoodsGroup curGroup = curShop.GetGoodsGroup(goodsGroupID);
                if(curGroup==null) continue;
                String verFmLocal = curGroup.GetVersion();//客户端该商品分组的版本信息
                if (verFmSever == null || verFmSever.compareTo(verFmLocal) != 0 || verFmLocal.isEmpty()) pendGoodsGroups.PushBack(goodsGroupID, curGroup);
            }
            // Only shops with at least one stale group are added, so the request never lists a
            // shop with an empty array.
            if(pendGoodsGroups.Size()>0) pendShopsGoodsGroups.PushBack(shopID,pendGoodsGroups);
        }
        if(pendShopsGoodsGroups.Size()>0) {
            CustomerGetGoodsGroupInfo gg = new CustomerGetGoodsGroupInfo(pendShopsGoodsGroups, activity);
            // The goods step runs next, whatever code this request returned.
            Customer.Er().Do(gg, (IntStrCB) (code,msg)->SyncGoods(shopsVen,activity,cb));
        } else SyncGoods(shopsVen,activity,cb);
    }
    //同步商品
    public static void SyncGoods(JSONObject shopsVen, Activity activity, IntCB cb) {
        // Mirrors SyncGoodsGroup, but goods unknown to the shop are created and added with
        // AddGoods(curGoods, false) before their versions are compared. This step ends the first
        // part of the chain. It reports 1 when nothing is pending or the request returned code 1,
        // and 0 for any other code.
        if(shopsVen == null) return;
        IMap<String, IMap<String,Goods>> pendShopsGoods = new IMap<>();
        Iterator<String> keys = shopsVen.keys();
        while (keys.hasNext()) {
            String shopID = keys.next();
            Shop curShop = Customer.Er().GetShop(shopID);
            JSONObject shopInfo = GongJu.JsonGetObject(shopsVen, shopID);//店铺信息
            JSONObject goodsInfo = GongJu.JsonGetObject(shopInfo,"Goods");//该店商品信息
            if(goodsInfo == null) continue;
            IMap<String,Goods> pendGoods = new IMap<>();
            Iterator<String> goodsKeys = goodsInfo.keys();
            while (goodsKeys.hasNext()) {
                String goodsID = goodsKeys.next();
                String verFmSever = GongJu.JsonGetString(goodsInfo, goodsID);//该商品的版本信息
                Goods curGoods = curShop.GetGoods(goodsID);
                if(curGoods==null) {
                    curGoods = new Goods();
                    curGoods.SetID(goodsID);
                    curShop.AddGoods(curGoods,false);
                }
                String verFmLocal = curGoods.GetVersion();//客户端该商品的版本信息
                if (verFmSever == null || verFmSever.compareTo(verFmLocal) != 0 || verFmLocal.isEmpty()) pendGoods.PushBack(goodsID,curGoods);
            }
            if(pendGoods.Size()>0) pendShopsGoods.PushBack(shopID,pendGoods);
        }
        if(pendShopsGoods.Size()>0) {
            CustomerGetGoodsInfo gg = new CustomerGetGoodsInfo(pendShopsGoods, activity);
            Customer.Er().Do(gg, (IntStrCB) (code,msg)->{if(code==1) { if(cb!=null)cb.Call(1); } else if(cb!=null)cb.Call(0);});
        }else if(cb!=null)cb.Call(1);
    }

    /**
     * Runs two actions in sequence. The JSON from the version request is not read; only its code
     * decides whether the shop fetch follows. The shop fetch's code and message go straight to cb,
     * so cb must be non-null here.
     */
    public static void SyncBrowsedShop(Shop shop, Activity activity, IntStrCB cb) {
        CustomerGetBrowsedShopVersion cver = new CustomerGetBrowsedShopVersion(shop, activity);
        Customer.Er().Do(cver, (IntJsonCB) (code,jsonVersion) -> {
            if (code == 1) {
                CustomerGetBrowsedShop cbs = new CustomerGetBrowsedShop(shop, activity);
                Customer.Er().Do(cbs,(IntStrCB) (code2,msg2)->cb.Call(code2,msg2));
            } else cb.Call(0, "GetVersion error!");
        });
    }

    //同步密码登录
    public static void PasswordLogin(Activity activity, IntCB retCode) {
        // On a successful login the response JSON feeds SyncALL with a null callback, and retCode
        // gets 1 at once. So 1 means the login succeeded, not that syncing has finished.
        PasswordLogin pl = new PasswordLogin(activity);
        Customer.Er().Do(pl, (IntJsonCB) (code, jsonObject)-> {
            if(code == 1) {
                SyncALL(jsonObject,activity,null);
                if(retCode!=null) retCode.Call(1);
            } else if(retCode!=null) retCode.Call(0);
        });
    }

    //同步订单
    public static void SyncOrder(JSONObject rootVer, Activity activity, IntCB cb) {
        // A null root counts as nothing to sync and reports 1.
        if(rootVer == null) {
            if(cb!=null) cb.Call(1);
            return;
        }
        // Any difference from the local "OrderVersion", in either direction, triggers a fetch. The
        // ID of the last order in the local list is passed along, or null when the customer has no
        // orders.
        String verFmSever = GongJu.JsonGetString(rootVer,"OrderVersion");
        String verFmLocal = Customer.Er().GetOrderVersion();
        if (verFmSever != null && verFmSever.compareTo(verFmLocal) != 0) {
            int orderSize = Customer.Er().OrderSize();
            String lastOrderID = null;
            if(orderSize>0) lastOrderID = Customer.Er().GetOrder(orderSize-1).GetID();
            CustomerGetOrder go = new CustomerGetOrder(null, lastOrderID, activity);
            Customer.Er().Do(go, (IntStrCB) (code, msg)->{
                if(code==1) { if(cb!=null)cb.Call(1);
                } else if(cb!=null)cb.Call(0);
            });
        } else if(cb != null)cb.Call(1);
    }
    //从订单修改表中同步
    public static void SyncOrderModify(Activity activity, IntCB cb) {
        // Without a session ID it returns without calling cb. Further down, cb is called without a
        // null check, so callers must pass one.
        if(Customer.Er().GetSessionID() == null || Customer.Er().GetSessionID().isEmpty()) return;
        int orderSize = Customer.Er().OrderSize();
        // Only the first 20 orders, indexes 0 to 19, are scanned. With 25 orders, the last five
        // are never checked.
        if(orderSize>20) orderSize=20;
        List<String> orderIDs = new ArrayList<>();
        int index = 0;
        for(; index<orderSize; index++) {
            Order order = Customer.Er().GetOrder(index);
            if(order.GetState() < 3) {//状态等≥3的不用再同步了
                orderIDs.add(order.GetID());
            }
        }
        // When every scanned order has state 3 or more, no request is made and cb is not called.
        if(orderIDs.size()<=0)return;
        CustomerGetOrderState cs = new CustomerGetOrderState(orderIDs, activity);
        Customer.Er().Do(cs, (IntStrCB) (code, msg)->{
            if(code==1) cb.Call(1);
            else cb.Call(0);
        });
    }





    /**
     * Appends each ID as "id", then drops the trailing comma before closing. IDs a and b give
     * ["a","b"]. An empty list gives [], because the last char is then '[' and is left alone.
     */
    public static String JsonCommonPlaceIDsFromList(List<CommonPlace> pendPlaces) {
        StringBuffer strBuffID= new StringBuffer(100);
        strBuffID.append('[');
        for (int i = 0; i < pendPlaces.size(); i++) {
            String id = pendPlaces.get(i).GetID();
            strBuffID.append("\"").append(id).append("\",");
        }
        if(strBuffID.charAt(strBuffID.length()-1)==',') strBuffID.deleteCharAt(strBuffID.length()-1);
        strBuffID.append(']');
        return strBuffID.toString();
    }
    /**
     * Produces the same array format as JsonCommonPlaceIDsFromList, from shop group IDs.
     */
    public static String JsonShopGroupIDsFromList(List<ShopGroup> pendShopGroups) {
        StringBuffer strBuffID= new StringBuffer(100);
        strBuffID.append('[');
        for (int i = 0; i < pendShopGroups.size(); i++) {
            String id = pendShopGroups.get(i).GetID();
            strBuffID.append("\"").append(id).append("\",");
        }
        if(strBuffID.charAt(strBuffID.length()-1)==',') strBuffID.deleteCharAt(strBuffID.length()-1);
        strBuffID.append(']');
        return strBuffID.toString();
    }
    /**
     * Produces the same array format, from shop IDs.
     */
    public static String JsonShopIDsFromList(List<Shop> pendShops) {
        StringBuffer strBuffID= new StringBuffer(100);
        strBuffID.append('[');
        for (int i = 0; i < pendShops.size(); i++) {
            String id = pendShops.get(i).GetID();
            strBuffID.append("\"").append(id).append("\",");
        }
        if(strBuffID.charAt(strBuffID.length()-1)==',') strBuffID.deleteCharAt(strBuffID.length()-1);
        strBuffID.append(']');
        return strBuffID.toString();
    }
    /**
     * Walks the outer map by index with GetK and fetches each inner map by key with GetV, so
     * output order follows insertion order. For example, it gives {"s1":["g1","g2"],"s2":["g3"]}.
     * An empty outer map gives {}.
     */
    public static String JsonGoodsGroupIDsFromList(IMap<String, IMap<String,GoodsGroup>> pendShopGroups) {
        StringBuffer strBuffID= new StringBuffer(1024);
        strBuffID.append('{');
        int sGS = pendShopGroups.Size();
        for (int ss = 0; ss < sGS; ss++) {
            String shopID = pendShopGroups.GetK(ss);
            strBuffID.append(String.format("\"%s\":[", shopID));
            IMap<String,GoodsGroup> pendGoodsGroups = pendShopGroups.GetV(shopID);
            int sGG = pendGoodsGroups.Size();
            for (int sgg = 0; sgg < sGG; sgg++) {
                String goodsGroupID = pendGoodsGroups.GetK(sgg);
                strBuffID.append(String.format("\"%s\",", goodsGroupID));
            }
            // Strips the comma after the last group ID of this shop. A shop with no groups leaves
            // "[" here, so it becomes [].
            if(strBuffID.charAt(strBuffID.length()-1)==',') strBuffID.deleteCharAt(strBuffID.length()-1);
            strBuffID.append("],");
        }
        // Strips the comma left after the last shop's closing bracket.
        if(strBuffID.charAt(strBuffID.length()-1)==',') strBuffID.deleteCharAt(strBuffID.length()-1);
        strBuffID.append('}');
        return strBuffID.toString();
    }
    /**
     * Has the same shape as JsonGoodsGroupIDsFromList, but the inner keys are goods IDs taken from
     * SyncGoods' pending map.
     */
    public static String JsonGoodsIDsFromList(IMap<String, IMap<String,Goods>> pendShopsGoods) {
        StringBuffer strBuffID= new StringBuffer(1024);
        strBuffID.append('{');
        int sGS = pendShopsGoods.Size();
        for (int ss = 0; ss < sGS; ss++) {
            String shopID = pendShopsGoods.GetK(ss);
            strBuffID.append(String.format("\"%s\":[", shopID));
            IMap<String, Goods> pendGoods = pendShopsGoods.GetV(shopID);
            int sGG = pendGoods.Size();
            for (int sgg = 0; sgg < sGG; sgg++) {
                String goodsGroupID = pendGoods.GetK(sgg);
                strBuffID.append(String.format("\"%s\",", goodsGroupID));
            }
            if(strBuffID.charAt(strBuffID.length()-1)==',') strBuffID.deleteCharAt(strBuffID.length()-1);
            strBuffID.append("],");
        }
        if(strBuffID.charAt(strBuffID.length()-1)==',') strBuffID.deleteCharAt(strBuffID.length()-1);
        strBuffID.append('}');
        return strBuffID.toString();
    }

    /**
     * A "SoTag" title builds a SoTag; otherwise a "SmTag" title builds a SmTag; with neither it
     * returns null. In both branches an IsShowTitle read as Integer.MIN_VALUE is taken as 1, so
     * the title is shown, and any value of 0 or below hides it.
     */
    public static STag GoodsTagFromJson(JSONObject tagData) {
        JSONArray unitsAy;
        String sTitle = GongJu.JsonGetString(tagData, "SoTag");
        String smTitle;
        if(sTitle != null) {
            int showTitle = GongJu.JsonGetInt(tagData, "IsShowTitle");
            SoTag curTag = new SoTag();
            if(showTitle==Integer.MIN_VALUE) showTitle = 1;
            int defaultInt = GongJu.JsonGetInt(tagData,"Default");
            curTag.SetTitle(sTitle);
            curTag.SetShowTitle(showTitle > 0);
            // Each entry of "Units" is itself an array whose first element is the unit name.
            unitsAy = GongJu.JsonGetArray(tagData, "Units");
            for (int k = 0; k < unitsAy.length(); k++) {
                JSONArray unitInfo = GongJu.JsonGetArray(unitsAy, k);
                // The second element is read as a string and parsed with Integer.valueOf, so a
                // value that is not an integer string throws NumberFormatException.
                curTag.AddUnit(GongJu.JsonGetString(unitInfo, 0), Integer.valueOf(GongJu.JsonGetString(unitInfo, 1)));
            }
            // The "Default" value is applied after all units are added.
            curTag.SetChecked(defaultInt);
            return curTag;
        } else {
            smTitle = GongJu.JsonGetString(tagData, "SmTag");
            if(smTitle == null) return null;
            SmTag curTag = new SmTag();
            int showTitle = GongJu.JsonGetInt(tagData, "IsShowTitle");
            if(showTitle==Integer.MIN_VALUE) showTitle = 1;
            GongJu.JsonGetInt(tagData,"Default");
            curTag.SetTitle(smTitle);
            curTag.SetShowTitle(showTitle > 0);
            unitsAy = GongJu.JsonGetArray(tagData, "Units");
            for (int k = 0; k < unitsAy.length(); k++) {
                JSONArray unitInfo = GongJu.JsonGetArray(unitsAy, k);
                // For SmTag units the second element is read as an int, and a third element above
                // 0 sets the unit's flag.
                curTag.AddUnit(GongJu.JsonGetString(unitInfo, 0), GongJu.JsonGetInt(unitInfo, 1), GongJu.JsonGetInt(unitInfo,2)>0);
            }
            return curTag;
        }
    }


}
