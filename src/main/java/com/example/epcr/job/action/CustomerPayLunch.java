/*
 * Sends the current order as a lunch payment request for the signed-in customer and reports the
 * outcome on the UI thread. The session comes from Customer.Er() rather than from the customer
 * passed to Doing, and the order text comes from Order.It(). Only a reply whose Result is "OK"
 * gives code 1. Every other outcome gives 0, with the server's BreakPoint or the error data as the
 * message.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Order;

import org.json.JSONObject;

public class CustomerPayLunch extends ActionBase{
    Activity activity;

    public CustomerPayLunch(Activity p_activity){
        activity = p_activity;
    }

    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {
        StringBuffer createLunchOrderURL = new StringBuffer("https://203.0.113.10");
        createLunchOrderURL.append("/Customer/Invoke/LunchPay?SessionID=");
        createLunchOrderURL.append(Customer.Er().GetSessionID());
        // The order's toString text is appended without URL encoding, so it goes into the query
        // exactly as produced.
        String orderJsonString = Order.It().toString();
        createLunchOrderURL.append("&ShoppingCart=").append(orderJsonString);
        Http.Get(createLunchOrderURL.toString(), new IntJsonCB() {
            @Override
            public void Call(int err, JSONObject data) {
                int c;
                String s;
                if (err == 1){
                    if (GongJu.JsonGetString(data, "Result").equals("OK")){
                        c = 1;
                        s = "";
                    } else {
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
