/*
 * Holds one saved place: ID, version, name, icon path, latitude and longitude, and a creation
 * index. It is filled either through the constructors and setters, or by merging a JSON object
 * with From.
 */
package com.example.epcr.job.actor;

import com.example.epcr.extra.GongJu;

import org.json.JSONObject;

/*

常用地点数据

*/
public class CommonPlace {
    /**
     * id and version start as empty strings, while name and iconPath start as null until they are
     * set.
     */
    String id="";
    String version="";
    String name;
    String iconPath;    // ICON路径
    double lat,lng;
    int createIndex;

    public CommonPlace(){}

    public CommonPlace(String name, double lat, double lng) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Merges rather than replaces: name and iconPath are overwritten only when their key yields a
     * non-null string, so a partial object leaves the other fields unchanged. id, version and
     * createIndex are never read from JSON.
     */
    public void From(JSONObject cpObj){
        String n = GongJu.JsonGetString(cpObj,"CommonPlaceName");
        if(n!=null){name=n;}

        String iconPath = GongJu.JsonGetString(cpObj,"IconPath");
        if(iconPath!=null){this.iconPath=iconPath;}

        // Missing or empty coordinates keep their current value. Non-numeric text makes parseDouble throw
        // NumberFormatException.
        String latS = GongJu.JsonGetString(cpObj,"Latitude");
        String lonS = GongJu.JsonGetString(cpObj,"Longitude");

        if(latS!=null && !latS.isEmpty()){lat = Double.parseDouble(latS);}
        if(lonS!=null && !lonS.isEmpty()){lng = Double.parseDouble(lonS);}
    }

    public String GetID() {
        return id;
    }
    public void SetID(String id){this.id = id;}
    public String GetName() {
        return name;
    }
    public void SetName(String name){
        this.name = name;
    }
    public String GetVersion() {
        return version;
    }
    public void SetVersion(String version){this.version = version;}
    public double GetLatitude() {
        return lat;
    }
    public void SetLatLng(double lat, double lng){
        this.lat = lat;
        this.lng = lng;
    }
    public double GetLongitude(){
        return lng;
    }
    public void SetCreateIndex(int index){createIndex=index;}

    public String GetIconPath() {
        return iconPath;
    }
    public void SetIconPath(String p){iconPath=p;}
}
