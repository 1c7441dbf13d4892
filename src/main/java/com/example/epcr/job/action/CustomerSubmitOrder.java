/*
 * Sends the customer's order to the server and, when it is accepted, saves and records it. Doing
 * puts the session ID and the order's string form into a GET query. On a reply with Result "OK"
 * and an OrderID, the order takes that ID and is copied into a new FD_Order, which is passed to
 * FD.Order.SaveOrder. Then, on the UI thread, the copy is pushed to the front of the customer's
 * orders and the reply's order version is set. compCB gets 1, -1 or 0 and a message, also on the
 * UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.room.FD_Order;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Order;

import org.json.JSONObject;

//########## CustomerSubmitOrder
public class CustomerSubmitOrder extends ActionBase {
    //----- 变量
    Activity        activity;
    /**
     * Its toString output is what the server receives as OrderCar.
     */
    Order           order;

    //----- 初始化
    public CustomerSubmitOrder(Order order,
                               Activity activity) {
        super();
        this.activity = activity;
        this.order    = order;
    }

    //----- 客户提交订单
    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {
        Http.Get(new StringBuffer("https://203.0.113.10/Customer/SubmitOrder?")
                    .append("SessionID=").append(Uri.encode(customer.GetSessionID()))
                    .append(String.format("&OrderCar=%s", Uri.encode(order.toString())))
                    .toString(),
                new IntJsonCB() {

                @Override
                public void Call(int res, JSONObject data) {
                    // Ends as 1 on success, stays -1 when the server answered but rejected the
                    // order, and becomes 0 when res is not 1.
                    int     resNum = -1;
                    // Stays "OK" on success, and also for a res other than 1, 0 or -1, where the
                    // code is 0.
                    String  resMessage = "OK";
                    if(res == 1) {
                        String  result = GongJu.JsonGetString(data, "Result");
                        String  orderID = GongJu.JsonGetString(data, "OrderID");
                        String  orderVersion = GongJu.JsonGetString(data, "OrderVersion");
                        if (result.equals("OK") && orderID != null) {
                            // The ID is set before Fill so that the saved copy carries the
                            // server's ID.
                            order.SetID(orderID);
                            FD_Order newFDOrder = new FD_Order();
                            order.Fill(newFDOrder);

                            FD.Order.SaveOrder(newFDOrder);
                            // This runnable is queued before the compCB one below, so the
                            // customer's list and version are updated before the caller is told.
                            activity.runOnUiThread(new Runnable() {@Override public void run(){
                                customer.PushFrontOrder(newFDOrder);
                                customer.SetOrderVersion(orderVersion);
                            }});

                            resNum = 1;
                        } else
                            resMessage = GongJu.JsonGetString(data, "BreakPoint");
                    } else {
                        resNum = 0;
                        if (res == 0)
                            resMessage = data.toString();
                        else if (res == -1)
                            resMessage = data.toString();
                    }

                    final int     fcode = resNum;
                    final String  fmessage = resMessage;
                    activity.runOnUiThread(new Runnable() {@Override public void run(){compCB.Call(fcode, fmessage);}});
                }
            });
    }
}
