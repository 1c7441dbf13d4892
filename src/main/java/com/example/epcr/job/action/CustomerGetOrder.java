/*
 * Downloads the customer's orders, optionally bounded by a front ID and a back ID, and merges them
 * into the Customer. The reply counts only when Result is "OK" and both the Order array and
 * OrderVersion are present. In that case the orders go to FD.Order.SaveOrder, then fill or merge
 * into the Customer, and the order version is stored. compCB receives the code and the message on
 * the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerGetOrder extends ActionBase {
    Activity activity;
    String frontID;
    String backID;

    public CustomerGetOrder(String tfrontID, String tbackID, Activity activity) {
        this.activity = activity;
        frontID = tfrontID;
        backID = tbackID;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        StringBuffer url = new StringBuffer();

        url.append("https://203.0.113.10/Customer/GetOrder?SessionID=") ;
        url.append( customer.GetSessionID() );

        // Null or empty bounds are left out, so passing both empty sends neither FrontID nor
        // BackID.
        if(frontID != null && !frontID.isEmpty()) {
            url.append(String.format("&FrontID=%s", frontID));
        }
        if(backID != null && !backID.isEmpty()) {
            url.append(String.format("&BackID=%s", backID));
        }

        Http.Get(url.toString(), new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                int code = 0;
                String CompInfo = "OK";
                if(i == 1){
                    String result = GongJu.JsonGetString(res, "Result");
                    String orderversion = GongJu.JsonGetString(res, "OrderVersion");
                    JSONArray orders = GongJu.JsonGetArray(res, "Order");
                    // A missing Order array or OrderVersion is treated like a refusal: code -1
                    // with whatever BreakPoint holds.
                    if(result.equals("OK") && orders!=null&&orderversion!=null){
                        FD.Order.SaveOrder(orders);
                        // A customer holding no orders is filled from this list as a whole;
                        // otherwise the new orders are merged into those already held.
                        if(customer.OrderSize() <= 0){
                            customer.InitOrder(orders);
                        }else {
                            customer.MergeOrder(orders);
                        }
                        // The version is stored after the orders, so it changes only once the
                        // orders it belongs to are in place.
                        customer.SetOrderVersion(orderversion);

                        code = 1;
                    }else {
                        code = -1;
                        CompInfo = GongJu.JsonGetString(res, "BreakPoint");
                    }

                } else if(i == 0){
                    code = 0;
                    CompInfo = res.toString();
                }else  if(i == -1){
                    code = 0;
                    CompInfo = res.toString();
                }

                // These are copied into final locals because the Runnable below can capture only
                // final or effectively final variables.
                int finalcode = code;
                String finalCompInfo = CompInfo;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(finalcode, finalCompInfo);
                    }
                });
            }
        });
    }
}
