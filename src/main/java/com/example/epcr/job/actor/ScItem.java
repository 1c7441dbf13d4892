/*
 * Holds one option with its text and an integer default flag. It is read from a JSON object with
 * "text" and "default" keys and written back in the same shape by toString.
 */
package com.example.epcr.job.actor;

import com.example.epcr.extra.GongJu;

import org.json.JSONObject;

public class ScItem {
    private String text=new String();
    private int def;
    /**
     * The result of From is ignored, so a JSON object lacking either key gives an empty text and a
     * default of 0.
     */
    public ScItem(JSONObject obj){
        From(obj);
    }
    public ScItem(String text, int def){
        this.text = text;
        this.def = def;
    }
    /**
     * Returns false and changes nothing unless both text and default are present. A default of
     * Integer.MIN_VALUE counts as absent.
     */
    public boolean From(JSONObject obj) {
        String text = GongJu.JsonGetString(obj, "text");
        int def = GongJu.JsonGetInt(obj, "default");
        if (text != null && def != Integer.MIN_VALUE) {
            this.text = text;
            this.def = def;
            return true;
        }
        return false;
    }
    public String GetText(){return text;}
    public int GetDefault(){return def;}
    public void SetDef(int def){this.def = def;}
    /**
     * Stores true as 1 and false as 0.
     */
    public void SetDef(boolean def){
        if(def)
            this.def = 1;
        else
            this.def = 0;
    }
    @Override public String toString() {
        // Text is quoted and escaped as a JSON string.
        return String.format("{\"text\":%s,\"default\":%d}", JSONObject.quote(text), def);
    }
}
