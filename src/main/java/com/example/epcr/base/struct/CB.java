/*
 * Supplies a callback base whose run overloads all do nothing, so a subclass overrides only the
 * overload that matches the data it is handed.
 */
package com.example.epcr.base.struct;

import org.json.JSONArray;
import org.json.JSONObject;

public class CB implements Runnable
{
    @Override
    public void run(){}
    public void run(String msg){}
    public void run(int no, String msg){}
    public void run(int no, JSONObject jo){}
    public void run(int no, JSONArray ja){}
    public void run(String key, JSONObject jo){}
    public void run(String key, JSONArray ja){}
    public void run(int size){}
    public void run(String name, String uid){}
}
