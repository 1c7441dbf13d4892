/*
 * Creates a named, coloured shop group with a set of points on the server, then saves it in FD and
 * adds it to the customer. Doing sends the GET. The callback stores the group in FD and gives the
 * temporary group its server ID and version. Only then, on the UI thread, is the group added to
 * the customer, the customer version advanced, and compCB told the outcome: 1 only if the server,
 * FD and the customer all accept the group, otherwise 0.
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

// GET: /Customer/CreateShopGroup
// VAL: SessionID String; 用户会话ID
//      GroupName String; 群组名字
//      Color     Int   ; 群组颜色
//      Points    Json String; 坐标点
// RET: Result          String; BreakPoint    String:
//      ShopGroupID     String;
//      ShopGroupVersion String;
//      CustomerVersion String;
public class CustomerCreateShopGroup extends ActionBase
{
    public CustomerCreateShopGroup(ShopGroup tmpSg, Activity a) {
        activity = a;
        tempShopGroup = tmpSg;
    }
    Activity activity;

    @Override
    public void Doing(Customer thisCustomer, IntStrCB compCB) {
        StringBuffer urlString = new StringBuffer("https://203.0.113.10/Customer/CreateShopGroup?SessionID=" + Customer.Er().GetSessionID());
        urlString.append(String.format("&GroupName=%s", Uri.encode(tempShopGroup.GetName())));
        urlString.append(String.format("&Color=%d", tempShopGroup.GetColor()));
        // The name and the points JSON are URL-encoded. The colour is written as a decimal int.
        urlString.append(String.format("&Points=%s", Uri.encode(tempShopGroup.GetPointsJsonString())));

        Http.Get(urlString.toString(), new IntJsonCB() {
            @Override
            public void Call(int res, JSONObject jsonObject) {
                int ret = 0;
                String strRet = "";
                // CustomerVersion is read up front because the UI runnable applies it later.
                String customerVersion = GongJu.JsonGetString(jsonObject, "CustomerVersion");
                if (res == 1) {
                    if (GongJu.JsonGetString(jsonObject, "Result").equals("OK")) {
                        String groupID = GongJu.JsonGetString(jsonObject, "ShopGroupID");
                        String groupVErsion = GongJu.JsonGetString(jsonObject, "ShopGroupVersion");
                        // If either ID field is missing, nothing is saved, and the callback gets 0
                        // with empty text.
                        if ((groupID != null) && (groupVErsion != null)) {
                            // The reply object itself is extended with the version and the local
                            // name, colour and points. This makes it the full record FD stores for
                            // the new group.
                            GongJu.JsonPut(jsonObject, "Version", groupVErsion);
                            GongJu.JsonPut(jsonObject, "ShopGroupName", tempShopGroup.GetName());
                            GongJu.JsonPut(jsonObject, "Color", tempShopGroup.GetColor());
                            GongJu.JsonPut(jsonObject, "Points", tempShopGroup.GetPointsJsonString());
                            // The ID and version go onto tempShopGroup only when FD accepts the
                            // record.
                            if (FD.AddShopGroup(groupID, jsonObject)) {
                                tempShopGroup.SetID(groupID);
                                tempShopGroup.SetVersion(groupVErsion);
                                ret = 1;
                            }
                        }
                    } else {
                        strRet = GongJu.JsonGetString(jsonObject, "BreakPoint");
                    }
                } else if (res == 0) {
                    strRet = jsonObject.toString();
                } else {
                    strRet = jsonObject.toString();
                }

                final int finalRet = ret;
                final String finalStrRet = strRet;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list a page shows changes on the UI thread, right before the page is told.
                        if (finalRet == 1 && thisCustomer.AddShopGroup(tempShopGroup)) {
                            // The customer version advances only after the customer has accepted
                            // the group as well.
                            thisCustomer.SetVersion(customerVersion);
                            compCB.Call(1, finalStrRet);
                        } else {
                            compCB.Call(0, finalStrRet);
                        }
                    }
                });
            }
        });
    }

    ShopGroup tempShopGroup;

}
