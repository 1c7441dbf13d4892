/*
 * Holds a shop-group ID, this record's own ID and a next ID, and renders the three as a JSON-style
 * string.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;

/**
 * 商户组展示信息
 */
public class FD_LinksInShopGroup {
    public String shopGroupID; // 商户组ID
    public String thisID;      // 本表ID
    public String nextID;      // 本表下一个ID

    @NonNull
    @Override
    public String toString() {
        // Values are inserted unescaped, so a null field prints as the text null inside quotes.
        StringBuffer buff = new StringBuffer(1024);
        buff.append("{");
        buff.append(String.format("\"shopGroupID\":\"%s\",", shopGroupID));
        buff.append(String.format("\"thisID\":\"%s\",", thisID));
        buff.append(String.format("\"nextID\":\"%s\"", nextID));
        buff.append("}");
        return buff.toString();
    }



}
