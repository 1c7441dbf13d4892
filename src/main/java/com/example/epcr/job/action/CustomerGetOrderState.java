/*
 * Polls the server for the state of the given orders and applies any new states. The IDs go out as
 * the list's toString() text in the Orders parameter. On status 1 with Result "OK" and a States
 * object, each order ID key maps to an integer state, which is written to FD and, if FD accepts
 * it, to the customer's order. compCB receives the code and the message on the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CustomerGetOrderState extends ActionBase {
    Activity activity;
    /**
     * The empty list from the initializer is replaced by the constructor argument, which is kept
     * by reference.
     */
    List<String> orderIDs = new ArrayList<>();

    public CustomerGetOrderState(List<String> orderIds, Activity activity) {
        this.activity = activity;
        orderIDs = orderIds;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        String url = "https://203.0.113.10/Customer/GetOrderState?SessionID=" + customer.GetSessionID();

        url += String.format("&Orders=%s", orderIDs.toString());

        Http.Get(url, new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                int code = 0;
                String CompInfo = "OK";
                if(i == 1){
                    String result = GongJu.JsonGetString(res, "Result");
                    JSONObject orderstates = GongJu.JsonGetObject(res, "States");
                    if(result.equals("OK") && orderstates!=null){
                        // The loop follows the keys of States, not orderIDs, so states for orders
                        // that were not requested are applied too, and requested orders missing
                        // from the reply are left untouched.
                        Iterator<?> keys = orderstates.keys();

                        while( keys.hasNext() ){
                            String orderid =  keys.next().toString()  ;
                            // -1 is the default passed to JsonGetInt; the check below ignores any
                            // state under 0, that default included.
                            int orderstate = GongJu.JsonGetInt(orderstates, orderid, -1);
                            if(orderstate >= 0) {
                                // The in-memory order changes only when FD accepts the new state.
                                if (FD.Order.SetShopOrderState(orderid, orderstate)) {
                                    customer.GetOrder(orderid).SetState(orderstate);
                                }
                            }
                        }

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
