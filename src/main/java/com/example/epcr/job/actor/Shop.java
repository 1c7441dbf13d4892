/*
 * Holds one shop's profile and its catalogue: an ordered map of goods by ID, an ordered map of
 * goods groups, a virtual all-goods group and a set of shop-group names. Data comes in through
 * From (an FD_Shop or a JSON object), InitGoods, InitGoodsGroups or the Relink methods, and Fill
 * copies the profile back into an FD_Shop. Goods and groups are linked both ways: AddGoods can
 * create and fill groups from a goods item's own group names, and AddGoodsGroup can write the
 * group name into each of its goods. The all-goods group is rebuilt from shopID and allGoods in
 * SetID and wherever allGoods is replaced.
 */
package com.example.epcr.job.actor;

import com.example.epcr.base.room.FD_Shop;
import com.example.epcr.base.struct.IMap;
import com.example.epcr.base.struct.ISet;
import com.example.epcr.extra.GongJu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shop {
    private String shopID;
    /**
     * Starts as "" so a shop built without From still reports a non-null version; SetVersion keeps
     * this by ignoring null.
     */
    private String version="";
    private String orderVersion="";
    private String iconStamp="";
    private String ownerPhone;
    private String name,position,telephone;
    private String openTime,closeTime;
    private String announcement;
    private double latitude,longitude;

    private ALLGoodsGroup goodsGroupQB=null; //全部商品的虚拟分组
    private IMap<String, GoodsGroup> goodsGroups=new IMap<>();
    private IMap<String,Goods> allGoods=new IMap<>();
    
    /**
     * Names of the shop groups this shop is listed under, kept by AddShopGroup, DelShopGroup and
     * RenameShopGroup.
     */
    private ISet<String> inShopGroups=new ISet<>();

    /**
     * shopID is still null here, so the all-goods group is built with a null ID until SetID or a
     * goods replacement rebuilds it.
     */
    public Shop(){goodsGroupQB=new ALLGoodsGroup(shopID,allGoods);}

    public String GetID(){return this.shopID;}
    public void SetID(String id){this.shopID=id;goodsGroupQB=new ALLGoodsGroup(shopID,allGoods);}
    public String GetVersion(){return version;}
    public void SetVersion(String ver){
        // A null version is ignored and the previous value is kept.
        if(ver==null)
            return ;
        version=ver;
    }

    public String GetIconStamp(){return iconStamp;}
    public void SetIconStamp(String stamp){this.iconStamp=stamp;}

    public String GetOwnerPhone(){return this.ownerPhone;}
    public void SetOwnerPhone(String phone){this.ownerPhone=phone;}
    public String GetName(){return this.name;}
    public void  SetName(String name){this.name=name;}
    public void SetPosition(String str){this.position=str;}
    public String GetPosition(){return this.position;}

    public void SetAnnouncement(String str){this.announcement=str;}
    public void SetOpenTime(String time){this.openTime=time;}
    public void SetCLoseTime(String time){this.closeTime=time;}

    /**
     * Each key of the object is a goods ID and its value is handed to Goods.From; items are
     * appended to the existing allGoods in place rather than replacing it, and false is returned
     * only for a null argument.
     */
    public boolean InitGoods(JSONObject array){
        if(array==null)
            return false;
        Iterator<String> it=array.keys();
        Goods tempGoods;
        JSONObject tempObj;
        String goodsId;
        while(it.hasNext()){
            goodsId=it.next();
            tempObj=GongJu.JsonGetObject(array,goodsId);
            tempGoods=new Goods();
            tempGoods.SetID(goodsId);
            tempGoods.From(tempObj);
            allGoods.PushBack(goodsId,tempGoods);
        }
        return true;
    }
    /**
     * The caller's map itself becomes this shop's map, so later changes made through either
     * reference are seen by both; the all-goods group is rebuilt over it.
     */
    public void InitGoods(IMap<String,Goods> array){
        allGoods=array;
        goodsGroupQB=new ALLGoodsGroup(shopID,allGoods);
    }
    public void InitGoodsGroups(IMap<String, GoodsGroup> groups){
        this.goodsGroups=groups;
    }

    public double GetLatitude(){return latitude;}
    public double GetLongitude(){return longitude;}
    public void SetLatitude(double lat){this.latitude=lat;}
    public void SetLongitude(double lon){this.longitude=lon;}

    /**
     * A null group map counts as zero groups.
     */
    public int GoodsGroupSize(){
        if(goodsGroups==null)
            return 0;
        return goodsGroups.Size();
    }

    /**
     * An index outside 0..Size()-1 yields the all-goods group instead of null; for example with
     * three groups, i = 3 or i = -1 both return goodsGroupQB.
     */
    public GoodsGroup GetGoodsGroup(int i){
        if(i<0||i>=goodsGroups.Size())
            return goodsGroupQB;
        return goodsGroups.GetV(i);
    }
    /**
     * Uses the same range check as GetGoodsGroup(int) but returns null when out of range, because
     * the virtual group has no entry in the map.
     */
    public String GetGoodsGroupID(int i){
        if(i<0||i>=goodsGroups.Size())
            return null;
        return goodsGroups.GetK(i);
    }
    public int GetGoodsGroupIndex(String groupID){
        int re= goodsGroups.GetI(groupID);
        return re;
    }
    /**
     * "ALL" is checked before the map lookup, so it always resolves to the virtual group; groupID
     * must be non-null because equals is called on it.
     */
    public GoodsGroup GetGoodsGroup(String groupID){
        if(groupID.equals("ALL"))
            return goodsGroupQB;
        GoodsGroup tpoo=goodsGroups.GetV(groupID);
        if(tpoo==null)
            return null;
        return tpoo;
    }

    /**
     * A null group is rejected; otherwise true is returned whatever ReValue does with the index.
     */
    public boolean SetGoodsGroup(int index, GoodsGroup gg){
        if(gg==null)
            return false;
        goodsGroups.ReValue(index,gg);
        return true;
    }

    /**
     * Copies only profile fields; the ID, owner phone, order version, goods and groups are left
     * untouched.
     */
    public void From(FD_Shop fd){
        this.name=fd.name;
        this.version=fd.version;
        this.position=fd.position;
        this.iconStamp=fd.iconStamp;
        this.latitude=fd.latitude;
        this.longitude=fd.longitude;

        this.openTime=fd.openTime;
        this.closeTime=fd.closeTime;
        this.announcement=fd.announcement;
        this.telephone=fd.telephone;
    }
    public void From(JSONObject jo){
        // ShopID and OwnerPhone are read without a default, while the other text fields fall back
        // to "".
        if(jo==null)
            return ;
        this.shopID=GongJu.JsonGetString(jo,"ShopID");
        this.version=GongJu.JsonGetString(jo,"Version","");
        this.iconStamp=GongJu.JsonGetString(jo,"IconStamp","");
        this.orderVersion=GongJu.JsonGetString(jo,"OrderVersion","");

        this.ownerPhone=GongJu.JsonGetString(jo,"OwnerPhone");
        this.name=GongJu.JsonGetString(jo,"ShopName","");
        this.position=GongJu.JsonGetString(jo,"Position","");
        this.telephone=GongJu.JsonGetString(jo,"Telephone","");
        this.openTime=GongJu.JsonGetString(jo,"OpenTime","");
        this.closeTime=GongJu.JsonGetString(jo,"CloseTime","");
        this.announcement=GongJu.JsonGetString(jo,"Announcement","");
        String lat=GongJu.JsonGetString(jo,"Latitude");
        String lon=GongJu.JsonGetString(jo,"Longitude");
        // Coordinates change only when both values are present and non-empty; for example Latitude
        // "31.2" with no Longitude keeps both old values. A non-numeric value makes parseDouble
        // throw after the earlier fields have already been assigned.
        if(lat!=null&&!lat.isEmpty()&&lon!=null&&!lon.isEmpty()){
            double dl1=Double.parseDouble(lat);
            double dl2=Double.parseDouble(lon);
            this.latitude=dl1;
            this.longitude=dl2;
        }
        // The link arrays carry IDs only, so each entry becomes a placeholder (a goods placeholder
        // knows its ID and shop). A missing array keeps the current map.
        JSONArray groupLink=GongJu.JsonGetArray(jo,"GoodsGroupLink");
        JSONArray goodsLink=GongJu.JsonGetArray(jo,"GoodsLink");

        // Existing group objects are not reused here, unlike RelinkGoodsGroup, so any goods lists
        // they held are dropped.
        if(groupLink!=null){
            IMap<String,GoodsGroup> temp=new IMap<>();
            int si=groupLink.length();
            for(int i=0;i<si;i++){
                GoodsGroup gg=new GoodsGroup();
                gg.SetID(GongJu.JsonGetString(groupLink,i));
                temp.PushBack(gg.GetID(),gg);
            }
            goodsGroups=temp;
        }
        if(goodsLink!=null){
            IMap<String,Goods> temp=new IMap<>();
            int si=goodsLink.length();
            for(int i=0;i<si;i++){
                Goods goods=new Goods();
                goods.SetID(GongJu.JsonGetString(goodsLink,i));
                // shopID was assigned at the top of this method, so each placeholder carries the
                // newly read shop ID.
                goods.SetShopID(shopID);
                temp.PushBack(goods.GetID(),goods);
            }
            allGoods=temp;
            goodsGroupQB=new ALLGoodsGroup(shopID,allGoods);
        }

    }

    /**
     * Only non-null fields are written, so a null field leaves the FD_Shop's existing value in
     * place.
     */
    public void Fill(FD_Shop fd){
        if(shopID!=null)
            fd.id=shopID;
        if(this.name!=null)
            fd.name=this.name;
        if(this.version!=null)
            fd.version=this.version;
        if(this.iconStamp!=null)
            fd.iconStamp=this.iconStamp;
        if(this.position!=null)
            fd.position=this.position;

        if(this.openTime!=null)
            fd.openTime=this.openTime;
        if(this.closeTime!=null)
            fd.closeTime=this.closeTime;
        if(this.announcement!=null)
            fd.announcement=this.announcement;
        if(this.telephone!=null)
            fd.telephone=this.telephone;
    }
    /**
     * Every goods ID in the group must already be in allGoods; the goods are gathered first so
     * that a missing ID returns false before anything changes. The group is stored under its name,
     * not its ID.
     */
    public boolean AddGoodsGroup(GoodsGroup gg,boolean bAddToGoods){
        int si=gg.GoodsSize();
        List<Goods> tGlist=new ArrayList<>();
        Goods tgoods;
        String goodsID;
        for(int i=0;i<si;i++){
            goodsID=gg.GetGoodsID(i);
            // Checked inside the loop, so a group with no goods is accepted even when allGoods is
            // null.
            if(allGoods==null)
                return false;
            tgoods=allGoods.GetV(goodsID);
            if(tgoods==null)
                return false;
            tGlist.add(tgoods);
        }
        if(goodsGroups==null)
            goodsGroups=new IMap<>();

        // Any result from PushBack other than gg itself is treated as a failed insert.
        GoodsGroup gp=goodsGroups.PushBack(gg.GetName(),gg);
        if(  gp!= gg)
            return false;
        // Back-links are written only after the insert succeeded, so a rejected group leaves every
        // goods item unchanged.
        if(bAddToGoods){
            si=tGlist.size();
            for(int i=0;i<si;i++){
                tgoods=tGlist.get(i);
                tgoods.AddGroup(gg.GetName());
            }
        }
        return true;
    }

    public int GoodsSize(){
        if(allGoods==null)
            return 0;
        return allGoods.Size();
    }
    /**
     * Unlike GoodsSize, this and the following goods lookups do not guard against a null allGoods.
     */
    public String GetGoodsID(int index){
        return allGoods.GetK(index);
    }
    public int GetGoodsIndex(String goodsID){
        int re=allGoods.GetI(goodsID);
        return re;
    }
    public Goods GetGoods(int i){
        return allGoods.GetV(i);
    }
    public Goods GetGoods(String goodsID){
        Goods tpoo=allGoods.GetV(goodsID);
        return tpoo;
    }
    public int ShopGroupSize(){
        if(inShopGroups==null)
            return 0;
        return inShopGroups.Size();
    }
    public String GetShopGroup(int i){return inShopGroups.Get(i);}
    /**
     * The set is created on first use, so adding works even after it was nulled; the result is
     * whatever Insert reports.
     */
    public boolean AddShopGroup(String sgname){
        if(inShopGroups==null)
            inShopGroups=new ISet<>();
        return inShopGroups.Insert(sgname);
    }
    public boolean DelShopGroup(String sgname){
        if(inShopGroups==null)
            return false;
        return inShopGroups.Delete(sgname);
    }
    public boolean RenameShopGroup(String oldname ,String newname){
        if(inShopGroups==null)
            return false;
        return inShopGroups.ReSet(oldname,newname);
    }

    /**
     * The goods item is stored under its ID; if PushBack returns another object, false is returned
     * before any group is touched. With bAddGroup, each group name on the item is looked up by
     * name and created when absent, e.g. an item "g1" naming "Drinks" when no "Drinks" key exists
     * creates a group named Drinks holding g1.
     */
    public boolean AddGoods(Goods goods,boolean bAddGroup){
        if(allGoods==null) {
            allGoods=new IMap<>();
            goodsGroupQB=new ALLGoodsGroup(shopID,allGoods);
        }
        Goods tg=allGoods.PushBack(goods.GetID(),goods);
        if(tg!=goods)
            return false;
        if(!bAddGroup)
            return true;
        int si=goods.GroupSize();
        for(int i=0;i<si;i++){
            String group=goods.GetGroup(i);
            if(goodsGroups==null)
                goodsGroups=new IMap<>();
            GoodsGroup ggt=goodsGroups.GetV(group);
            if(ggt==null){
                ggt=new GoodsGroup();
                ggt.SetName(group);
                goodsGroups.PushBack(group,ggt);
            }
            ggt.AddGoods(goods.GetID());
        }
        return true;
    }
    /**
     * Rebuilds allGoods in the order of the link array, reusing existing goods objects with
     * matching IDs and creating ID-only placeholders for the rest; IDs not in the array are
     * dropped. Example: allGoods {a, b} and links ["b", "c"] give {b (reused), c (new)}.
     */
    public void RelinkGoods(JSONArray _links){
        IMap<String,Goods> temp=new IMap<>();
        String goodsID;
        Goods tg=null;
        int si=_links.length();
        // With an empty array the loop never reads the old map, so a null map only needs creating
        // when there are links; the result is then an empty map.
        if(si>0&&allGoods==null){
            allGoods=new IMap<>();
            goodsGroupQB=new ALLGoodsGroup(shopID,allGoods);
        }
        for(int i=0;i<si;i++){
            goodsID=GongJu.JsonGetString(_links,i);
            tg=allGoods.GetV(goodsID);
            if(tg==null){
                tg=new Goods();
                tg.SetID(goodsID);
            }
            temp.PushBack(goodsID,tg);
        }
        allGoods=temp;
        goodsGroupQB=new ALLGoodsGroup(shopID,allGoods);
    }
    /**
     * Same rebuild as RelinkGoods, applied to groups keyed by ID: matching group objects keep
     * their contents, unknown IDs become placeholders, and unlisted groups are dropped.
     */
    public void RelinkGoodsGroup(JSONArray _links){
        IMap<String,GoodsGroup> temp=new IMap<>();
        String goodsGroupID;
        GoodsGroup tg=null;
        int si=_links.length();
        if(si>0&&goodsGroups==null)
            goodsGroups=new IMap<>();
        for(int i=0;i<si;i++){
            goodsGroupID=GongJu.JsonGetString(_links,i);
            tg=goodsGroups.GetV(goodsGroupID);
            if(tg==null){
                tg=new GoodsGroup();
                tg.SetID(goodsGroupID);
            }
            temp.PushBack(goodsGroupID,tg);
        }
        goodsGroups=temp;
    }

    public void Print(){
        StringBuffer sb=new StringBuffer();
        sb.append("Shop: ");
        sb.append(this.name);
        sb.append(" ID: ");
        sb.append(this.shopID);
        sb.append(" Position: ");
        sb.append(this.position);
        // The goods count is logged only when a goods map exists.
        if(allGoods!=null){
            sb.append("\n GoodsSize: ");
            sb.append(allGoods.Size());
        }
        GongJu.Log(sb.append("\n").toString());
    }
}
