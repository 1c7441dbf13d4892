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

public class CustomerMoveCommonPlace extends ActionBase{

    Activity activity;
    int fromIndex;
    int toIndex;
    String commonPlaceID;
    String upID;
    String downID;
    String toUpID;
    String toDownID;

    public CustomerMoveCommonPlace(int p_fromIndex, int p_toIndex, Activity p_activity){
        activity = p_activity;
        fromIndex = p_fromIndex;
        toIndex = p_toIndex;
        // A missing neighbour is recorded as the string "null", not a Java null, and is passed on
        // to the server and FD in that form.
        commonPlaceID = Customer.Er().GetCommonPlace(p_fromIndex).GetID();
        CommonPlace tup = Customer.Er().GetCommonPlace(p_fromIndex - 1);
        if (tup == null){
            upID = "null";
        }
        else{
            upID = tup.GetID();
        }

        CommonPlace tdown = Customer.Er().GetCommonPlace(p_fromIndex + 1);
        if (tdown == null){
            downID = "null";
        } else {
            downID = tdown.GetID();
        }

        boolean moveUp = p_fromIndex < p_toIndex ? false : true;
        if (moveUp){
            CommonPlace _tup = Customer.Er().GetCommonPlace(p_toIndex - 1);
            if (_tup == null){
                toUpID = "null";
            } else {
                toUpID = _tup.GetID();
            }

            CommonPlace _tdown = Customer.Er().GetCommonPlace(p_toIndex);
            if (_tdown == null){
                toDownID = "null";
            } else {
                toDownID = _tdown.GetID();
            }
        } else {
            CommonPlace _tup = Customer.Er().GetCommonPlace(p_toIndex);
            if (_tup == null){
                toUpID = "null";
            } else {
                toUpID = _tup.GetID();
            }

            CommonPlace _tdown = Customer.Er().GetCommonPlace(p_toIndex + 1);
            if (_tdown == null){
                toDownID = "null";
            } else {
                toDownID = _tdown.GetID();
            }
        }
    }

    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {
        StringBuffer moveCommmonPlace = new StringBuffer("https://203.0.113.10");
        moveCommmonPlace.append(String.format("/Customer/MoveCommonPlace?SessionID=%s", customer.GetSessionID()));
        moveCommmonPlace.append(String.format("&CommonPlaceID=%s", commonPlaceID));
        moveCommmonPlace.append(String.format("&ToDownID=%s", toDownID));

        Http.Get(moveCommmonPlace.toString(), new IntJsonCB() {
            @Override
            public void Call(int err, JSONObject data) {
                int c;
                String s;
                if (err == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    if (result != null && result.equals("OK")){
                        // FD is updated from the IDs captured in the constructor, so those must
                        // still describe the list as it was before the move.
                        FD.MoveCommonPlace(commonPlaceID, upID, downID, toUpID, toDownID);
                        c = 1;
                        s = "OK";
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
                    c = 0;
                    s = String.valueOf(data);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list a page shows changes on the UI thread, right before the page is told.
                        if (err == 1 && c == 1) customer.MoveCommonPlace(fromIndex, toIndex);
                        compCB.Call(c, s);
                    }
                });
            }
        });
    }
};
