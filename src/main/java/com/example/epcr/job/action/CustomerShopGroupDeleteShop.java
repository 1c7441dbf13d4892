/*
 * Removes a shop from a shop group, with the work split across threads. The network callback
 * updates FD, and the UI thread then updates the ShopGroup object and calls compCB. FD needs the
 * removed shop's neighbours, so they are read from the group while it still holds the shop; the
 * in-memory removal must come after that. Any result other than an "OK" reply to a successful
 * request reports 0.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.util.Pair;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import org.json.JSONObject;

/**
 * Asks the server to remove shopID from group shopGroupID. On success the shop is unlinked from
 * the FD record and the customer's group as well.
 */
public class CustomerShopGroupDeleteShop extends ActionBase {
    Activity activity;
    String shopGroupID;
    String shopID;

    public CustomerShopGroupDeleteShop(String p_shopGroupID, String p_shopID, Activity p_activity) {
        activity = p_activity;
        shopGroupID = p_shopGroupID;
        shopID = p_shopID;
    }

    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {

        StringBuffer shopGroupAddShopUrl = new StringBuffer("https://203.0.113.10");
        shopGroupAddShopUrl.append("/Customer/ShopGroupDeleteShop?SessionID=");
        shopGroupAddShopUrl.append(Customer.Er().GetSessionID());
        shopGroupAddShopUrl.append("&ShopGroupID=").append(shopGroupID);
        shopGroupAddShopUrl.append("&ShopID=").append(shopID);

        Http.Get(shopGroupAddShopUrl.toString(), new IntJsonCB() {
            @Override
            public void Call(int err, JSONObject data) {
                int c;
                String s;
                // The version and group are read before err is checked so the UI-thread Runnable
                // can use them; on a failed request the version is simply left unused.
                String newVersion = GongJu.JsonGetString(data, "ShopGroupVersion");
                ShopGroup shopGroup = customer.GetShopGroup(shopGroupID);
                if (err == 1) {
                    if (GongJu.JsonGetString(data, "Result").equals("OK")) {
                        // The pair's first and second go to FD as the shop's neighbours. They are
                        // read here, before RemoveShopID drops the shop from the group.
                        Pair<String, String> pair = shopGroup.GetUpDownShopID(shopID);
                        FD.ShopGroup.RemoveShop(shopGroupID, shopID, pair.first, pair.second, newVersion);
                        c = 1;
                        s = "";
                    } else {
                        c = 0;
                        s = GongJu.JsonGetString(data, "BreakPoint");
                    }
                } else if (err == 0) {
                    c = 0;
                    s = data.toString();
                } else if (err == -1) {
                    c = 0;
                    s = data.toString();
                } else {
                    c = 0;
                    s = data.toString();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list a page shows changes on the UI thread, right before the page is told.
                        if (c == 1) {
                            shopGroup.RemoveShopID(shopID);
                            shopGroup.SetVersion(newVersion);
                        }
                        compCB.Call(c, s);
                    }
                });
            }
        });
    }
}
