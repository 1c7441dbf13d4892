/*
 * Refreshes a list of common places from the server. Doing sends their IDs, built by
 * Snippet.JsonCommonPlaceIDsFromList, together with the session ID. On status 1 with Result "OK",
 * each place whose ID is a key in the reply goes first to FD.CommonPlace.ModifyCommonPlace, and is
 * updated in memory only if that returns true. compCB then receives 1 with "OK", -1 with
 * BreakPoint, or 0 with the raw JSON text, on the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.extra.Snippet;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;

import java.util.List;

import org.json.JSONObject;

public class CustomerGetCommonPlaceInfo extends ActionBase {
    Activity activity;
    /**
     * The list's own objects are updated in place, so callers holding them see the new data by the
     * time compCB runs.
     */
    List<CommonPlace> commonPlaces;

    public CustomerGetCommonPlaceInfo(List<CommonPlace> cPlaces, Activity activity) {
        this.activity = activity;
        commonPlaces = cPlaces;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        String url = "https://203.0.113.10/Customer/GetCommonPlaceInfo?SessionID=" + customer.GetSessionID();

        url += String.format("&CommonPlaceList=%s", Snippet.JsonCommonPlaceIDsFromList(commonPlaces));

        Http.Get(url, new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                int code = 1;
                String CompInfo = "OK";
                if(i == 1){
                    String result = GongJu.JsonGetString(res, "Result");
                    if(result.equals("OK")){
                        // The list's size drives the loop, not the reply's keys, so entries in the
                        // reply for places not in the list are ignored.
                        int commonplacecnt = commonPlaces.size();
                        for (int commonplaceindex = 0; commonplaceindex < commonplacecnt; commonplaceindex++) {
                            CommonPlace commonplace = commonPlaces.get(commonplaceindex);
                            // The reply is a flat object keyed by place ID; a place with no entry
                            // is left as it was.
                            JSONObject curcommonplaceinfo = GongJu.JsonGetObject(res, commonplace.GetID());
                            if(curcommonplaceinfo != null){
                                // The in-memory copy changes only when FD accepts the entry, which
                                // keeps the two in step.
                                if (FD.CommonPlace.ModifyCommonPlace(curcommonplaceinfo)) {
                                    // Version is read from the entry before From and set after it,
                                    // so the place ends with this entry's Version whatever From
                                    // does with that field.
                                    String temp = GongJu.JsonGetString(curcommonplaceinfo, "Version");
                                    commonplace.From(curcommonplaceinfo);
                                    commonplace.SetVersion(temp);
                                }
                            }
                        }

                        code = 1;
                    }else {
                        code = -1;
                        CompInfo = GongJu.JsonGetString(res, "BreakPoint");
                    }
                }else  if(i == 0){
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
