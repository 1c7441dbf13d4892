/*
 * Suggestion record that From fills from a JSONObject and toString prints back under the same four
 * keys: _id, ShopID, Date and Content.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;

import com.example.epcr.extra.GongJu;

import org.json.JSONObject;

/**
 * 建议
 */
public class FD_Suggest {
    public String suggestID;
    public String shopID;
    public String date;
    public String content;

    /**
     * The fallback passed for _id is null and the one for the other keys is an empty string. A
     * null suggestID makes the method return false before ShopID, Date and Content are read, so
     * those fields keep their earlier values.
     */
    public boolean From(JSONObject oneJson){
        // 建议ID
        this.suggestID = GongJu.JsonGetString(oneJson, "_id", null);
        if (this.suggestID == null) return false;
        // 商户ID
        this.shopID = GongJu.JsonGetString(oneJson, "ShopID", "");
        // 日期字符串
        this.date = GongJu.JsonGetString(oneJson, "Date", "");
        // 内容
        this.content = GongJu.JsonGetString(oneJson, "Content", "");
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer(1024);
        buff.append(String.format("{\"_id\":\"%s\",", suggestID));
        buff.append(String.format("\"ShopID\":\"%s\",", shopID));
        buff.append(String.format("\"Date\":\"%s\",", date));
        buff.append(String.format("\"Content\":\"%s\"}", content));
        return buff.toString();
    }

}
