/*
 * Sends a shop group's edited name, color and points to the server and, once the server accepts,
 * records them in FD and copies them onto the customer's own group. The edits live in
 * tempShopGroup, a separate ShopGroup that holds the new values and carries the ID of the group to
 * change. The customer's group is looked up by that ID only after the FD write succeeds. The code
 * is 1 only when both the server and FD accept; every other path reports 0, and compCB runs on the
 * UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import org.json.JSONObject;

public class CustomerModifyShopGroup extends ActionBase{
    Activity activity;
    ShopGroup tempShopGroup;

    public CustomerModifyShopGroup(ShopGroup p_tempShopGroup, Activity p_activity){
        activity = p_activity;
        tempShopGroup = p_tempShopGroup;
    }

    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {

        StringBuffer changeShopRank = new StringBuffer("https://203.0.113.10");
        changeShopRank.append("/Customer/ModifyShopGroup?SessionID=");
        changeShopRank.append(Customer.Er().GetSessionID());
        changeShopRank.append("&ShopGroupID=").append(tempShopGroup.GetID());
        // The name and points are URL-encoded because they are free text and JSON, while the ID
        // and color are appended as they are.
        changeShopRank.append("&GroupName=").append(Uri.encode(tempShopGroup.GetName()));
        changeShopRank.append("&Color=").append(tempShopGroup.GetColor());
        changeShopRank.append("&Points=").append(Uri.encode(tempShopGroup.GetPointsJsonString()));

        Http.Get(changeShopRank.toString(), new IntJsonCB() {
            @Override
            public void Call(int err, JSONObject data) {
                int c;
                String s;
                if (err == 1){
                    if (GongJu.JsonGetString(data, "Result").equals("OK")){
                        String newVersion = GongJu.JsonGetString(data, "ShopGroupVersion");

                        // The reply is reused as the FD record: the server's version goes in under
                        // "Version" and the edited fields are added beside it, so FD receives the
                        // full new state in one object.
                        GongJu.JsonPut(data, "Version", newVersion);
                        GongJu.JsonPut(data, "ShopGroupName", tempShopGroup.GetName());
                        GongJu.JsonPut(data, "Color", tempShopGroup.GetColor());
                        GongJu.JsonPut(data, "Points", tempShopGroup.GetPointsJsonString());
                        if (FD.ModifyShopGroup(tempShopGroup.GetID(), data)){
                            // The customer must already hold a group with this ID, since the
                            // result is dereferenced at once.
                            ShopGroup theGroup = customer.GetShopGroup(tempShopGroup.GetID());
                            theGroup.SetName(tempShopGroup.GetName());
                            theGroup.SetVersion(newVersion);
                            theGroup.SetColor(tempShopGroup.GetColor());
                            theGroup.SetPoints(tempShopGroup.GetPoints());
                            c = 1;
                            s = "";
                        } else{
                            c = 0;
                            s = "";
                        }
                    } else{
                        c = 0;
                        s = GongJu.JsonGetString(data, "BreakPoint");
                    }
                } else if (err == 0){
                    c = 0;
                    s = data.toString();
                } else if (err == -1){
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
};
