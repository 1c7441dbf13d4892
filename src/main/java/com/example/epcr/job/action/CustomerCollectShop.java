/*
 * Asks the server to add a shop to one of the customer's shop groups, then records it locally from
 * the data CustomerBrowseShop stored for that shop. On "OK", FD saves the shop under the group
 * first. The customer then gains the browsed Shop object and its new version, and the group gains
 * the shop ID and its new version. compCB receives 1 with empty text, or 0 with the BreakPoint or
 * reply text, on the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.job.actor.ShopGroup;

import org.json.JSONObject;

// GET: /Customer/CollectShop
// VAL: SessionID    String; 用户会话ID
//      ShopID       String; 店铺ID
//      ShopGroupID  String; 店铺组群ID
// RET: Result            String;
//      BreakPoint        String;
//      CustomerVersion   String;
//      ShopGroupVersion  String;
public class CustomerCollectShop extends ActionBase
{
    private Shop retShop = null;

    public CustomerCollectShop(String shopID, String CGPID, Activity activity) {
        this.shopID = shopID;
        this.shopGroupID = CGPID;
        this.activity = activity;
    }
    private Activity activity;

    @Override
    public void Doing(Customer thisCustomer, IntStrCB compCB) {
        StringBuffer urlString = new StringBuffer("https://203.0.113.10");
        urlString.append("/Customer/CollectShop?SessionID=");
        urlString.append(Customer.Er().GetSessionID());
        urlString.append("&ShopID=").append(shopID);
        urlString.append("&ShopGroupID=").append(shopGroupID);

        Http.Get(urlString.toString(), new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject jsonObject) {
                // The code is 1 whenever Result is "OK", even if the block below is skipped.
                int res = 0;
                String strRes = "";
                if (i == 1) {
                    strRes = GongJu.JsonGetString(jsonObject, "Result");
                    if (strRes.equals("OK")) {
                        res = 1;
                        strRes = "";
                        String newCustVer = GongJu.JsonGetString(jsonObject, "CustomerVersion");
                        String newGroupVer = GongJu.JsonGetString(jsonObject, "ShopGroupVersion");

                        // The stored JSON is read only when a browsed Shop exists for this ID. If
                        // the shop was never browsed, FD, the customer and the group are left
                        // unchanged.
                        JSONObject shopJson = thisCustomer.GetBrowseShop(shopID) == null ? null
                                : thisCustomer.GetBrowseShopData(shopID);
                        if (shopJson != null) {
                            FD.CollectShop(shopID, shopGroupID, shopJson);
                            thisCustomer.AddShop(thisCustomer.GetBrowseShop(shopID));
                            thisCustomer.SetVersion(newCustVer);

                            // The group is looked up by the ID given at construction.
                            ShopGroup pShopGroup = thisCustomer.GetShopGroup(shopGroupID);
                            pShopGroup.AddShop(shopID);
                            pShopGroup.SetVersion(newGroupVer);
                        }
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
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(finalRes, finalStrRes);
                    }
                });
            }
        });
    }

    private String shopID;
    private String shopGroupID;
}
