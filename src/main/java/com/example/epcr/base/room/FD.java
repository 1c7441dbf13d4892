/*
 * Wraps a Room database in static DAO handles and groups reads and writes per table into nested
 * static classes, plus cross-table operations that store shops, goods groups, goods, shop groups
 * and places taken from JSON. Ordered ID lists are kept as link rows: a "Head" row points to the
 * first ID, each ID row points to the next, the last points to the string "null", and an "End" row
 * points to the last ID. List readers load a list's rows into a TreeMap and walk from Head,
 * appenders read End to find the tail, and removers and swaps rewrite the neighbour rows they are
 * given. Init must run before the methods that use the static DAOs and database it sets.
 */
package com.example.epcr.base.room;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.room.Room;

import com.example.epcr.extra.GongJu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    資料庫訪問物件，也是Local DB訪問的進入點。
    以靜態來容存設計物件。分別將Table比喻為Object，來包裝相對應的存取動作。
 */
public class FD {

    /**
     * Holds the customer-level lists, one per key string: "CommonPlaceLink", "ShopGroupLink",
     * "ShopLink" and "GoodsLink" as Head/End linked rows, and "BrowseShopLink" as the numbered
     * history ring. Each row maps thisID to nextID within its key.
     */
    static private SequenceInCustomerDao linksInCustomerDao;

    /**
     * Entity tables; the link DAOs hold only ordering. Like every DAO field here these stay null
     * until Init runs, so a call that reaches one earlier throws NullPointerException.
     */
    static private ShopGroupDao shopGroupDao;
    static private ShopDao shopDao;
    static private GoodsGroupDao goodsGroupDao;
    static private GoodsDao goodsDao;
    static private CommonPlaceDao commonPlaceDao;
    static private OrderDao orderDao;
    static private SuggestDao suggestDao;
    /**
     * Kept after Init for runInTransaction, which the multi-row relinking methods use so that an
     * exception rolls back all of their writes at once.
     */
    static private RoomDB roomDB;

    /**
     * Ordering tables: shop IDs per shop group, goods-group and goods IDs per shop (told apart by
     * key), and goods IDs per shop and goods group.
     */
    static private SequenceInShopGroupDao linksInShopGroupDao;
    static private SequenceInShopDao linksInShopDao;
    static private SequenceInGoodsGroupDao linksInGoodsGroupDao;

    /**
     * Builds the database first because every DAO comes from it, then caches each DAO in its
     * static field; it is meant to run once, before any other FD call that touches the database.
     */
    public static void Init(){
        GongJu.Log("DB.Init...");
        // allowMainThreadQueries lets the synchronous DAO calls in this class run on the UI
        // thread; addMigrations() is given no migrations.
        roomDB = Room.databaseBuilder(com.example.epcr.job.actor.App.Context(), RoomDB.class, "RoomDB")
                .addMigrations()
                .allowMainThreadQueries()
                .build();

        linksInCustomerDao = roomDB.SequenceInCustuomerDao();
        commonPlaceDao = roomDB.CommonPlaceDao();

        shopGroupDao = roomDB.ShopGroupDao();
        shopDao = roomDB.ShopDao();
        goodsDao = roomDB.GoodsDao();
        goodsGroupDao = roomDB.GroupDao();

        linksInShopGroupDao = roomDB.SequenceInShopGroupDao();
        linksInShopDao = roomDB.SequenceInShopDao();
        linksInGoodsGroupDao = roomDB.SequenceInGoodsGroupDao();

        orderDao = roomDB.OrderDao();
        suggestDao = roomDB.SuggestDao();


        // Creates the App preferences singleton now, so App.Clear, which reads _Instance directly,
        // has an instance to clear; the Print calls after it only log the current table contents.
        App.It();
        PrintShops();

        PrintShopGroups();

        PrintGoods();

        PrintGroups();
    }

    /**
     * Fills the tables with sample rows: 3 shops, each with 4 goods groups and 15 goods, then 3
     * shop groups.
     */
    private static void generateTestData() {
        addAllShopTestDatas(3,4,12,15);
        addNShopGroupTestDatas(3);
    }

