/*
 * Models a named, coloured map region that holds an ordered set of shop IDs and a list of boundary
 * points. The center is kept as the arithmetic mean of the points' latitudes and longitudes by
 * SetPoints, AddPoint and both From methods. Points can be loaded from an FD_ShopGroup or a JSON
 * object, written back with GetPointsJsonString, and drawn on an AMap through ShowPolygon, which
 * needs at least three points. Compare checks name, colour and points in order.
 */
package com.example.epcr.job.actor;

import android.graphics.Color;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.example.epcr.base.room.FD_ShopGroup;
import com.example.epcr.base.struct.ISet;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopGroup {
    private ISet<String> shopIDs;
    private String id="";
    private String version="";
    private String name=null;
    /**
     * An ARGB colour int; both From methods set it to a translucent black (alpha 90) when no
     * colour is given.
     */
    private int color;
    /**
     * The mean of the point coordinates, not an area centroid.
     */
    private LatLng center;
    private List<LatLng> realPoints;
    /**
     * Held separately from drawing: ShowPolygon returns a new polygon but does not store it here,
     * so callers keep it through SetPolygon.
     */
    private Polygon renderPolygon;

    public ShopGroup(){
        center=new LatLng(0,0);
        realPoints=new ArrayList<>();
        renderPolygon=null;
    }

    public String GetID(){
        return this.id;
    }
    public void SetID(String gid){
        this.id=gid;
    }

    public String GetVersion(){return this.version;}
    public void SetVersion(String version){this.version=version;}

    public String GetName(){
        return this.name;
    }
    public void SetName(String name){
        this.name=name;
    }
    public void SetColor(int color){
        this.color=color;
    }
    public int GetColor(){
        return this.color;
    }

    public Polygon GetPolygon(){
        return renderPolygon;
    }
    public void SetPolygon(Polygon po){
        renderPolygon=po;
    }

    public Polygon ShowPolygon(AMap map){
        // Fewer than three points cannot form an area, so nothing is drawn and null is returned.
        if(realPoints==null||realPoints.size()<3)
            return null;
        return Code.UI.DrawRectangle(realPoints,color,map);
    }

    public int ShopSize(){
        if(shopIDs==null)
            return 0;
        return shopIDs.Size();
    }
    /**
     * shopIDs is created only by AddShop. This and the following shop methods, except IsHasShop,
     * need it to exist.
     */
    public String GetShopID(int i){
        return shopIDs.Get(i);
    }
    public int GetShopIDIndex(String shopID){
        return shopIDs.GetIndex(shopID);
    }
    /**
     * Returns the neighbours in set order; for [s1, s2, s3], s1 gives (null, s2) and s3 gives (s2,
     * null). An unknown ID returns null rather than a pair.
     */
    public Pair<String,String>GetUpDownShopID(String shopID){
        int index=shopIDs.GetIndex(shopID);
        if(index<0)
            return null;
        String up=null;
        String down=null;
        if(index!=0)
            up=shopIDs.Get(index-1);
        if(index<shopIDs.Size()-1)
            down=shopIDs.Get(index+1);
        Pair<String,String> pu=new Pair<>(up,down);
        return pu;
    }
    public boolean AddShop(String ID){
        if(shopIDs==null)
            shopIDs=new ISet<>();
        return shopIDs.Insert(ID);
    }
    public boolean Swip(int a,int b){
        return shopIDs.Swip(a,b);
    }
    public boolean IsHasShop(String shopID){
        if(shopIDs==null)
            return false;
        return shopIDs.Contain(shopID);
    }
    public boolean RemoveShopID(String shopID){
        return shopIDs.Delete(shopID);
    }
    public int PointSize(){
        return realPoints.size();
    }
    public LatLng GetPoint(int index){
        return realPoints.get(index);
    }
    public List<LatLng> GetPoints(){return realPoints;}
    /**
     * The given list itself is kept, not a copy. An empty list produces a NaN center, since 0.0/0
     * is NaN in double arithmetic.
     */
    public void SetPoints(List<LatLng> ls){
        realPoints=ls;
        int Vsize=ls.size();
        double avgx=0;
        double avgy=0;
        for(int i=0;i<Vsize;i++){
            LatLng ll=ls.get(i);
            avgx+=ll.latitude;
            avgy+=ll.longitude;
        }
        center=new LatLng(avgx/Vsize,avgy/Vsize);
    }
    public void AddPoint(LatLng po){
        // Recovers the old coordinate sums from the mean as center times count; e.g. a center of
        // (2, 2) over two points plus (5, 8) gives sums (9, 12) and a new center of (3, 4). For
        // the first point the old center is multiplied by zero, so the new center is the point
        // itself.
        int Vsize=realPoints.size();

        double totalx=center.latitude*Vsize+po.latitude;
        double totaly=center.longitude*Vsize+po.longitude;
        realPoints.add(po);
        center=new LatLng(totalx/(Vsize+1),totaly/(Vsize+1));

    }
    public LatLng GetCenter(){
        return center;
    }
    /**
     * Locale.US keeps a dot as the decimal separator, and %f writes six decimals as quoted
     * strings, e.g. [{"Latitude":"31.230000","Longitude":"121.470000"}]. With no points the last
     * character is '[', so nothing is trimmed and "[]" results.
     */
    public String GetPointsJsonString(){
        StringBuffer sb=new StringBuffer(1024);
        sb.append('[');
        int si=realPoints.size();
        LatLng ll;
        for(int i=0;i<si;i++){
            ll=realPoints.get(i);
            String str=String.format(Locale.US,"{\"Latitude\":\"%f\",\"Longitude\":\"%f\"},",ll.latitude,ll.longitude);
            sb.append(str);
        }
        if(sb.charAt(sb.length()-1)==',')
            sb.deleteCharAt(sb.length()-1);
        sb.append(']');
        return sb.toString();
    }

    /**
     * Integer.valueOf reads the colour as a decimal int and throws on non-numeric text. A points
     * string that does not parse leaves the old points and center in place.
     */
    public void From(FD_ShopGroup fd){
        if(fd==null)
            return ;
        this.version=fd.version;
        this.name=fd.shopGroupName;
        if(fd.color==null||fd.color.isEmpty())
            this.color=Color.argb(90,0,0,0);
        else
            this.color=Integer.valueOf(fd.color);
        JSONArray pointsJA=GongJu.JsonParseArrayString(fd.points);
        if(pointsJA==null)
            return ;
        double avgx=0;
        double avgy=0;
        List<LatLng> tls=new ArrayList<>();

        LatLng latlng;
        JSONObject tjo;
        int si=pointsJA.length();
        for(int i=0;i<si;i++){
            tjo=GongJu.JsonGetObject(pointsJA,i);
            latlng=Code.Data.GetLatLngFromJsonObject(tjo);
            // A point that cannot be converted aborts the whole load before realPoints and center
            // are assigned, so the old points and their center stay consistent.
            if(latlng==null)
                return;
            tls.add(latlng);
            avgx+=latlng.latitude;
            avgy+=latlng.longitude;
        }
        realPoints=tls;
        // An empty array gives an empty list with center (0, 0), avoiding the NaN that SetPoints
        // would produce.
        center=si==0?new LatLng(0,0):new LatLng(avgx/si,avgy/si);
    }
    /**
     * Does the same as From(FD_ShopGroup) from JSON keys; the ID and shop IDs are not read here.
     */
    public void From(JSONObject jo){
        if(jo==null)
            return ;
        String jstr=null;
        this.version=GongJu.JsonGetString(jo,"Version","");
        this.name =GongJu.JsonGetString(jo,"ShopGroupName","");

        jstr=GongJu.JsonGetString(jo,"Color","");
        if(jstr.isEmpty())
            this.color=Color.argb(90,0,0,0);
        else
            this.color=Integer.valueOf(jstr);
        JSONArray pointsJA=GongJu.JsonGetArray(jo,"Points");
        if(pointsJA==null)
            return ;
        double avgx=0;
        double avgy=0;
        List<LatLng> tls=new ArrayList<>();

        LatLng latlng;
        JSONObject tjo;
        int si=pointsJA.length();
        for(int i=0;i<si;i++){
            tjo=GongJu.JsonGetObject(pointsJA,i);
            latlng=Code.Data.GetLatLngFromJsonObject(tjo);
            if(latlng==null)
                return;
            tls.add(latlng);
            avgx+=latlng.latitude;
            avgy+=latlng.longitude;
        }
        realPoints=tls;
        center=si==0?new LatLng(0,0):new LatLng(avgx/si,avgy/si);
    }
    /**
     * Compares name, colour and points in order with exact double equality; ID, version, shop IDs
     * and center are ignored. this.name must be non-null.
     */
    public boolean Compare(ShopGroup that){
        if(!this.name.equals(that.name))
            return false;
        if(this.color!=that.color)
            return false;
        int vsize=this.realPoints.size();
        if(vsize!=that.realPoints.size())
            return false;
        LatLng lt1,lt2;
        for(int i=0;i<vsize;i++){
            lt1=this.realPoints.get(i);
            lt2=that.realPoints.get(i);
            if(lt1.latitude!=lt2.latitude||lt1.longitude!=lt2.longitude)
                return false;
        }
        return true;
    }
}
