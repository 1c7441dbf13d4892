package com.example.epcr.base.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

/**
 * One row per thisID within a list of the customer. key names the list ("CommonPlaceLink",
 * "ShopGroupLink", "ShopLink", "BrowseShopLink", ...); thisID→nextID links the list.
 */
@Entity(tableName = "FD_LinksInCustomer", primaryKeys = {"key", "thisID"}, indices = {@Index(value = {"key"})})
public class FD_LinksInCustomer {

    @NonNull
    public String key;
    @NonNull
    public String thisID;
    @NonNull
    public String nextID;

    @NonNull
    @Override
    public String toString() {
        return new StringBuffer(1024)
            .append("{").append(String.format("\"key\":\"%s\",", key))
            .append(String.format("\"thisID\":\"%s\",", thisID))
            .append(String.format("\"nextID\":\"%s\"", nextID))
            .append("}")
            .toString();
    }
}
