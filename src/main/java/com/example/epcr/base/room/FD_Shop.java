/*
 * Shop record carrying identity, version, owner and contact phones, icon stamp, position text with
 * latitude and longitude, opening hours and an announcement. Every field starts as an empty string
 * or 0, so toString on a newly built object prints no null values.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;

/**
 * 商铺
 */
public class FD_Shop {
    public String id = "";
    public String version = "";
    public String ownerPhone = "";
    public String name = "";
    public String iconStamp = "";
    public String position = "";
    public double latitude = 0; // 纬度
    public double longitude = 0;// 经度
    public String openTime = "";
    public String closeTime = "";
    public String announcement = "";
    public String telephone = "";

    @NonNull
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer(1024);
        buff.append("{");
        buff.append(String.format("\"ID\":\"%s\",", id));
        buff.append(String.format("\"Version\":\"%s\",", version));
        buff.append(String.format("\"Name\":\"%s\",", name));
        buff.append(String.format("\"IconStamp\":\"%s\",", iconStamp));
        // Key order in the output is fixed by these append calls: ownerPhone comes after name and
        // iconStamp, not in field declaration order.
        buff.append(String.format("\"OwnerPhone\":\"%s\",", ownerPhone));
        buff.append(String.format("\"Telephone\":\"%s\",", telephone));
        // Coordinates are turned into text with String.valueOf and then quoted, so a default of 0
        // prints as "0.0" in quotes rather than as a JSON number.
        buff.append(String.format("\"Latitude\":\"%s\",", String.valueOf(latitude)));
        buff.append(String.format("\"Longitude\":\"%s\",", String.valueOf(longitude)));
        buff.append(String.format("\"OpenTime\":\"%s\",", openTime));
        buff.append(String.format("\"CloseTime\":\"%s\",", closeTime));
        buff.append(String.format("\"Announcement\":\"%s\"", announcement));
        buff.append("}");
        return buff.toString();
    }

}
