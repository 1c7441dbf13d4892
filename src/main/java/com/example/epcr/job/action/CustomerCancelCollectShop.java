/*
 * Asks the server to remove a shop from the customer's collection, then updates FD and the
 * in-memory groups and customer to match the reply's new versions. On "OK", a first pass over the
 * ShopGroupsVersion keys finds the removed shop's neighbours in each group and gives them to FD. A
 * second pass then removes the shop from each known group and stores the group's new version.
 * Last, the customer drops the shop, FD's shop links are rebuilt, and the customer version is set.
 * The outcome reaches compCB on the UI thread: 1 with empty text, or 0 with the BreakPoint or
 * reply text.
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

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

// GET: /Customer/CancelCollectShop
// VAL: SessionID  String; 用户会话ID
//      ShopID     String; 店铺ID
// RET: Result            String; BreakPoint    String:
//      CustomerVersion   String;
//      ShopGroupsVersion JsonObject
//          key: ShopGroupID String; ShopGroupVersion String;
public class CustomerCancelCollectShop extends ActionBase
{
    public CustomerCancelCollectShop(String shopID, Activity activity) {
        this.activity = activity;
        this.shopID = shopID;
    }
    Activity activity;

    @Override
    public void Doing(Customer thisCustomer, IntStrCB compCB) {
        StringBuffer urlString = new StringBuffer("https://203.0.113.10");
        urlString.append("/Customer/CancelCollectShop?SessionID=");
        // The session ID is taken from Customer.Er(), while every local update below goes to
        // thisCustomer.
        urlString.append(Customer.Er().GetSessionID());
        urlString.append("&ShopID=").append(shopID);

        Http.Get(urlString.toString(), new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject jsonObject) {
                int res = 0;
                String strRes = "";
                if (i == 1) {
                    strRes = GongJu.JsonGetString(jsonObject, "Result");
                    if (strRes.equals("OK")) {
                        res = 1;
                        strRes = "";
                        String newCustomerVer = GongJu.JsonGetString(jsonObject, "CustomerVersion");
                        JSONObject newShopGroupsVer = GongJu.JsonGetObject(jsonObject, "ShopGroupsVersion");
                        // Keyed by group ID. Each value is the pair (previous shop ID, next shop
                        // ID) around the removed shop, with a side left null at the end of the
                        // group's list.
                        Map<String, Pair<String, String> > splitForGroupID = new TreeMap<>();

                        // neighbours of the removed shop in each group, for the local store
                        Iterator<String> inCharge = newShopGroupsVer.keys();
                        while (inCharge.hasNext()) {
                            String gID = inCharge.next();
                            String gVersion = GongJu.JsonGetString(newShopGroupsVer, gID);
                            // A group is skipped when its version is missing, when the customer
                            // does not hold it, or when the shop is not in its list.
                            if ((gID == null) || (gVersion == null)) {
                                continue;
                            }
                            ShopGroup pShopGroup = thisCustomer.GetShopGroup(gID);
                            if (pShopGroup == null) {
                                continue;
                            }
                            int shopID_index = pShopGroup.GetShopIDIndex(shopID);
                            if (shopID_index < 0) {
                                continue;
                            }
                            String frontID = null;
                            String backID = null;
                            // For a group [A, B, C], removing B at index 1 gives (A, C), removing
                            // A gives (null, B), and removing C gives (B, null). The increment
                            // below only moves the local index to read the next ID.
                            if (shopID_index > 0) {
                                frontID = pShopGroup.GetShopID(shopID_index - 1);
                            }
                            if (shopID_index < (pShopGroup.ShopSize() - 1)) {
                                ++shopID_index;
                                backID = pShopGroup.GetShopID(shopID_index);
                            }
                            splitForGroupID.put(gID, new Pair<>(frontID, backID));
                        }
                        // The first pass must run before RemoveShopID, because removing the shop
                        // shifts the indexes it reads.
                        FD.CancelCollectShop(newShopGroupsVer, shopID, splitForGroupID);

                        // The second pass applies the same null and unknown-group checks but not
                        // the index check. So RemoveShopID and SetVersion run for every known
                        // group named in the reply.
                        inCharge = newShopGroupsVer.keys();
                        while (inCharge.hasNext()) {
                            String gID = inCharge.next();
                            String gVersion = GongJu.JsonGetString(newShopGroupsVer, gID);
                            if ((gID == null) || (gVersion == null)) {
                                continue;
                            }
                            ShopGroup pShopGroup = thisCustomer.GetShopGroup(gID);
                            if (pShopGroup == null) {
                                continue;
                            }
                            pShopGroup.RemoveShopID(shopID);
                            pShopGroup.SetVersion(gVersion);
                        }

                        // The customer-level removal and version update happen only after every
                        // group has been updated. FD's "ShopLink" list is rebuilt from the shops left.
                        thisCustomer.RemoveShop(shopID);
                        JSONArray shopsLeft = new JSONArray();
                        // The list holds each remaining shop's ID, in the customer's order.
                        for (int k = 0; k < thisCustomer.ShopSize(); k++) shopsLeft.put(thisCustomer.GetShop(k).GetID());
                        FD.Customer.ResetShopLink(shopsLeft);
                        thisCustomer.SetVersion(newCustomerVer);
                    } else {
                        strRes = GongJu.JsonGetString(jsonObject, "BreakPoint");
                    }
                } else if (i == 0) {
                    strRes = jsonObject.toString();
                } else {
                    strRes = jsonObject.toString();
                }

                final int finalRes = res;
                final String finalStrRes = strRes;
                // All the local changes above are finished before compCB is posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(finalRes, finalStrRes);
                    }
                });
            }
        });
    }

    String shopID;
}
