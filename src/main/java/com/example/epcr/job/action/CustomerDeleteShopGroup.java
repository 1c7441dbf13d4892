package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import org.json.JSONObject;

// GET: /Customer/DeleteShopGroup
// VAL: SessionID  String; 用户会话ID
//      ShopGroupID String; 群组ID
// RET: Result           String; BreakPoint    String:
//      CustomerVersion  String;
public class CustomerDeleteShopGroup extends ActionBase
{
    public CustomerDeleteShopGroup(int index, Activity a) {
        rmIndex = index;
        activity = a;
    }

    @Override
    public void Doing(Customer thisCustomer, IntStrCB compCB) {
        StringBuffer urlString = new StringBuffer("https://203.0.113.10");
        urlString.append("/Customer/DeleteShopGroup?SessionID=").append(thisCustomer.GetSessionID());
        // The ID is captured once, when the request is built, and the callback deletes by this ID.
        // The preceding group is captured at the same time, so later list changes do not affect it.
        String thisID = thisCustomer.GetShopGroup(rmIndex).GetID();
        final ShopGroup upGroup = rmIndex > 1 ? thisCustomer.GetShopGroup(rmIndex - 1) : null;
        urlString.append("&ShopGroupID=").append(thisID);
        Http.Get(urlString.toString(), new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject jsonObject) {
                // Stays 0 on any failure. rets stays empty when Result is "OK" but FD refuses the
                // removal.
                int res = 0;
                String rets = "";
                String nV = GongJu.JsonGetString(jsonObject, "CustomerVersion");
                if (i == 1) {
                    if (GongJu.JsonGetString(jsonObject, "Result").equals("OK")) {
                        String upID = null;
                        // upID is the previous group's ID, or null for index 1, the first group after
                        // the [全部] group at index 0, or when no group is found there. For example,
                        // removing index 3 passes the ID at index 2.
                        if (upGroup != null) {
                            upID = upGroup.GetID();
                        }
                        // The group is removed from the customer and the version updated only
                        // after FD removal succeeds.
                        if (FD.ShopGroup.RemoveShopGroup(upID, thisID)) {
                            res = 1;
                        }
                    } else {
                        rets = GongJu.JsonGetString(jsonObject, "BreakPoint");
                    }
                } else if (i == 0) {
                    rets = jsonObject.toString();
                } else {
                    rets = jsonObject.toString();
                }

                final int finalRes = res;
                final String finalRets = rets;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list a page shows changes on the UI thread, right before the page is told.
                        if (finalRes == 1) {
                            thisCustomer.DeleteShopGroup(thisID);
                            thisCustomer.SetVersion(nV);
                        }
                        compCB.Call(finalRes, finalRets);
                    }
                });
            }
        });
    }

    Activity activity;
    int rmIndex;
}
