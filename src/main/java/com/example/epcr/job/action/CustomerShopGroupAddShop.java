/*
 * Adds one shop to one of the customer's shop groups. The server is asked first. The FD record and
 * the group object are changed on the network callback thread, and only then is compCB posted to
 * the UI thread. Every failure path reports 0, with the server's BreakPoint text or the error data
 * as the message.
 */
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

/**
 * Asks the server to add shopID to group shopGroupID; on success the local group and its FD list
 * get the shop too.
 */
public class CustomerShopGroupAddShop extends ActionBase {
    Activity activity;
    String shopGroupID;
    String shopID;

    public CustomerShopGroupAddShop(String p_shopGroupID, String p_shopID, Activity p_activity) {
        activity = p_activity;
        shopGroupID = p_shopGroupID;
        shopID = p_shopID;
    }

    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {

        StringBuffer shopGroupAddShopUrl = new StringBuffer("https://203.0.113.10");
        shopGroupAddShopUrl.append("/Customer/ShopGroupAddShop?SessionID=");
        shopGroupAddShopUrl.append(Customer.Er().GetSessionID());
        // The session comes from Customer.Er(), while the group updated on success comes from the
        // customer passed to Doing.
        shopGroupAddShopUrl.append("&ShopGroupID=").append(shopGroupID);
        shopGroupAddShopUrl.append("&ShopID=").append(shopID);

        Http.Get(shopGroupAddShopUrl.toString(), new IntJsonCB() {
            @Override
            public void Call(int err, JSONObject data) {
                int c;
                String s;
                if (err == 1) {
                    if (GongJu.JsonGetString(data, "Result").equals("OK")) {
                        c = 1;
                        s = "";
                        // The shop joins the group here and in FD, as CustomerCollectShop does.
                        ShopGroup group = customer.GetShopGroup(shopGroupID);
                        // FD is written before the group object. The group must exist in the
                        // customer's list, because it is dereferenced right away.
                        FD.ShopGroup.PushbackShop(shopGroupID, shopID);
                        group.AddShop(shopID);
                        // The version is set last, from the reply's ShopGroupVersion, after both
                        // copies hold the shop.
                        group.SetVersion(GongJu.JsonGetString(data, "ShopGroupVersion"));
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
                        compCB.Call(c, s);
                    }
                });
            }
        });
    }
}