    /**
     * Each shop ID is the fixed digit string with the loop index appended, and the name is "173"
     * plus the index, so shop 2 is named "1732" and placed at "位置: 2".
     */
    private static void addAllShopTestDatas(int NumOfShop,int NumofGroup,int NumOfGroupGoods,int NumOfShopGoods) {
        for(int shopID=0; shopID < NumOfShop; shopID++){
            String sID = "85689720330292173" + String.valueOf(shopID);
            addTableShopTestData(sID,"173"+String.valueOf(shopID),"位置: "+String.valueOf(shopID));


            addAllShopGroupTestData(sID,NumofGroup);
            addAllShopGoodsTestData(sID,NumOfShopGoods);
        }
    }
    /**
     * Returns false when shopDao.Insert throws instead of passing the exception on; only id, name
     * and position are set on the row.
     */
    private static boolean addTableShopTestData(String ShopID, String shopName,String positon){
        FD_Shop shop = new FD_Shop();
        shop.id = ShopID;
        shop.name = shopName;
        shop.position = positon;
        try{
            shopDao.Insert(shop);
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Like the other test-data adders, reports an insert that throws as false rather than
     * propagating it.
     */
    private static boolean addShopGroupTestData(String ShopGroupName){
        FD_ShopGroup shopGroup = new FD_ShopGroup();
        shopGroup.shopGroupName = ShopGroupName;

        try {
            shopGroupDao.Insert(shopGroup);
        }catch (Exception e){
            return false;
        }
        return true;
    }
    /**
     * Group names run "Position:0", "Position:1", and so on up to numberOfData minus one.
     */
    private static void addNShopGroupTestDatas(int numberOfData) {

        for (int i = 0; i < numberOfData; i++) {
            addShopGroupTestData("Position:" + String.valueOf(i));
        }
    }

    /**
     * Returns false if goodsDao.Insert throws; the other goods fields stay as the new object has
     * them.
     */
    private static boolean addTableGoodsTestData(String shopID,String goodsID,String goodsName,int price){
        FD_Goods goods = new FD_Goods();
        goods.shopID = shopID;
        goods.id = goodsID;
        goods.name = goodsName;
        goods.price = price;
        try{
            goodsDao.Insert(goods);
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Goods IDs are the last four characters of the shop ID, a fixed digit string and the index,
     * so a shop ID shorter than four characters makes substring throw. Prices run 0, 10, 20 and so
     * on: goods 3 costs 30.
     */
    private static void addAllShopGoodsTestData(String shopID,int NumOfGoods){
        int lengthID = shopID.length();
        for(int i=0 ; i<NumOfGoods ; i++){
            addTableGoodsTestData(shopID,shopID.substring((lengthID-4)) + "9752555007329"+String.valueOf(i),"GoodsName."+String.valueOf(i),i*10);
        }
    }

    /**
     * Each goods group row carries only the shop ID and a name; an insert that throws gives false.
     */
    private static boolean addTableGroupTestData(String ShopID, String GroupName){

        FD_GoodsGroup goodsGroup = new FD_GoodsGroup();
        goodsGroup.shopID = ShopID;
        goodsGroup.name = GroupName;

        try {
            goodsGroupDao.Insert(goodsGroup);
        }catch (Exception e){
            return  false;
        }
        return true;
    }

    /**
     * Names run "GroupName: 0" up to NumOfGroup minus one, all under the same shop.
     */
    private static void addAllShopGroupTestData(String ShopID,int NumOfGroup){
        for(int i=0 ; i<NumOfGroup ; i++){
            addTableGroupTestData(ShopID,"GroupName: "+String.valueOf(i));
        }
    }

    /**
     * Null-safe string equality: two nulls are equal, and a null never equals a string. SwipShop
     * relies on this because neighbour IDs are null at the list ends.
     */
    static public boolean __stringEquals(String a, String b) {
        if (a == null) return b == null;
        if (b == null) return false;
        return a.equals(b);
    }

    // For test and reset
    public static void RemoveALL(){
        // Resets the actor customer's version first, then empties each entity table and all four
        // link tables; the order and suggestion tables and the App preferences are left as they
        // are.
        com.example.epcr.job.actor.Customer.Er().SetVersion("");
        commonPlaceDao.RemoveALL();
        shopGroupDao.RemoveALL();
        shopDao.RemoveALL();
        goodsDao.RemoveALL();
        goodsGroupDao.RemoveALL();
        linksInCustomerDao.RemoveALL();
        linksInShopGroupDao.RemoveALL();
        linksInShopDao.RemoveALL();
        linksInGoodsGroupDao.RemoveALL();
    }

    /**
     * Logs one line per shop row in the order the DAO returns them.
     */
    public static void PrintShops(){
        GongJu.Log("FD.PrintShop...");
        List<FD_Shop> shops = shopDao.GetALL();
        for (int i = 0; i < shops.size(); i++) {
            FD_Shop shop = shops.get(i);
            // Every column goes through %s, so a null column prints as "null" instead of throwing.
            String text = String.format("ID: %s Name: %s Position: %s\n", shop.id, shop.name, shop.position);
            GongJu.Log(text);
        }
    }

    public static void PrintShopGroups(){
        GongJu.Log("FD.PrintShopGroups...");
        List<FD_ShopGroup> shopGroups = shopGroupDao.GetALL();
        for (int i = 0; i < shopGroups.size(); i++) {
            FD_ShopGroup shopGroup = shopGroups.get(i);
            String text = String.format("ShopGroupName: %s\n", shopGroup.shopGroupName);
            GongJu.Log(text);
        }
    }

    public static void PrintGoods(){
        GongJu.Log("FD.PrintGoods...");
        List<FD_Goods> goods = goodsDao.GetALL();
        for (int i = 0; i < goods.size(); i++) {
            FD_Goods good = goods.get(i);
            // Price is an int, printed through %s as its decimal text.
            String text = String.format("ShopID: %s ID: %s Name: %s Price: %s\n", good.shopID,good.id, good.name, good.price);
            GongJu.Log(text);
        }
    }

    public static void PrintGroups(){
        GongJu.Log("FD.PrintGroups...");
        List<FD_GoodsGroup> goodsGroups = goodsGroupDao.GetALL();
        for (int i = 0; i < goodsGroups.size(); i++) {
            FD_GoodsGroup goodsGroup = goodsGroups.get(i);
            String text = String.format("ShopID: %s GroupName: %s\n", goodsGroup.shopID,goodsGroup.name);
            GongJu.Log(text);
        }
    }

    /**
     * Singleton over the private preferences file "DB.App", holding three app-level settings. It()
     * checks and sets _Instance without locking, and the instance lives for the rest of the
     * process.
     */
    public static class App {
        static App _Instance;

        SharedPreferences _appPre;

        private App() {
            _appPre = com.example.epcr.job.actor.App.Context().getSharedPreferences("DB.App", Context.MODE_PRIVATE);
        }

        static public App It() {
            if (_Instance == null) _Instance = new App();
            return _Instance;
        }

        /**
         * Each getter returns its default when the key was never written: an empty string for the
         * version and false for both flags. Writes go through GongJu.EditPreferences.
         */
        public String GetVersion() { return _appPre.getString("OwnerVersion", ""); }
        public void SetVersion(String sequence) { GongJu.EditPreferences("OwnerVersion", sequence, _appPre); }

        public boolean GetPrivacyPolicy() { return _appPre.getBoolean("PrivacyPolicy", false); }
        public void SetPrivacyPolicy(boolean privacyPolicy) { GongJu.EditPreferences("PrivacyPolicy", privacyPolicy, _appPre); }

        public boolean IsHadRequestLocationPermission(){ return _appPre.getBoolean("HasRequestLocationPermission", false); }
        public void SetHadRequestLocationPermission(boolean value){ GongJu.EditPreferences("HasRequestLocationPermission", value, _appPre); }

        /**
         * Reads _Instance directly, so It() must have run first (Init does this) or this throws
         * NullPointerException; commit() writes the cleared file synchronously.
         */
        static public void Clear() {
            _Instance._appPre.edit().clear().commit();
        }
    }

    /**
     * Customer-level lists kept in linksInCustomerDao, each selected by its key string.
     */
    public static class Customer {
        public static void PrintInfo() {
            GongJu.Log(com.example.epcr.job.actor.Customer.Er().toString());
        }

        /**
         * Logs three of the lists as raw rows, Head and End sentinels included, in the order the
         * DAO returns them rather than in walked order.
         */
        public static void PrintLinks(){
            List<FD_LinksInCustomer> commonPlaceLinks = linksInCustomerDao.Get("CommonPlaceLink");
            List<FD_LinksInCustomer> shopGroupLinks = linksInCustomerDao.Get("ShopGroupLink");
            List<FD_LinksInCustomer> shopLinks = linksInCustomerDao.Get("ShopLink");
            GongJu.Log("CommonPlaceLinks: \n");
            for (int i = 0; i < commonPlaceLinks.size(); i++) {
                GongJu.Log(commonPlaceLinks.get(i).toString());
            }
            GongJu.Log("ShopGroupLinks: \n");
            for (int i = 0; i < shopGroupLinks.size(); i++) {
                GongJu.Log(shopGroupLinks.get(i).toString());
            }
            GongJu.Log("ShopLinks: \n");
            for (int i = 0; i < shopLinks.size(); i++) {
                GongJu.Log(shopLinks.get(i).toString());
            }
        }
        /**
         * Resolves each history ID to a name through the actor Customer, first among collected
         * shops and then among browsed ones. An ID that resolves to neither leaves shop null and
         * GetName throws. The raw rows, EndIndex included, are logged afterwards.
         */
        public static void PrintBrowsedLinks(){
            GongJu.Log("BrowseShopLinks: \n");
            List<String> browseLinks = GetHistoryShopLinks();
            for (int i = 0; i < browseLinks.size(); i++) {
                String shopID = browseLinks.get(i);
                com.example.epcr.job.actor.Shop shop = com.example.epcr.job.actor.Customer.Er().GetShop(shopID);
                if(shop==null){
                    shop = com.example.epcr.job.actor.Customer.Er().GetBrowseShop(shopID);
                }
                GongJu.Log(shopID+" "+shop.GetName());

            }
            List<FD_LinksInCustomer> browseLinkDaos = linksInCustomerDao.Get("BrowseShopLink");
            for (int i = 0; i < browseLinkDaos.size(); i++) {
                GongJu.Log(browseLinkDaos.get(i).toString());
            }
        }

        /**
         * Walks the "CommonPlaceLink" list from Head. Both Java null (no row for the ID) and the
         * string "null" (tail marker) end the walk. Example: rows Head→A, A→B, B→"null", End→B
         * give [A, B]; End sits in the map but is never looked up unless an ID is literally "End".
         */
        public static List<String> GetCommonPlaceLinks() {
            List<String> ids = new ArrayList<>();

            List<FD_LinksInCustomer> sequenceDaos = linksInCustomerDao.Get("CommonPlaceLink");
            // The TreeMap serves only as a lookup by thisID; if two rows share a thisID, the one
            // read later wins.
            TreeMap<String, String> sequence = new TreeMap<>();

            for (int i = 0; i < sequenceDaos.size(); i++) {
                FD_LinksInCustomer sequenceDao = sequenceDaos.get(i);
                sequence.put(sequenceDao.thisID, sequenceDao.nextID);
            }

            String currentID = sequence.get("Head");
            while (currentID != null && !currentID.equals("null")) {
                ids.add(currentID);
                currentID = sequence.get(currentID);
            }
            return ids;
        }

        // Browse history is a ring of 50 slots; "EndIndex" holds the slot of the newest entry.
        public static List<String> GetHistoryShopLinks() {
            // Returns the ring oldest first: the slots after EndIndex, then slots 0 through
            // EndIndex. Example with EndIndex 2: if only slots 0 to 2 exist, slot 3 is missing,
            // the first loop stops at once and the result is [s0, s1, s2]; if all 50 exist it is
            // s3 to s49, then s0 to s2.
            List<String> ids = new ArrayList<>();

            List<FD_LinksInCustomer> sequenceDaos = linksInCustomerDao.Get("BrowseShopLink");
            TreeMap<String, String> sequence = new TreeMap<>();

            for (int i = 0; i < sequenceDaos.size(); i++) {
                FD_LinksInCustomer sequenceDao = sequenceDaos.get(i);
                sequence.put(sequenceDao.thisID, sequenceDao.nextID);
            }

            // With no EndIndex row nothing has been pushed, so the result is empty.
            // Integer.valueOf throws NumberFormatException on a non-numeric value, and that is not
            // caught here.
            String sIndex = sequence.getOrDefault("EndIndex", null);
            if(sIndex == null) return ids;

            int index = Integer.valueOf(sIndex);
            // An index outside 0 to 49 also yields an empty list rather than reading outside the
            // ring.
            if(index < 0 || index >= 50 ) return ids;

            for (int i = index + 1; i < 50; i++) {
                String shopID = sequence.getOrDefault(String.valueOf(i),null);
                // Under PushHistoryShopLink's sequential filling, a missing slot after EndIndex
                // means the ring has not wrapped yet, so the later slots are empty as well.
                if(shopID == null) {
                    break;
                }
                ids.add(shopID);
            }

            // Slots up to EndIndex are added without a null check, so a missing one puts null into
            // the list.
            for (int i = 0; i <= index; i++) {
                String shopID = sequence.getOrDefault(String.valueOf(i),null);
                ids.add(shopID);
            }

            return ids;
        }

        /**
         * Advances EndIndex by one, wrapping from 49 to 0, and stores shopID in that slot, so
         * after 50 pushes each push targets the oldest slot. Example: a first push finds no
         * EndIndex row, end goes from -1 to 0, and the rows become EndIndex→"0" and "0"→shopID.
         * The same ID pushed twice takes two slots.
         */
        public static boolean PushHistoryShopLink(String shopID){
            try{
                FD_LinksInCustomer index = linksInCustomerDao.Get("BrowseShopLink","EndIndex");

                if(index == null){
                    index = new FD_LinksInCustomer();
                    index.key = "BrowseShopLink";
                    index.thisID = "EndIndex";
                }

                // -1 means no slot has been used, so the first increment lands on slot 0; a stored
                // 49 wraps to 0.
                int end = -1;
                if(index.nextID != null) end = Integer.valueOf(index.nextID);
                if(end >= 49){
                    end = 0;
                }else{
                    end++;
                }
                index.nextID = String.valueOf(end);
                // The same object is inserted twice: first as the EndIndex row, then, with thisID
                // and nextID changed, as the slot row. These are separate calls, and an exception
                // from either returns false.
                linksInCustomerDao.Insert(index);

                index.thisID = String.valueOf(end);
                index.nextID = shopID;
                linksInCustomerDao.Insert(index);

            }catch (Exception e){
                return false;
            }
            return true;
        }

        /**
         * Same Head-to-"null" walk as GetCommonPlaceLinks, over the "ShopGroupLink" rows.
         */
        public static List<String> GetShopGroupLinks() {
            List<String> ids = new ArrayList<>();

            List<FD_LinksInCustomer> sequenceDaos = linksInCustomerDao.Get("ShopGroupLink");
            TreeMap<String, String> sequence = new TreeMap<>();

            for (int i = 0; i < sequenceDaos.size(); i++) {
                FD_LinksInCustomer sequenceDao = sequenceDaos.get(i);
                sequence.put(sequenceDao.thisID, sequenceDao.nextID);
            }

            String currentID = sequence.get("Head");
            while (currentID != null && !currentID.equals("null")) {
                ids.add(currentID);
                currentID = sequence.get(currentID);
            }

            return ids;
        }

        /**
         * Same Head-to-"null" walk, over the "ShopLink" rows that PushShopLink and ResetShopLink
         * write.
         */
        public static List<String> GetShopLinks() {
            List<String> ids = new ArrayList<>();

            List<FD_LinksInCustomer> sequenceDaos = linksInCustomerDao.Get("ShopLink");
            TreeMap<String, String> sequence = new TreeMap<>();

            for (int i = 0; i < sequenceDaos.size(); i++) {
                FD_LinksInCustomer sequenceDao = sequenceDaos.get(i);
                sequence.put(sequenceDao.thisID, sequenceDao.nextID);
            }

            String currentID = sequence.get("Head");
            while (currentID != null && !currentID.equals("null")) {
                ids.add(currentID);
                currentID = sequence.get(currentID);
            }

            return ids;
        }

        /**
         * Appends shopID to the "ShopLink" list by writing three rows in one InsertMany. Example:
         * with Head→A, A→"null" and End→A, pushing B writes A→B, B→"null" and End→B.
         */
        public static boolean PushShopLink(String shopID){
            try {
                List<FD_LinksInCustomer> links = new ArrayList<>();

                FD_LinksInCustomer upLink = linksInCustomerDao.Get("ShopLink", "End");
                // No End row means the list was never written; the new row gets only the key, and
                // its null nextID sends it down the Head branch below.
                if (upLink==null) {
                    upLink = new FD_LinksInCustomer();
                    upLink.key = "ShopLink";
                }
                // End's nextID names the current last ID, and the End row object is reused as that
                // element's row, now pointing at the new ID. When End holds null or "null" the
                // list is empty, and the row becomes Head instead.
                if (upLink.nextID==null || upLink.nextID.equals("null")) upLink.thisID = "Head";
                else upLink.thisID= upLink.nextID;
                upLink.nextID = shopID;
                links.add(upLink);

                FD_LinksInCustomer thisLink = new FD_LinksInCustomer();
                thisLink.key = "ShopLink";
                thisLink.thisID = shopID;
                thisLink.nextID = "null";
                links.add(thisLink);

                FD_LinksInCustomer endLink = new FD_LinksInCustomer();
                endLink.key = "ShopLink";
                endLink.thisID = "End";
                endLink.nextID = shopID;
                links.add(endLink);

                // An exception from the Get above or from this InsertMany returns false.
                linksInCustomerDao.InsertMany(links);
            }catch(Exception e){
                return false;
            }

            return true;
        }

        /**
         * Same three-row append as PushShopLink, on the "ShopGroupLink" list; the parameter
         * carries a shop group ID, as AddShopGroup passes it.
         */
        public static boolean PushShopGroupLink(String shopID){
            try {
                List<FD_LinksInCustomer> links = new ArrayList<>();

                FD_LinksInCustomer upLink = linksInCustomerDao.Get("ShopGroupLink", "End");
                if (upLink==null) {
                    upLink = new FD_LinksInCustomer();
                    upLink.key = "ShopGroupLink";
                }
                if (upLink.nextID==null || upLink.nextID.equals("null")) upLink.thisID = "Head";
                else upLink.thisID= upLink.nextID;
                upLink.nextID = shopID;
                links.add(upLink);

                FD_LinksInCustomer thisLink = new FD_LinksInCustomer();
                thisLink.key = "ShopGroupLink";
                thisLink.thisID = shopID;
                thisLink.nextID = "null";
                links.add(thisLink);

                FD_LinksInCustomer endLink = new FD_LinksInCustomer();
                endLink.key = "ShopGroupLink";
                endLink.thisID = "End";
                endLink.nextID = shopID;
                links.add(endLink);

                linksInCustomerDao.InsertMany(links);
            }catch(Exception e){
                return false;
            }

            return true;
        }

        /**
         * Same Head-to-"null" walk, over the "GoodsLink" rows that ResetGoodsLink writes.
         */
        public static List<String> GetGoodsLinks() {
            List<String> ids = new ArrayList<>();

            List<FD_LinksInCustomer> sequenceDaos = linksInCustomerDao.Get("GoodsLink");
            TreeMap<String, String> sequence = new TreeMap<>();

            for (int i = 0; i < sequenceDaos.size(); i++) {
                FD_LinksInCustomer sequenceDao = sequenceDaos.get(i);
                sequence.put(sequenceDao.thisID, sequenceDao.nextID);
            }

            String currentID = sequence.get("Head");
            while (currentID != null && !currentID.equals("null")) {
                ids.add(currentID);
                currentID = sequence.get(currentID);
            }

            return ids;
        }

        /**
         * Writes the list so it reads back in array order. Example: ["a","b","c"] gives Head→a,
         * a→b, b→c, c→"null" and End→c, which is size plus 2 rows. A null array returns false
         * without writing; an empty one deletes every "CommonPlaceLink" row and returns true.
         */
        public static boolean ResetCommonPlaceLink(JSONArray jsonCPLinks){
            if(jsonCPLinks == null) return false;
            int size = jsonCPLinks.length();

            if(size < 1) {
                linksInCustomerDao.RemoveALL("CommonPlaceLink");
                return true;
            }

            // Only rows for the given IDs and the two sentinels are written; rows of this key for
            // IDs not in the array are not deleted here.
            List<FD_LinksInCustomer> daos = new ArrayList<>();
            FD_LinksInCustomer daoDivHead = new FD_LinksInCustomer();
            daoDivHead.key = "CommonPlaceLink";
            daoDivHead.thisID = "Head";
            daoDivHead.nextID = GongJu.JsonGetString(jsonCPLinks,0);
            daos.add(daoDivHead);

            // The loop stops one short of the end because each row needs the following element;
            // the last element gets its "null" row below. With one element the loop does not run
            // and the rows are Head→a, a→"null" and End→a.
            for(int i = 0; i < size-1; i++){
                FD_LinksInCustomer dao = new FD_LinksInCustomer();
                dao.key = "CommonPlaceLink";
                dao.thisID = GongJu.JsonGetString(jsonCPLinks,i);
                dao.nextID = GongJu.JsonGetString(jsonCPLinks,i+1);
                daos.add(dao);
            }

            FD_LinksInCustomer daoDivEndLast_ = new FD_LinksInCustomer();
            daoDivEndLast_.key = "CommonPlaceLink";
            daoDivEndLast_.thisID = GongJu.JsonGetString(jsonCPLinks,size-1);
            daoDivEndLast_.nextID = "null";
            daos.add(daoDivEndLast_);

            FD_LinksInCustomer daoDivEnd = new FD_LinksInCustomer();
            daoDivEnd.key = "CommonPlaceLink";
            daoDivEnd.thisID = "End";
            // End names the last element itself, not the "null" marker, which is what the append
            // methods read to find the tail.
            daoDivEnd.nextID = daoDivEndLast_.thisID;
            daos.add(daoDivEnd);

            // No try or transaction wraps this call, so an exception from InsertMany reaches the
            // caller.
            linksInCustomerDao.InsertMany(daos);
            return true;
        }

        /**
         * Same rebuild as ResetCommonPlaceLink, on the "ShopGroupLink" list.
         */
        public static boolean ResetShopGroupLink(JSONArray jsonCPLinks){
            if(jsonCPLinks == null) return false;
            int size = jsonCPLinks.length();

            if(size < 1) {
                linksInCustomerDao.RemoveALL("ShopGroupLink");
                return true;
            }

            List<FD_LinksInCustomer> daos = new ArrayList<>();
            FD_LinksInCustomer daoDivHead = new FD_LinksInCustomer();
            daoDivHead.key = "ShopGroupLink";
            daoDivHead.thisID = "Head";
            daoDivHead.nextID = GongJu.JsonGetString(jsonCPLinks,0);
            daos.add(daoDivHead);

            for(int i = 0; i < size-1; i++){
                FD_LinksInCustomer dao = new FD_LinksInCustomer();
                dao.key = "ShopGroupLink";
                dao.thisID = GongJu.JsonGetString(jsonCPLinks,i);
                dao.nextID = GongJu.JsonGetString(jsonCPLinks,i+1);
                daos.add(dao);
            }

            FD_LinksInCustomer daoDivEndLast_ = new FD_LinksInCustomer();
            daoDivEndLast_.key = "ShopGroupLink";
            daoDivEndLast_.thisID = GongJu.JsonGetString(jsonCPLinks,size-1);
            daoDivEndLast_.nextID = "null";
            daos.add(daoDivEndLast_);

            FD_LinksInCustomer daoDivEnd = new FD_LinksInCustomer();
            daoDivEnd.key = "ShopGroupLink";
            daoDivEnd.thisID = "End";
            daoDivEnd.nextID = daoDivEndLast_.thisID;
            daos.add(daoDivEnd);

            linksInCustomerDao.InsertMany(daos);
            return true;
        }

        /**
         * Same rebuild as ResetCommonPlaceLink, on the "ShopLink" list that GetShopLinks walks.
         */
        public static boolean ResetShopLink(JSONArray jsonCPLinks){
            if(jsonCPLinks == null) return false;
            int size = jsonCPLinks.length();

            if(size <1) {
                linksInCustomerDao.RemoveALL("ShopLink");
                return true;
            }

            List<FD_LinksInCustomer> daos = new ArrayList<>();
            FD_LinksInCustomer daoDivHead = new FD_LinksInCustomer();
            daoDivHead.key = "ShopLink";
            daoDivHead.thisID = "Head";
            daoDivHead.nextID = GongJu.JsonGetString(jsonCPLinks,0);
            daos.add(daoDivHead);

            for(int i = 0; i < size-1; i++){
                FD_LinksInCustomer dao = new FD_LinksInCustomer();
                dao.key = "ShopLink";
                dao.thisID = GongJu.JsonGetString(jsonCPLinks,i);
                dao.nextID = GongJu.JsonGetString(jsonCPLinks,i+1);
                daos.add(dao);
            }

            FD_LinksInCustomer daoDivEndLast_ = new FD_LinksInCustomer();
            daoDivEndLast_.key = "ShopLink";
            daoDivEndLast_.thisID = GongJu.JsonGetString(jsonCPLinks,size-1);
            daoDivEndLast_.nextID = "null";
            daos.add(daoDivEndLast_);

            FD_LinksInCustomer daoDivEnd = new FD_LinksInCustomer();
            daoDivEnd.key = "ShopLink";
            daoDivEnd.thisID = "End";
            daoDivEnd.nextID = daoDivEndLast_.thisID;
            daos.add(daoDivEnd);

            linksInCustomerDao.InsertMany(daos);
            return true;
        }

        /**
         * Same rebuild as ResetCommonPlaceLink, on the "GoodsLink" list that GetGoodsLinks walks.
         */
        public static boolean ResetGoodsLink(JSONArray jsonCPLinks){
            if(jsonCPLinks == null) return false;
            int size = jsonCPLinks.length();

            if(size <1) {
                linksInCustomerDao.RemoveALL("GoodsLink");
                return true;
            }

            List<FD_LinksInCustomer> daos = new ArrayList<>();
            FD_LinksInCustomer daoDivHead = new FD_LinksInCustomer();
            daoDivHead.key = "GoodsLink";
            daoDivHead.thisID = "Head";
            daoDivHead.nextID = GongJu.JsonGetString(jsonCPLinks,0);
            daos.add(daoDivHead);

            for(int i = 0; i < size-1; i++){
                FD_LinksInCustomer dao = new FD_LinksInCustomer();
                dao.key = "GoodsLink";
                dao.thisID = GongJu.JsonGetString(jsonCPLinks,i);
                dao.nextID = GongJu.JsonGetString(jsonCPLinks,i+1);
                daos.add(dao);
            }

            FD_LinksInCustomer daoDivEndLast_ = new FD_LinksInCustomer();
            daoDivEndLast_.key = "GoodsLink";
            daoDivEndLast_.thisID = GongJu.JsonGetString(jsonCPLinks,size-1);
            daoDivEndLast_.nextID = "null";
            daos.add(daoDivEndLast_);

            FD_LinksInCustomer daoDivEnd = new FD_LinksInCustomer();
            daoDivEnd.key = "GoodsLink";
            daoDivEnd.thisID = "End";
            daoDivEnd.nextID = daoDivEndLast_.thisID;
            daos.add(daoDivEnd);

            linksInCustomerDao.InsertMany(daos);
            return true;
        }


    }

    /*
        Business Logic
     */
    public static boolean CollectShop(
        String shopID,
        String shopGroupID,
        JSONObject jsonShop
    ){
        // Order of writes: the shop ID joins the customer's "ShopLink" list, the shop row and its
        // own link lists are stored, the shop goes to the tail of shopGroupID's list, then each
        // goods group and goods entry named in the shop's link arrays is stored. True is returned
        // whatever the calls report.
        Customer.PushShopLink(shopID);

        Shop.InsertShop(shopID,jsonShop);

        ShopGroup.PushbackShop(shopGroupID,shopID);

        // Each goods group is looked up in the "GoodsGroup" object by an ID from "GoodsGroupLink";
        // the null check in the loop condition skips the loop when the array is absent, and an ID
        // whose object comes back null is rejected by InsertGoodsGroup's own null check while the
        // loop goes on.
        JSONArray jsonGoodsGroupLink = GongJu.JsonGetArray(jsonShop,"GoodsGroupLink");
        JSONObject jsonGoodsGroups = GongJu.JsonGetObject(jsonShop,"GoodsGroup");
        for(int i = 0; jsonGoodsGroupLink != null && i < jsonGoodsGroupLink.length(); i++){
            String GoodsGroupID = GongJu.JsonGetString(jsonGoodsGroupLink,i);
            JSONObject jsonGoodsGroup = GongJu.JsonGetObject(jsonGoodsGroups,GoodsGroupID);
            GoodsGroup.InsertGoodsGroup(shopID,GoodsGroupID,jsonGoodsGroup);
        }

        // Goods follow the same pattern: IDs from "GoodsLink", objects from "Goods", each stored
        // under this shop.
        JSONArray jsonGoodsLink = GongJu.JsonGetArray(jsonShop,"GoodsLink");
        JSONObject jsonGoods = GongJu.JsonGetObject(jsonShop,"Goods");
        for(int i = 0; jsonGoodsLink != null && i < jsonGoodsLink.length(); i++){
            String GoodsID = GongJu.JsonGetString(jsonGoodsLink,i);
            JSONObject jsonGood = GongJu.JsonGetObject(jsonGoods,GoodsID);
            Goods.InsertGoods(shopID,GoodsID,jsonGood);
        }

        return true;
    }

    public static boolean BrowseShop(
            String shopID,
            JSONObject jsonShop
    ){
        // Same storage as CollectShop, but the shop goes into no list: PageShop pushes each visit
        // into the browse-history ring. No shop group is touched.
        Shop.InsertShop(shopID,jsonShop);

        // The loops match CollectShop's: goods groups first, then goods, each read by ID from the
        // shop JSON.
        JSONArray jsonGoodsGroupLink = GongJu.JsonGetArray(jsonShop,"GoodsGroupLink");
        JSONObject jsonGoodsGroups = GongJu.JsonGetObject(jsonShop,"GoodsGroup");
        for(int i = 0; jsonGoodsGroupLink != null && i < jsonGoodsGroupLink.length(); i++){
            String GoodsGroupID = GongJu.JsonGetString(jsonGoodsGroupLink,i);
            JSONObject jsonGoodsGroup = GongJu.JsonGetObject(jsonGoodsGroups,GoodsGroupID);
            GoodsGroup.InsertGoodsGroup(shopID,GoodsGroupID,jsonGoodsGroup);
        }

        JSONArray jsonGoodsLink = GongJu.JsonGetArray(jsonShop,"GoodsLink");
        JSONObject jsonGoods = GongJu.JsonGetObject(jsonShop,"Goods");
        for(int i = 0; jsonGoodsLink != null && i < jsonGoodsLink.length(); i++){
            String GoodsID = GongJu.JsonGetString(jsonGoodsLink,i);
            JSONObject jsonGood = GongJu.JsonGetObject(jsonGoods,GoodsID);
            Goods.InsertGoods(shopID,GoodsID,jsonGood);
        }

        return true;
    }

    public static boolean CancelCollectShop(
        JSONObject jsonUpdatedShopGroupVens,
        String shopID,
        Map<String, Pair<String,String> > removedShopIDs
    ){
        // Each key of jsonUpdatedShopGroupVens names a group holding the shop, and its value is
        // that group's new version. removedShopIDs must give a neighbour pair for every such key,
        // since idList is used without a null check. After unlinking, the shop row, its link rows,
        // goods groups and goods are deleted; the customer's "ShopLink" list is not changed here.
        Iterator<String> iter = jsonUpdatedShopGroupVens.keys();
        while (iter.hasNext()) {
            String shopGroupID = iter.next();
            String shopGroupVen = GongJu.JsonGetString(jsonUpdatedShopGroupVens,shopGroupID);

            // Keys for which JsonGetString yields null are skipped, so those groups keep their
            // link to the shop.
            if(shopGroupID == null || shopGroupVen == null) continue;

            // first is the shop's up neighbour and second its down neighbour in that group, null
            // at the list ends, as ShopGroup.RemoveShop takes them.
            Pair<String,String> idList = removedShopIDs.get(shopGroupID);

            ShopGroup.RemoveShop(
                shopGroupID,
                shopID,
                idList.first,
                idList.second,
                shopGroupVen
            );
        }

        Shop.RemoveShop(shopID);
        GoodsGroup.RemoveGoodsGroupsInShop(shopID);
        Goods.RemoveGoodsInShops(shopID);
        return true;
    }

    public static boolean ShopRejoinShopGroup(
        String oldShopGroupID,
        String shopID,
        String newShopGroupID,

        String oldShopGroupVen,
        String newShopGroupVen,

        Pair<String,String> removedShopIDs
    ){
        // failed case !!
        if(removedShopIDs == null) return false;

        // The shop is unlinked from the old group, whose version becomes oldShopGroupVen, before
        // it goes to the tail of the new group; a false from the unlink stops here with nothing
        // else written.
        if(!ShopGroup.RemoveShop(
            oldShopGroupID,
            shopID,
            removedShopIDs.first,
            removedShopIDs.second,
            oldShopGroupVen
        )) return false;

        if(!ShopGroup.PushbackShop(
            newShopGroupID,
            shopID
        )) return false;

        return true;
    }

    public static boolean AddShopGroup(
        String shopGroupID,
        JSONObject jsonShopGroup
    ){
        // The group ID goes to the tail of the customer's "ShopGroupLink" list before the group
        // row and its "ShopLink" rows are written; both results are ignored and true is returned.
        Customer.PushShopGroupLink(shopGroupID);
        ShopGroup.ModifyShopGroup(shopGroupID,jsonShopGroup);
        return true;
    }

    public static boolean ModifyShopGroup(
            String shopGroupID,
            JSONObject jsonShopGroup
    ){
        // Unlike AddShopGroup, this leaves the customer's group list alone and returns
        // ShopGroup.ModifyShopGroup's result.
        return ShopGroup.ModifyShopGroup(shopGroupID,jsonShopGroup);
    }

    /**
     * Relinks the customer's "CommonPlaceLink" list in one transaction. The old up neighbour, or
     * Head when it is "null", gets oldDown. The new up neighbour, or Head, gets the moved place,
     * and the moved place gets toDown. End follows the last place when either end changes.
     */
    public static boolean MoveCommonPlace(
        String cpFromIDShort,
        String oldUpIDShort,
        String oldDownIDShort,
        String toUpIDShort,
        String toDownIDShort
    ){

        try{
            roomDB.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    FD_LinksInCustomer dao = new FD_LinksInCustomer();
                    dao.key = "CommonPlaceLink";
                    // The missing-neighbour marker here is the string "null", not Java null. A
                    // Java null in any argument throws inside the transaction, so nothing is
                    // written and false is returned.
                    if(oldUpIDShort.equals("null")) dao.thisID = "Head";
                    else dao.thisID = oldUpIDShort;
                    dao.nextID = oldDownIDShort;
                    // One object is reused for all Updates, and each call writes its fields as
                    // set just before.
                    linksInCustomerDao.Update(dao);
                    // When the moved place was the tail, End falls back to the old up neighbour,
                    // or to "null" when it was the only place.
                    if(oldDownIDShort.equals("null")) {
                        dao.thisID = "End";
                        dao.nextID = oldUpIDShort;
                        linksInCustomerDao.Update(dao);
                    }

                    if(toUpIDShort.equals("null")) dao.thisID = "Head";
                    else dao.thisID = toUpIDShort;
                    dao.nextID = cpFromIDShort;
                    linksInCustomerDao.Update(dao);

                    dao.thisID = cpFromIDShort;
                    dao.nextID = toDownIDShort;
                    linksInCustomerDao.Update(dao);
                    // Placed at the tail, the moved place becomes End's target.
                    if(toDownIDShort.equals("null")) {
                        dao.thisID = "End";
                        dao.nextID = cpFromIDShort;
                        linksInCustomerDao.Update(dao);
                    }
                }
            });
        }catch (Exception e){
            // runInTransaction rolls back every update when one throws, and the exception becomes
            // a false result here.
            return false;
        }
        return true;
    }

    /**
     * Shop rows and each shop's two ordered ID lists, kept in linksInShopDao under the keys
     * "GoodsGroupLink" and "GoodsLink".
     */
    public static class Shop {
        public static void PrintInfo() {
            GongJu.Log("FD.Shop.PrintInfo:\n");
            List<FD_Shop> shops = GetALL();
            for (int i = 0; i < shops.size(); i++) {
                GongJu.Log(shops.get(i).toString());
            }
        }

        public static void PrintLinks(){
            GongJu.Log("FD.Shop.PrintLinks:\n");
            List<FD_LinksInShop> shopLinks = GetLinksALL();
            for (int i = 0; i < shopLinks.size(); i++) {
                GongJu.Log(shopLinks.get(i).toString());
            }
        }

        public static List<FD_Shop> GetALL() {
            return shopDao.GetALL();
        }

        public static FD_Shop Get(String key) {
            return shopDao.Get(key);
        }

        public static List<FD_LinksInShop> GetLinksALL() {
            return linksInShopDao.GetALL();
        }

        /**
         * key picks which of the shop's two lists to walk; the walk is the same Head-to-"null"
         * loop as the customer lists use.
         */
        public static List<String> GetLinksInShop(String shopID,String key) {
            List<String> ids = new ArrayList<>();
            List<FD_LinksInShop> daos = linksInShopDao.Get(shopID,key);

            TreeMap<String, String> sequence = new TreeMap<>();
            for (int i = 0; i < daos.size(); i++) {
                FD_LinksInShop dao = daos.get(i);
                sequence.put(dao.thisID, dao.nextID);
            }

            String currentID = sequence.get("Head");
            while (currentID != null && !currentID.equals("null")) {
                ids.add(currentID);
                currentID = sequence.get(currentID);
            }

            return ids;
        }

        /**
         * Insert and modify are the same write: ModifyShop builds a full row from the JSON and
         * inserts it.
         */
        public static boolean InsertShop(String shopID,JSONObject jsonData) {
            return ModifyShop(shopID,jsonData);
        }

        /**
         * Deletes the shop row and all its link rows in one transaction, so on an exception
         * neither is removed and false is returned. Goods groups and goods are deleted through
         * their own classes.
         */
        public static boolean RemoveShop(String _id) {
            try{
                roomDB.runInTransaction(() -> {
                    shopDao.Remove(_id);
                    linksInShopDao.RemoveShopLinks(_id);
                });
            }catch (Exception e){
                return false;
            }
            return true;
        }

        public static boolean ModifyShop(
            String shopID,
            JSONObject jsonShop
        ) {
            // A null JSON or a null shop ID returns false before anything is written.
            if(jsonShop == null) return false;
            FD_Shop dao = new FD_Shop();
            dao.id = shopID;
            if(dao.id == null) return false;

            // Missing text fields become empty strings.
            dao.version = GongJu.JsonGetString(jsonShop,"Version","");
            dao.iconStamp = GongJu.JsonGetString(jsonShop,"IconStamp","");
            dao.ownerPhone = GongJu.JsonGetString(jsonShop,"OwnerPhone","");
            dao.name = GongJu.JsonGetString(jsonShop,"ShopName","");


            // Server Data
            String Latitude_ = GongJu.JsonGetString(jsonShop,"Latitude","0");
            String Longitude_ = GongJu.JsonGetString(jsonShop,"Longitude","0");
            // Coordinates arrive as strings defaulting to "0"; Double.parseDouble throws
            // NumberFormatException on text it cannot parse, which is not caught here, so no row
            // is written in that case.
            dao.latitude = Double.parseDouble(Latitude_);
            dao.longitude= Double.parseDouble(Longitude_);
            dao.telephone = GongJu.JsonGetString(jsonShop,"Telephone","");
            dao.openTime = GongJu.JsonGetString(jsonShop,"OpenTime","");
            dao.closeTime = GongJu.JsonGetString(jsonShop,"CloseTime","");
            dao.announcement = GongJu.JsonGetString(jsonShop,"Announcement","");

            // The shop row is written first, outside any transaction, then each non-empty link
            // array is written as its own list.
            shopDao.Insert(dao);

            JSONArray jsonArray = GongJu.JsonGetArray(jsonShop,"GoodsGroupLink");
            // Builds n+2 rows, all with this shop and key. Example ["g1","g2"]: row 0 Head→g1, row
            // 1 g1→g2, row 2 g2→"null", row 3 End→g2. Each loop step sets nextID of row i and
            // thisID of row i+1, so id ends holding the last element for End.
            if(jsonArray != null && jsonArray.length() > 0){
                int arraySize = jsonArray.length();
                int daoSize   = arraySize+2;
                List<FD_LinksInShop> daos = new ArrayList<>(daoSize);
                for(int i=0; i<daoSize; i++){
                    FD_LinksInShop daoTmp = new FD_LinksInShop();
                    daoTmp.shopID = shopID;
                    daoTmp.key = "GoodsGroupLink";
                    daos.add(daoTmp);
                }

                daos.get(0).thisID = "Head";
                String id = "";
                for(int i=0; i<arraySize; i++){
                    id = GongJu.JsonGetString(jsonArray,i);
                    daos.get(i).nextID = id;
                    daos.get(i+1).thisID= id;
                }
                daos.get(arraySize).nextID = "null";
                daos.get(arraySize+1).thisID= "End";
                daos.get(arraySize+1).nextID= id;

                linksInShopDao.InsertMany(daos);
            }

            // Same layout for goods under "GoodsLink". A missing or empty array writes no rows,
            // and nothing here deletes rows an earlier write left under that key.
            jsonArray = GongJu.JsonGetArray(jsonShop,"GoodsLink");
            if(jsonArray != null && jsonArray.length() > 0) {
                int arraySize = jsonArray.length();
                int daoSize   = arraySize+2;
                List<FD_LinksInShop> daos = new ArrayList<>(daoSize);
                for(int i=0; i<daoSize; i++){
                    FD_LinksInShop daoTmp = new FD_LinksInShop();
                    daoTmp.shopID = shopID;
                    daoTmp.key = "GoodsLink";
                    daos.add(daoTmp);
                }

                daos.get(0).thisID = "Head";
                String id = "";
                for (int i = 0; i < arraySize; i++) {
                    id = GongJu.JsonGetString(jsonArray, i);
                    daos.get(i).nextID = id;
                    daos.get(i+1).thisID= id;
                }
                daos.get(arraySize).nextID = "null";
                daos.get(arraySize+1).thisID= "End";
                daos.get(arraySize+1).nextID= id;

                linksInShopDao.InsertMany(daos);
            }

            return true;
        }

    }

    /**
     * Goods-group rows per shop, each with its ordered goods IDs in linksInGoodsGroupDao.
     */
    public static class GoodsGroup {
        public static void PrintInfo() {
            GongJu.Log("FD.GoodsGroup.PrintInfo:\n");
            List<FD_GoodsGroup> goodsGroups = GetALL();
            for (int i = 0; i < goodsGroups.size(); i++) {
                GongJu.Log(goodsGroups.get(i).toString());

            }
        }

        public static void PrintLinks(){
            GongJu.Log("FD.GoodsGroup.PrintLinks:\n");
            List<FD_LinksInGoodsGroup> goodsGroupLinks = GetLinksALL();
            for (int i = 0; i < goodsGroupLinks.size(); i++) {
                GongJu.Log(goodsGroupLinks.get(i).toString());
            }
        }

        public static List<FD_GoodsGroup> GetALL() {
            return goodsGroupDao.GetALL();
        }

        public static  List<FD_GoodsGroup> GetShopALL(String shopID) {
            return goodsGroupDao.GetShopALL(shopID);
        }

        public static FD_GoodsGroup Get(String shopID, String goodsGroupID) {
            return goodsGroupDao.Get(shopID, goodsGroupID);
        }

        public static List<FD_LinksInGoodsGroup> GetLinksALL() {
            return linksInGoodsGroupDao.GetALL();
        }

        /**
         * Walks the goods IDs of one goods group of one shop from its Head row, stopping at null
         * or "null".
         */
        public static List<String> GetLinksInGoodsGroup(String shopID,String goodsGroupID) {
            List<String> ids = new ArrayList<>();
            List<FD_LinksInGoodsGroup> daos = linksInGoodsGroupDao.Get(shopID,goodsGroupID);

            TreeMap<String, String> sequence = new TreeMap<>();
            for (int i = 0; i < daos.size(); i++) {
                FD_LinksInGoodsGroup dao = daos.get(i);
                sequence.put(dao.thisID, dao.nextID);
            }

            String currentID = sequence.get("Head");
            while (currentID != null && !currentID.equals("null")) {
                ids.add(currentID);
                currentID = sequence.get(currentID);
            }

            return ids;
        }

        public static boolean InsertGoodsGroup(String shopID, String goodsGroupID, JSONObject jsonData) {
            return ModifyGoodsGroup(shopID, goodsGroupID, jsonData);
        }

        /**
         * Group rows and their link rows are deleted as two separate calls, not in one
         * transaction; an exception from either returns false.
         */
        public static boolean RemoveGoodsGroupsInShop(String shopID) {
            try{
                goodsGroupDao.RemoveGoodsGroupInShop(shopID);
                linksInGoodsGroupDao.RemoveAllInShop(shopID);
            }catch (Exception e){
                return false;
            }
            return true;
        }

        public static boolean ModifyGoodsGroup(String shopID,String goodsGroupID, JSONObject jsonGoodsGroup) {
            // A null JSON, shop ID or goods-group ID returns false before anything is written.
            if(jsonGoodsGroup == null) return false;

            FD_GoodsGroup dao = new FD_GoodsGroup();
            dao.shopID = shopID;
            if(dao.shopID == null) return false;
            dao.goodsGroupID = goodsGroupID;
            if(dao.goodsGroupID == null) return false;

            dao.version = GongJu.JsonGetString(jsonGoodsGroup,"Version","");
            dao.name = GongJu.JsonGetString(jsonGoodsGroup,"GroupName","");

            goodsGroupDao.Insert(dao);

            JSONArray jsonArray = GongJu.JsonGetArray(jsonGoodsGroup,"GoodsLink");
            // Only an absent GoodsLink stops here; an empty array still writes the two sentinel
            // rows, with Head pointing to "null".
            if(jsonArray == null) return true;

            // Same n+2 layout as ModifyShop: Head, one row per goods ID, then End pointing at the
            // last ID.
            int arraySize = jsonArray.length();
            int daoSize   = arraySize+2;
            List<FD_LinksInGoodsGroup> daos = new ArrayList<>(daoSize);
            for(int i=0; i<daoSize; i++){
                FD_LinksInGoodsGroup daoTmp = new FD_LinksInGoodsGroup();
                daoTmp.shopID = shopID;
                daoTmp.goodsGroupID = goodsGroupID;
                daos.add(daoTmp);
            }

            daos.get(0).thisID = "Head";
            String id = "";
            for(int i=0; i<arraySize; i++){
                id = GongJu.JsonGetString(jsonArray,i);
                daos.get(i).nextID = id;
                daos.get(i+1).thisID= id;
            }
            daos.get(arraySize).nextID = "null";
            daos.get(arraySize+1).thisID= "End";
            daos.get(arraySize+1).nextID= id;

            linksInGoodsGroupDao.InsertMany(daos);

            return true;
        }
    }

    /**
     * Goods rows per shop; their order lives in the shop and goods-group link lists, not here.
     */
    public static class Goods {
        public static void PrintInfo() {
            GongJu.Log("FD.Goods.PrintInfo:\n");
            List<FD_Goods> goods = GetALL();
            for (int i = 0; i < goods.size(); i++) {
                GongJu.Log(goods.get(i).toString());
            }
        }

        public static List<FD_Goods> GetALL() {
            return goodsDao.GetALL();
        }

        public static  List<FD_Goods> GetShopALL(String shopID) {
            return goodsDao.GetShopALL(shopID);
        }

        public static FD_Goods Get(String key) {
            return goodsDao.Get(key);
        }

        public static boolean InsertGoods(String shopID, String key, JSONObject jsonData) {
            return ModifyGoods(shopID,key, jsonData);
        }

        public static boolean ModifyGoods(String shopID,String goodsID, JSONObject jsonGoods) {
            // Returns false for a null JSON, goods ID or shop ID; the shop ID is checked after
            // version is read but still before the insert.
            if(jsonGoods == null) return false;

            FD_Goods dao = new FD_Goods();
            dao.id = goodsID;
            if(dao.id == null) return false;

            dao.version = GongJu.JsonGetString(jsonGoods,"Version","");
            dao.shopID = shopID;
            if(dao.shopID == null) return false;
            dao.name = GongJu.JsonGetString(jsonGoods,"GoodsName","");
            // Price defaults to 0; the icon path is read from the "IconStamp" field.
            dao.price= GongJu.JsonGetInt(jsonGoods,"Price",0);
            dao.iconPath = GongJu.JsonGetString(jsonGoods,"IconStamp","");
            dao.taste = GongJu.JsonGetString(jsonGoods,"Taste","");
            dao.material = GongJu.JsonGetString(jsonGoods,"Material","");
            dao.describe = GongJu.JsonGetString(jsonGoods,"Describe","");
            dao.tags = GongJu.JsonGetString(jsonGoods,"Tags","");

            goodsDao.Insert(dao);
            return true;
        }

        /**
         * Deletes every goods row of the given shop; true is returned unless an exception escapes.
         */
        public static boolean RemoveGoodsInShops(String id) {
            goodsDao.RemoveGoodsInShop(id);
            return true;
        }
    }

    /**
     * Shop groups and, per group, the ordered shop IDs in linksInShopGroupDao. Neighbour IDs
     * passed in to this class use Java null for a missing neighbour, which the methods map to
     * "Head" or "null".
     */
    public static class ShopGroup {
        public static void PrintInfo() {
            GongJu.Log("FD.ShopGroup.PrintInfo:\n");
            List<FD_ShopGroup> shopGroups = GetALL();
            for (int i = 0; i < shopGroups.size(); i++) {
                GongJu.Log(shopGroups.get(i).toString());
            }
        }

        public static void PrintLinks(){
            GongJu.Log("FD.ShopGroup.PrintLinks:\n");
            List<FD_LinksInShopGroup> goodsLinks = linksInShopGroupDao.GetALL();
            for (int i = 0; i < goodsLinks.size(); i++) {
                GongJu.Log(goodsLinks.get(i).toString());
            }

        }

        public static List<String> GetShopIDLinks(String shopGroupName) {
            List<String> ids = new ArrayList<>();
            List<FD_LinksInShopGroup> shopLinkss = GetLinksALL(shopGroupName);

            TreeMap<String, String> sequence = new TreeMap<>();
            for (int i = 0; i < shopLinkss.size(); i++) {
                FD_LinksInShopGroup sequenceDao = shopLinkss.get(i);
                sequence.put(sequenceDao.thisID, sequenceDao.nextID);
            }

            String currentID = sequence.get("Head");
            // Unlike the other walks, this loop takes at most one step per row plus two, so a
            // cycle in the rows cannot keep it running; with n shops there are n+2 rows, enough
            // steps for all n. Steps after the tail is reached add nothing.
            for (int i = 0; i < shopLinkss.size()+2; i++) {
                if (currentID != null && !currentID.equals("null")) {
                    ids.add(currentID);
                    currentID = sequence.get(currentID);
                }
            }

            return ids;
        }

        public static List<FD_ShopGroup> GetALL() {
            return shopGroupDao.GetALL();
        }

        public static List<FD_LinksInShopGroup> GetLinksALL(String shopGroupID) {
            return linksInShopGroupDao.Get(shopGroupID);
        }

        public static boolean RemoveShop(
            String shopGroupID,
            String shopID,
            String upShopIDShort,
            String downShopIDShort,
            String ShopGroupVer
        ) {

            // Sets the group's new version, deletes the shop's link row, points the predecessor
            // (Head when upShopIDShort is null) at the successor (or "null"), and moves End when
            // needed. Example: Head→A→B→C removing C with up B writes B→"null" and End→B. The
            // writes are separate calls; any exception, such as from a missing group row, returns
            // false.
            try {
                FD_ShopGroup dao = shopGroupDao.Get(shopGroupID);

                dao.version = ShopGroupVer;
                shopGroupDao.Update(dao);

                // One link object serves the delete and both updates; only the fields set just
                // before each call change.
                FD_LinksInShopGroup link = new FD_LinksInShopGroup();
                link.shopGroupID = shopGroupID;
                link.thisID = shopID;
                linksInShopGroupDao.Remove(link);

                if(upShopIDShort==null) link.thisID = "Head";
                else link.thisID = upShopIDShort;
                if(downShopIDShort==null) link.nextID = "null";
                else link.nextID = downShopIDShort;
                linksInShopGroupDao.Update(link);

                // The removed shop was the last one: move the End link to its predecessor.
                if(downShopIDShort==null) {
                    link.thisID = "End";
                    if(upShopIDShort==null) link.nextID = "null";
                    else link.nextID = upShopIDShort;
                    linksInShopGroupDao.Update(link);
                }

            } catch (Exception e) {
                return false;
            }
            return true;
        }

        public static boolean RemoveShopGroup(
            String upShopGroupIDShort,
            String shopGroupIDShort
        ) {
            // Deletes the group row by ID and unlinks the group from the customer's
            // "ShopGroupLink" list. Example: Head→X→Y with End→Y, removing Y with up X writes
            // X→"null" and End→X. The group's shop-link rows in linksInShopGroupDao are not
            // deleted here. A missing link row leaves a DAO result null, the next access throws,
            // both deletes roll back and false is returned.
            try{
                roomDB.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // delete shop group
                        FD_ShopGroup daoTmp = new FD_ShopGroup();
                        daoTmp.id = shopGroupIDShort;
                        shopGroupDao.Remove(daoTmp);

                        List<FD_LinksInCustomer> links = new ArrayList<>();
                        FD_LinksInCustomer upDao;
                        if(upShopGroupIDShort == null)
                            upDao = linksInCustomerDao.Get("ShopGroupLink", "Head");
                        else
                            upDao = linksInCustomerDao.Get("ShopGroupLink", upShopGroupIDShort);
                        FD_LinksInCustomer thisDao = linksInCustomerDao.Get("ShopGroupLink", shopGroupIDShort);
                        linksInCustomerDao.Remove(thisDao);

                        // The predecessor takes over the removed row's next pointer. If the
                        // removed group was last, End moves to the predecessor. If it was also the
                        // only group, End gets "null" (the column takes no Java null), which
                        // PushShopGroupLink later treats as an empty list.
                        upDao.nextID = thisDao.nextID;
                        links.add(upDao);

                        if(thisDao.nextID.equals("null")){
                            FD_LinksInCustomer endDao = new FD_LinksInCustomer();
                            endDao.key = "ShopGroupLink";
                            endDao.thisID = "End";
                            endDao.nextID = upShopGroupIDShort == null ? "null" : upShopGroupIDShort;
                            links.add(endDao);
                        }

                        linksInCustomerDao.InsertMany(links);
                    }
                });
            }catch (Exception e){
                return false;
            }

