/*
 * Sends a customer's suggestion text about a shop to the server, and on success saves it in FD and
 * updates the Suggest object and the customer's suggest version. The reply arrives through a
 * lambda given to Http.Get. compCB is called on the UI thread with 1 only after all the local
 * updates, and with 0 otherwise.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Suggest;

public class CustomerCreateSuggest extends ActionBase
{
    public CustomerCreateSuggest(Suggest oneSuggest, Activity ac) {
        suggest = oneSuggest;
        activity = ac;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        StringBuffer urlString = new StringBuffer("https://203.0.113.10/Customer/CreateSuggest?SessionID=" + customer.GetSessionID());
        urlString.append(String.format("&ShopID=%s", Uri.encode(suggest.GetShopID())));
        urlString.append(String.format("&Content=%s", Uri.encode(suggest.GetContent())));

        Http.Get(urlString.toString(), (i, jsonObject) -> {
            int flag = 0;
            // On success, flag becomes 1 and ret stays "OK". A failed Result gives the BreakPoint
            // text, and flags 0 and -1 give the reply JSON as text.
            String ret = "OK";

            if (i == 1) {
                    if (GongJu.JsonGetString(jsonObject, "Result").equals("OK")) {
                        String sugID = GongJu.JsonGetString(jsonObject, "SuggestID");
                        String sugV = GongJu.JsonGetString(jsonObject, "SuggestVersion");
                        String sugD = GongJu.JsonGetString(jsonObject, "SuggestDate");

                        // When the ID or version is missing or empty, ret names the missing field,
                        // flag stays 0, and nothing is saved. For example, an empty SuggestID
                        // yields (0, "SuggestID").
                        if ((sugID == null) || sugID.isEmpty())
                            ret = "SuggestID";
                        else if ((sugV == null) || sugV.isEmpty())
                            ret = "SuggestVersion";
                        else {
                            // FD keeps the shop ID and content from the local Suggest, plus the
                            // server's ID and date. The Suggest object and the customer version
                            // are updated after FD.
                            FD.Suggest.SaveSuggest(sugID, suggest.GetShopID(), sugD, suggest.GetContent());
                            suggest.SetID(sugID);
                            suggest.SetDate(sugD);
                            customer.SetSuggestVersion(sugV);
                            flag = 1;
                        }
                    } else {
                        ret = GongJu.JsonGetString(jsonObject, "BreakPoint");
                    }
            } else if (i == 0) {
                ret = jsonObject.toString();
            } else if (i == -1) {
                ret = jsonObject.toString();
            }

            int finalFlag = flag;
            String finalRet = ret;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    compCB.Call(finalFlag, finalRet);
                }
            });
        });
    }

    Suggest suggest;
    Activity activity;
}
