/*
 * Asks the server for version data on one browsed shop and hands the raw JSON to the caller. The
 * request carries the session ID from Customer.Er() plus the shop's encoded ID, owner phone and
 * name. compCB is called on the UI thread with 1 when the status is 1 and Result is "OK", and with
 * 0 otherwise.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Shop;

import org.json.JSONObject;

public class CustomerGetBrowsedShopVersion extends ActionBase {
    Activity activity;
    Shop shop;

    public CustomerGetBrowsedShopVersion(Shop tShop, Activity activity) {
        this.activity = activity;
        shop = tShop;
    }

    @Override
    public void Doing(Customer customer, IntJsonCB compCB) {
        StringBuffer url = new StringBuffer();

        url.append("https://203.0.113.10/Customer/GetBrowsedShopVersion?SessionID=") ;
        url.append( Customer.Er().GetSessionID() );

        url.append(String.format("&ShopID=%s", Uri.encode(shop.GetID())));
        url.append(String.format("&OwnerPhone=%s", Uri.encode(shop.GetOwnerPhone())));
        url.append(String.format("&ShopName=%s", Uri.encode(shop.GetName())));

        Http.Get(url.toString(), new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                // Any status other than 1 leaves code at 0, so the caller can tell failure kinds
                // apart only by reading res.
                int code = 0;

                if(i == 1){
                    String prepareListOfShopGroup = GongJu.JsonGetString(res, "Result");
                    if(prepareListOfShopGroup.equals("OK")){
                        code = 1;
                    }else {
                        code = 0;
                    }
                }

                int finalcode = code;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // res is passed on unchanged whatever the code, so on failure the caller
                        // gets the reply JSON instead of a message string.
                        compCB.Call(finalcode, res);
                    }
                });
            }
        });
    }
}
