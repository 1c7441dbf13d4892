/*
 * Renames one common place on the server, then stores the new name and the server's returned
 * version in FD and on the customer's CommonPlace object. Success needs both a Result of "OK" and
 * a CommonPlaceVersion in the reply; otherwise the code is 0, with the BreakPoint text or the
 * error data. The local writes happen on the network callback, and only compCB is posted to the UI
 * thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;

import org.json.JSONObject;

public class CustomerRenameCommonPlace extends ActionBase{
    Activity activity;
    String commonPlaceID;
    String newName;

    public CustomerRenameCommonPlace(String p_commonPlaceID, String p_newName, Activity p_activity){
        activity = p_activity;
        commonPlaceID = p_commonPlaceID;
        newName = p_newName;
    }

    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {
        StringBuffer renameCommonPlaceUrl = new StringBuffer("https://203.0.113.10");
        renameCommonPlaceUrl.append("/Customer/RenameCommonPlace?SessionID=");
        renameCommonPlaceUrl.append(Customer.Er().GetSessionID());
        renameCommonPlaceUrl.append(String.format("&CommonPlaceID=%s", commonPlaceID));
        // The name is URL-encoded since it is user text, while the place ID is sent as it is.
        renameCommonPlaceUrl.append(String.format("&NewName=%s", Uri.encode(newName)));

        Http.Get(renameCommonPlaceUrl.toString(), new IntJsonCB() {
            @Override
            public void Call(int err, JSONObject data) {
                int c;
                String s;
                if (err == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    String commonPlaceVersion = GongJu.JsonGetString(data, "CommonPlaceVersion");
                    // Both values are null-checked first, so a reply without a version is treated
                    // as a refusal rather than stored.
                    if (result != null && commonPlaceVersion != null && result.equals("OK")){
                        FD.CommonPlace.RenameCommonPlace(commonPlaceID, newName, commonPlaceVersion);
                        // The place is found by ID, not by index, so the rename still reaches the
                        // right place if the list was reordered meanwhile. The ID must still
                        // belong to the customer, because the result is dereferenced at once.
                        CommonPlace commonPlace = Customer.Er().GetCommonPlace(commonPlaceID);
                        commonPlace.SetName(newName);
                        commonPlace.SetVersion(commonPlaceVersion);

                        c = 1;
                        s = "";
                    } else {
                        s = GongJu.JsonGetString(data, "BreakPoint");
                        c = 0;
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