            return true;
        }

        public static boolean RenameShopGroup(
                String shopGroupID,
                String newName,
                String newVersion
        ) {
            // Reads, changes and updates the row inside a transaction; if Get yields null for an
            // unknown ID, the access throws and false is returned.
            try{
                roomDB.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        FD_ShopGroup daoTemp = shopGroupDao.Get(shopGroupID);
                        daoTemp.shopGroupName = newName;
                        daoTemp.version = newVersion;
                        shopGroupDao.Update(daoTemp);

                    }
                });
            }catch (Exception e){
                return false;
            }

            return true;
        }

        /**
         * Appends a shop at the tail of a group's list. It reads the group's End row and reuses it
         * as the row of the current last shop, now pointing at the new key. The new shop then
         * points to "null", and End points to the new shop. A group with no End row yet (no shop)
         * starts its list from Head.
         */
        public static boolean PushbackShop(
            String shopGroupID,
            String key
        ) {
            List<FD_LinksInShopGroup> links = new ArrayList<>();

            FD_LinksInShopGroup upDao = linksInShopGroupDao.Get(shopGroupID,"End");
            if (upDao==null) {
                upDao = new FD_LinksInShopGroup();
                upDao.shopGroupID = shopGroupID;
            }
            // With no shop yet, Head points at the new one.
            if (upDao.nextID==null || upDao.nextID.equals("null")) upDao.thisID = "Head";
            else upDao.thisID = upDao.nextID;
            upDao.nextID = key;
            links.add(upDao);

            FD_LinksInShopGroup thisDao = new FD_LinksInShopGroup();
            thisDao.shopGroupID = shopGroupID;
            thisDao.thisID = key;
            thisDao.nextID = "null";
            links.add(thisDao);

            FD_LinksInShopGroup endDao = new FD_LinksInShopGroup();
            endDao.shopGroupID = shopGroupID;
            endDao.thisID = "End";
            endDao.nextID = key;
            links.add(endDao);

            // No try or transaction here: the result is true, or an exception from the DAO reaches
            // the caller.
            linksInShopGroupDao.InsertMany(links);

            return true;
        }

        /**
         * Unlike ModifyShop, a null JSON is not checked here; only a null group ID returns false.
         */
        public static boolean ModifyShopGroup(String shopGroupID,JSONObject jsonShopGroup) {
            FD_ShopGroup dao = new FD_ShopGroup();
            dao.id = shopGroupID;
            if(dao.id == null) return false;

            dao.version = GongJu.JsonGetString(jsonShopGroup,"Version","");
            dao.shopGroupName = GongJu.JsonGetString(jsonShopGroup,"ShopGroupName","");
            dao.color = GongJu.JsonGetString(jsonShopGroup,"Color","");
            dao.points = GongJu.JsonGetString(jsonShopGroup,"Points","");

            shopGroupDao.Insert(dao);

            JSONArray jsonArray = GongJu.JsonGetArray(jsonShopGroup,"ShopLink");
            // Same n+2 row layout as ModifyShop, keyed by group ID. Example ["s1"]: Head→s1,
            // s1→"null", End→s1. An absent or empty array writes no rows.
            if(jsonArray != null && jsonArray.length() > 0){
                int arraySize = jsonArray.length();
                int daoSize   = arraySize+2;
                List<FD_LinksInShopGroup> daos = new ArrayList<>(daoSize);
                for(int i=0; i<daoSize; i++){
                    FD_LinksInShopGroup daoTmp = new FD_LinksInShopGroup();
                    daoTmp.shopGroupID = shopGroupID;
                    daos.add(daoTmp);
                }

                daos.get(0).shopGroupID = shopGroupID;
                daos.get(0).thisID = "Head";
                String id = "";
                for(int i=0; i<arraySize; i++){
                    id = GongJu.JsonGetString(jsonArray,i);
                    daos.get(i).nextID = id;
                    daos.get(i+1).thisID= id;
                }
                daos.get(arraySize).nextID = "null";
                daos.get(arraySize+1).thisID= "End";
                daos.get(arraySize+1).nextID= id;

                linksInShopGroupDao.InsertMany(daos);
            }

            return true;
        }

        private static boolean __upSwipDown(
                String shopGorupID,
                String shopGroupNewVen,
                String upDeleteShopIDShort,
                String upUpShopIDShort,
                String downUpShopIDShort,
                String downDownShopIDShort
        ) {

            try{
                roomDB.runInTransaction(new Runnable() {
                    @Override
                    public void run() {

                        // Adjacent swap: the upper shop moves one place down, below the shop that followed it.
                        List<FD_LinksInShopGroup> daos = new ArrayList<>();

                        // Called from SwipShop when the from shop sits directly above the to shop,
                        // with upDelete = from, upUp = from's predecessor, downUp = to and
                        // downDown = to's successor. Example: Head→A→B→C swapping A and B writes
                        // Head→B, B→A and A→C, giving B, A, C.
                        FD_LinksInShopGroup daoUpNew = new FD_LinksInShopGroup();
                        daoUpNew.shopGroupID = shopGorupID;
                        if(upUpShopIDShort == null)
                            daoUpNew.thisID = "Head";
                        else
                            daoUpNew.thisID = upUpShopIDShort;
                        daoUpNew.nextID = downUpShopIDShort;
                        daos.add(daoUpNew);

                        FD_LinksInShopGroup daoUp = new FD_LinksInShopGroup();
                        daoUp.shopGroupID = shopGorupID;
                        daoUp.thisID = downUpShopIDShort;
                        daoUp.nextID = upDeleteShopIDShort;
                        daos.add(daoUp);

                        FD_LinksInShopGroup daoDown = new FD_LinksInShopGroup();
                        daoDown.shopGroupID = shopGorupID;
                        daoDown.thisID = upDeleteShopIDShort;
                        if(downDownShopIDShort==null) daoDown.nextID = "null";
                        else daoDown.nextID = downDownShopIDShort;
                        daos.add(daoDown);

                        // The lower shop was last, so the shop that moved down becomes the tail.
                        if(downDownShopIDShort==null){
                            FD_LinksInShopGroup daoEnd = new FD_LinksInShopGroup();
                            daoEnd.shopGroupID = shopGorupID;
                            daoEnd.thisID = "End";
                            daoEnd.nextID = upDeleteShopIDShort;
                            daos.add(daoEnd);
                        }

                        linksInShopGroupDao.InsertMany(daos);

                        // The new version is stored inside the same transaction, so a missing
                        // group row rolls back the link rows as well.
                        FD_ShopGroup daoShopGroup = shopGroupDao.Get(shopGorupID);
                        daoShopGroup.version = shopGroupNewVen;
                        shopGroupDao.Insert(daoShopGroup);
                    }
                });
            }catch (Exception e){
                return false;
            }

            return true;
        }


        private static boolean __downSwipUp(
                String shopGorupID,
                String shopGroupNewVen,
                String insertingShopIDShort,
                String downInsertingShopIDShort,
                String upInsertingShopIDShort,
                String upUpShopIDShort
        ) {

            try{
                roomDB.runInTransaction(new Runnable() {
                    @Override
                    public void run() {

                        // Adjacent swap: the lower shop moves one place up, above the shop that preceded it.
                        List<FD_LinksInShopGroup> daos = new ArrayList<>();

                        // Called from SwipShop when the to shop sits directly above the from shop:
                        // inserting = from, downInserting = from's successor, upInserting = to,
                        // upUp = to's predecessor. Example: Head→A→B→C swapping C and B writes
                        // A→C, C→B, B→"null" and End→B, giving A, C, B.
                        FD_LinksInShopGroup daoUpNew = new FD_LinksInShopGroup();
                        daoUpNew.shopGroupID = shopGorupID;
                        if(upUpShopIDShort == null)
                            daoUpNew.thisID = "Head";
                        else
                            daoUpNew.thisID = upUpShopIDShort;
                        daoUpNew.nextID = insertingShopIDShort;
                        daos.add(daoUpNew);

                        FD_LinksInShopGroup daoUp = new FD_LinksInShopGroup();
                        daoUp.shopGroupID = shopGorupID;
                        daoUp.thisID = insertingShopIDShort;
                        daoUp.nextID = upInsertingShopIDShort;
                        daos.add(daoUp);

                        FD_LinksInShopGroup daoDown = new FD_LinksInShopGroup();
                        daoDown.shopGroupID = shopGorupID;
                        daoDown.thisID = upInsertingShopIDShort;
                        if(downInsertingShopIDShort==null) daoDown.nextID = "null";
                        else daoDown.nextID = downInsertingShopIDShort;
                        daos.add(daoDown);

                        // The from shop was last, so the shop it moved above becomes the tail.
                        if(downInsertingShopIDShort==null){
                            FD_LinksInShopGroup daoEnd = new FD_LinksInShopGroup();
                            daoEnd.shopGroupID = shopGorupID;
                            daoEnd.thisID = "End";
                            daoEnd.nextID = upInsertingShopIDShort;
                            daos.add(daoEnd);
                        }

                        linksInShopGroupDao.InsertMany(daos);

                        FD_ShopGroup daoShopGroup = shopGroupDao.Get(shopGorupID);
                        daoShopGroup.version = shopGroupNewVen;
                        shopGroupDao.Insert(daoShopGroup);
                    }
                });
            }catch (Exception e){
                return false;
            }

            return true;
        }

        public static boolean SwipShop(
            String shopGorupID,
            String shopGroupNewVen,

            String fromShopIDShort,
            String fromUpShopIDShort,
            String fromDownShopIDShort,
            String toShopIDShort,
            String toUpShopIDShort,
            String toDownShopIDShort

        ) {
            // Error case
            if(fromShopIDShort == null
                    || toShopIDShort == null
                    || fromShopIDShort.equals(toShopIDShort)
            ) return false;

            if(__stringEquals(fromDownShopIDShort,toShopIDShort))
                return __upSwipDown(
                        shopGorupID,
                        shopGroupNewVen,
                        fromShopIDShort,
                        fromUpShopIDShort,
                        toShopIDShort,
                        toDownShopIDShort
                );
            else
            if(__stringEquals(toDownShopIDShort, fromShopIDShort))
                return __downSwipUp(
                        shopGorupID,
                        shopGroupNewVen,
                        fromShopIDShort,
                        fromDownShopIDShort,
                        toShopIDShort,
                        toUpShopIDShort
                );

            try{
                roomDB.runInTransaction(new Runnable() {
                    @Override
                    public void run() {

                        // Non-adjacent swap: relink both neighbours of each shop.
                        List<FD_LinksInShopGroup> daos = new ArrayList<>();

                        // Example: Head→A→B→C→D swapping A (from) and C (to) writes Head→C, C→B,
                        // A→D and B→A, giving C, B, A, D.
                        FD_LinksInShopGroup daoUpNew = new FD_LinksInShopGroup();
                        daoUpNew.shopGroupID = shopGorupID;
                        if(fromUpShopIDShort == null)
                            daoUpNew.thisID = "Head";
                        else
                            daoUpNew.thisID = fromUpShopIDShort;
                        daoUpNew.nextID = toShopIDShort;
                        daos.add(daoUpNew);

                        FD_LinksInShopGroup daoUpMoved = new FD_LinksInShopGroup();
                        daoUpMoved.shopGroupID = shopGorupID;
                        daoUpMoved.thisID = toShopIDShort;
                        if(fromDownShopIDShort==null) daoUpMoved.nextID = "null";
                        else daoUpMoved.nextID = fromDownShopIDShort;
                        daos.add(daoUpMoved);

                        FD_LinksInShopGroup daoDownUp = new FD_LinksInShopGroup();
                        daoDownUp.shopGroupID = shopGorupID;
                        daoDownUp.thisID = fromShopIDShort;
                        if(toDownShopIDShort==null) daoDownUp.nextID = "null";
                        else daoDownUp.nextID = toDownShopIDShort;
                        daos.add(daoDownUp);

                        FD_LinksInShopGroup daoUpNewTail = new FD_LinksInShopGroup();
                        daoUpNewTail.shopGroupID = shopGorupID;
                        if(toUpShopIDShort == null)
                            daoUpNewTail.thisID = "Head";
                        else
                            daoUpNewTail.thisID = toUpShopIDShort;
                        daoUpNewTail.nextID = fromShopIDShort;
                        daos.add(daoUpNewTail);

                        // End moves only when one of the two shops was last, and at most one of
                        // them can be the tail.
                        if(toDownShopIDShort==null){
                            FD_LinksInShopGroup daoEnd = new FD_LinksInShopGroup();
                            daoEnd.shopGroupID = shopGorupID;
                            daoEnd.thisID = "End";
                            daoEnd.nextID = fromShopIDShort;
                            daos.add(daoEnd);
                        }else
                        if(fromDownShopIDShort==null){
                            FD_LinksInShopGroup daoEnd = new FD_LinksInShopGroup();
                            daoEnd.shopGroupID = shopGorupID;
                            daoEnd.thisID = "End";
                            daoEnd.nextID = toShopIDShort;
                            daos.add(daoEnd);
                        }

                        linksInShopGroupDao.InsertMany(daos);

                        // The version write shares the transaction with the link rows, so a
                        // failure here undoes the swap too.
                        FD_ShopGroup daoShopGroup = shopGroupDao.Get(shopGorupID);
                        daoShopGroup.version = shopGroupNewVen;
                        shopGroupDao.Insert(daoShopGroup);

                    }
                });
            }catch (Exception e){
                return false;
            }

            return true;
        }

    }

    /**
     * Stored orders; an order's state is changed by reinserting its whole row.
     */
    public static class Order {
        public static void Print(){
            GongJu.Log("@@ FD.Order.Print...");
            List<FD_Order> orders = orderDao.GetALL();
            for(FD_Order order : orders){
                GongJu.Log(order.toString());
            }
        }

        /**
         * Passes 20 to the DAO's GetALL, while Print uses the DAO's no-argument GetALL.
         */
        public static List<FD_Order> GetALL(){
            return orderDao.GetALL(20);
        }

        public static boolean SaveOrder(FD_Order order){
            orderDao.Insert(order);
            return true;
        }

        /**
         * Builds one row per JSON element with defaults: the string "null" for a missing order or
         * shop ID, state 1, empty goods and tips. Elements for which JsonGetObject yields null are
         * skipped, and if none remain it returns false without writing. Example: three elements,
         * one yielding null, insert two orders in one InsertMany.
         */
        public static boolean SaveOrder(JSONArray ordersJSON){
            if(ordersJSON == null) return false;
            List<FD_Order> orders = new ArrayList<>();

            for(int i=0 ; i<ordersJSON.length(); i++){
                JSONObject orderJSON = GongJu.JsonGetObject(ordersJSON, i);
                if(orderJSON == null) continue;

                FD_Order order = new FD_Order();
                order.orderID = GongJu.JsonGetString(orderJSON,"_id","null");
                order.shopID = GongJu.JsonGetString(orderJSON,"ShopID","null");
                order.state= GongJu.JsonGetInt(orderJSON,"State",1);
                order.goodsStr = GongJu.JsonGetString(orderJSON,"Goods","");
                order.tips = GongJu.JsonGetString(orderJSON,"Tips","");

                orders.add(order);
            }

            if(orders.size() <= 0) return false;

            orderDao.InsertMany(orders);
            return true;
        }

        public static boolean SetShopOrderState(String orderID,int state){
            // Read, change, reinsert; if Get yields null for an unknown orderID, the assignment
            // throws and the exception is not caught here.
            FD_Order order = orderDao.Get(orderID);
            order.state = state;
            orderDao.Insert(order);
            return true;
        }
    }

    public static class Suggest {
        /**
         * Stores one suggestion row exactly as given; no field is checked for null here.
         */
        public static boolean SaveSuggest(String suggestID, String shopID, String date, String content){
            FD_Suggest suggest = new FD_Suggest();
            suggest.suggestID = suggestID;
            suggest.shopID = shopID;
            suggest.date = date;
            suggest.content = content;

            suggestDao.Insert(suggest);
            return true;
        }
    }

    /**
     * Common-place rows; their order is the customer's "CommonPlaceLink" list, which
     * AddCommonPlace and RemoveCommonPlace update along with the rows.
     */
    public static class CommonPlace {
        public static void Print() {
            GongJu.Log("FD.CommonPlace.Print:\n");
            List<FD_CommonPlace> goods = GetALL();
            for (int i = 0; i < goods.size(); i++) {
                GongJu.Log(goods.get(i).toString());
            }
        }

        public static List<FD_CommonPlace> GetALL() {
            return commonPlaceDao.GetALL();
        }

        public static boolean ModifyCommonPlace(
            JSONObject jsonCommonPlace
        ) {
            // Writes only the place row; the customer's place list is set separately, for example
            // by ResetCommonPlaceLink.
            FD_CommonPlace dao = new FD_CommonPlace();

            dao.id = GongJu.JsonGetString(jsonCommonPlace,"CommonPlaceID");
            if(dao.id == null) return false;

            dao.name = GongJu.JsonGetString(jsonCommonPlace,"CommonPlaceName","");
            dao.version = GongJu.JsonGetString(jsonCommonPlace,"Version","");
            dao.iconPath = GongJu.JsonGetString(jsonCommonPlace,"IconPlace","");
            // Server Data
            String Latitude = GongJu.JsonGetString(jsonCommonPlace,"Latitude","0");
            String Longitude = GongJu.JsonGetString(jsonCommonPlace,"Longitude","0");
            // Coordinates are parsed only when both strings are non-empty, otherwise they stay as
            // the new object has them; a non-numeric string throws NumberFormatException out of
            // this method.
            if(!Latitude.isEmpty() && !Longitude.isEmpty()){
                dao.latitude = Double.parseDouble(Latitude);
                dao.longitude= Double.parseDouble(Longitude);
            }

            commonPlaceDao.Insert(dao);
            return true;
        }

        public static boolean RenameCommonPlace(
            String CPIDShort,
            String newName,
            String newVersion
        ) {
            // Read, change, update; if Get yields null for an unknown ID, the assignment throws
            // and the exception is not caught. The place keeps its list position.
            FD_CommonPlace dao = commonPlaceDao.Get(CPIDShort);
            dao.name = newName;
            dao.version = newVersion;

            commonPlaceDao.Update(dao);
            return true;
        }

        public static boolean AddCommonPlace(
                String IDShort,
                String version,
                String name,
                String iconPath,
                double latitude,
                double longitude
        ) {
            FD_CommonPlace dao = new FD_CommonPlace();

            // A null ID or version returns false before anything is written, while a null name or
            // icon path becomes an empty string.
            dao.id = IDShort;
            if(dao.id == null) return false;

            dao.name = name;
            if(dao.name == null) dao.name = "";

            dao.version = version;
            if(version == null) return false;

            dao.iconPath = iconPath;
            if(iconPath == null) dao.iconPath = "";

            dao.latitude = latitude;
            dao.longitude= longitude;

            // The row is written first as its own call; the list append below then follows the
            // same three-row pattern as PushShopLink.
            commonPlaceDao.Insert(dao);

            List<FD_LinksInCustomer> links = new ArrayList<>();
            FD_LinksInCustomer upDao = linksInCustomerDao.Get("CommonPlaceLink", "End");
            if (upDao==null) {
                upDao = new FD_LinksInCustomer();
                upDao.key = "CommonPlaceLink";
            }
            // The row read as End is reused as the row of the current last place, now pointing at
            // the new ID; with no place yet, Head points at it. End is rewritten separately below.
            if (upDao.nextID==null || upDao.nextID.equals("null")) upDao.thisID = "Head";
            else upDao.thisID = upDao.nextID;
            upDao.nextID = IDShort;
            links.add(upDao);

            FD_LinksInCustomer thisDao = new FD_LinksInCustomer();
            thisDao.key = "CommonPlaceLink";
            thisDao.thisID = IDShort;
            thisDao.nextID = "null";
            links.add(thisDao);

            FD_LinksInCustomer endDao = new FD_LinksInCustomer();
            endDao.key = "CommonPlaceLink";
            endDao.thisID = "End";
            endDao.nextID = IDShort;
            links.add(endDao);

            linksInCustomerDao.InsertMany(links);

            return true;
        }


        public static boolean RemoveCommonPlace(
            String upCPIDShort,
            String removeCPIDShort
        ) {

            // Deletes the place row and unlinks it from the customer's list in one transaction.
            // Example: Head→A→B with End→B, removing B with up A writes A→"null" and End→A. A null
            // upCPIDShort means the removed place was first, so Head is relinked. Any exception,
            // such as from a missing link row, rolls back both and returns false.
            try{
                roomDB.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // delete common place
                        FD_CommonPlace daoTmp = new FD_CommonPlace();
                        daoTmp.id = removeCPIDShort;
                        commonPlaceDao.Remove(daoTmp);

                        List<FD_LinksInCustomer> links = new ArrayList<>();
                        FD_LinksInCustomer upDao;
                        if(upCPIDShort == null)
                            upDao = linksInCustomerDao.Get("CommonPlaceLink", "Head");
                        else
                            upDao = linksInCustomerDao.Get("CommonPlaceLink", upCPIDShort);
                        FD_LinksInCustomer thisDao = linksInCustomerDao.Get("CommonPlaceLink", removeCPIDShort);
                        linksInCustomerDao.Remove(thisDao);

                        upDao.nextID = thisDao.nextID;
                        links.add(upDao);

                        if(thisDao.nextID.equals("null")){
                            FD_LinksInCustomer endDao = new FD_LinksInCustomer();
                            endDao.key = "CommonPlaceLink";
                            endDao.thisID = "End";
                            // End takes the predecessor row's own thisID, which is "Head" when the
                            // only place is removed; AddCommonPlace then reads "Head" as the last
                            // ID and so rewrites the Head row to point at the new place.
                            endDao.nextID = upDao.thisID;
                            links.add(endDao);
                        }

                        linksInCustomerDao.InsertMany(links);
                    }
                });
            }catch (Exception e){
                return false;
            }

            return true;
        }

    }
}
