/*
 * Fetches fresh details for a list of shops from the server and writes each returned record into
 * FD and onto the matching Shop object, then reports the outcome on the UI thread. Doing sends the
 * session ID and the pending shops' IDs in one GET, and the reply holds one object per shop, keyed
 * by shop ID. The list given to the constructor is both read and updated, so its Shop objects
 * change in place.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.extra.Snippet;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Shop;

import java.util.List;

import org.json.JSONObject;

public class CustomerGetShopInfo extends ActionBase{
    Activity activity;
    List<Shop> pendShops;

    public CustomerGetShopInfo(List<Shop> p_pendShops, Activity p_activity){
        activity = p_activity;
        pendShops = p_pendShops;
    }

    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {
        StringBuffer shopGetUrl = new StringBuffer("https://203.0.113.10");
        shopGetUrl.append(String.format("/Customer/GetShopInfo?SessionID=%s", customer.GetSessionID()));
        shopGetUrl.append(String.format("&ShopList=%s", Snippet.JsonShopIDsFromList(pendShops)));
        Http.Get(shopGetUrl.toString(), new IntJsonCB() {
            @Override
            public void Call(int err, JSONObject data) {
                // Final so the Runnable below can read them: c is 1 for success, -1 when the
                // server answered but refused (with its BreakPoint text), and 0 when the request
                // failed with err 0 or -1.
                final int c;
                final String s;
                if (err == 1){
                    if (GongJu.JsonGetString(data, "Result").equals("OK")){
                        c = 1;
                        s = "OK";

                        int shopSize = pendShops.size();
                        for (int i = 0; i < shopSize; ++i){
                            Shop shop = pendShops.get(i);
                            // A shop missing from the reply keeps its current data and is skipped.
                            JSONObject shopData = GongJu.JsonGetObject(data, shop.GetID());
                            if (shopData == null){
                                continue;
                            }

                            // The Shop object is changed only when the FD write returns true, so
                            // it is not updated unless the stored record was.
                            if (FD.Shop.ModifyShop(shop.GetID(), shopData)){
                                // The version falls back to an empty string when the shop data has
                                // none.
                                String shopVersion = GongJu.JsonGetString(shopData, "Version", "");
                                shop.From(shopData);
                                shop.SetVersion(shopVersion);

                            }
                        }
                    } else{
                        c = -1;
                        s = GongJu.JsonGetString(data, "BreakPoint");
                    }
                } else if (err == 0){
                    c = 0;
                    s = data.toString();
                } else if (err == -1){
                    c = 0;
                    s = data.toString();
                } else {
                    c = 1;
                    s = "OK";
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
