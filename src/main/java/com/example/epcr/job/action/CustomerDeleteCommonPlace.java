package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;

import org.json.JSONObject;

// GET: /Customer/DeleteCommonPlace
// VAL: SessionID     String; 用户会话ID
//      CommonPlaceID String; 删除的地点ID
// RET: Result           String; BreakPoint    String:
//      CustomerVersion  String;
public class CustomerDeleteCommonPlace extends ActionBase
{
    /**
     * The place is fixed by index when the action is built. Its ID is what is sent and then
     * removed locally.
     */
    public CustomerDeleteCommonPlace(int cpIndex, Activity a) {
        activity = a;
        this.cpIndex = cpIndex;
        commonPlace = Customer.Er().GetCommonPlace(cpIndex);
        upCommonPlace = cpIndex > 0 ? Customer.Er().GetCommonPlace(cpIndex - 1) : null;
    }

    Activity activity;

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        StringBuffer urlString = new StringBuffer("https://203.0.113.10/Customer/DeleteCommonPlace?SessionID=" + Customer.Er().GetSessionID());
        urlString.append(String.format("&CommonPlaceID=%s", commonPlace.GetID()));
        Http.Get(urlString.toString(), new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject jsonObject) {
                // Stays 0 on any failure. retS stays empty when Result is "OK" but the local
                // removal is refused.
                int ret = 0;
                String retS ="";
                String cusV = GongJu.JsonGetString(jsonObject, "CustomerVersion");
                if (i == 1) {
                    if (GongJu.JsonGetString(jsonObject, "Result").equals("OK")) {
                        String upID;
                        // upID is the ID of the place just before the deleted one, or null when
                        // deleting index 0. For example, deleting index 2 passes the ID at index
                        // 1. It is taken when the action is built.
                        if (cpIndex > 0) {
                            upID = upCommonPlace.GetID();
                        } else {
                            upID = null;
                        }

                        // The in-memory list and version change only if FD removal succeeds.
                        if (FD.CommonPlace.RemoveCommonPlace(upID, commonPlace.GetID())) {
                            ret = 1;
                        }
                    } else {
                        retS = GongJu.JsonGetString(jsonObject, "BreakPoint");
                    }
                } else if (i == 0) {
                    retS = jsonObject.toString();
                } else {
                    retS = jsonObject.toString();
                }

                final int finalRet = ret;
                final String finalRetS = retS;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list a page shows changes on the UI thread, right before the page is told.
                        if (finalRet == 1) {
                            customer.DeleteCommonPlace(cpIndex);
                            customer.SetVersion(cusV);
                        }
                        compCB.Call(finalRet, finalRetS);
                    }
                });
            }
        });
    }

    CommonPlace commonPlace;
    CommonPlace upCommonPlace;
    int cpIndex;
}
