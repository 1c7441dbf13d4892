/*
 * Shop-group record with id, version, name, color and points strings, all defaulting to empty,
 * printed by toString as a JSON-style object.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;

/**
 * 商铺分组
 */
public class FD_ShopGroup {
    public String id = "";
    public String version = "";
    public String shopGroupName = "";
    public String color = "";
    public String points = "";

    @NonNull
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer(1024);
        buff.append("{");
        buff.append(String.format("\"ID\":\"%s\",", id));
        buff.append(String.format("\"Version\":\"%s\",", version));
        // The field shopGroupName is written under the key Name.
        buff.append(String.format("\"Name\":\"%s\",", shopGroupName));
        buff.append(String.format("\"Color\":\"%s\",", color));
        buff.append(String.format("\"Points\":\"%s\"", points));
        buff.append("}");
        return buff.toString();
    }

}
