/*
 * Refreshes a list of shop groups from the server. Their IDs, built by
 * Snippet.JsonShopGroupIDsFromList, go with the session ID. On status 1 with Result "OK", each
 * group whose ID is a key in the reply goes to FD.ShopGroup.ModifyShopGroup and, if that returns
 * true, is updated from its entry, with Version set afterwards. compCB then receives 1 with "OK",
 * -1 with BreakPoint, or 0 with the raw JSON text, on the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.extra.Snippet;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import java.util.List;

import org.json.JSONObject;

public class CustomerGetShopGroupInfo extends ActionBase {
    Activity activity;
    /**
     * The objects are updated in place; the list's size drives the loop, not the reply's keys, so
     * extra entries in the reply are ignored.
     */
    List<ShopGroup> pendShopGroups;

    public CustomerGetShopGroupInfo(List<ShopGroup> pshopgroups, Activity activity) {
        this.activity = activity;
        pendShopGroups = pshopgroups;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        String url = "https://203.0.113.10/Customer/GetShopGroupInfo?SessionID=" + customer.GetSessionID();

        url += String.format("&ShopGroupList=%s", Snippet.JsonShopGroupIDsFromList(pendShopGroups));

        Http.Get(url, new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                int code = 1;
                String CompInfo = "OK";
                if (i == 1) {
                    String result = GongJu.JsonGetString(res, "Result");
                    if (result.equals("OK")) {
                        int shopgroupcnt = pendShopGroups.size();
                        for (int shopgroupindex = 0; shopgroupindex < shopgroupcnt; shopgroupindex++) {
                            ShopGroup shopgroup = pendShopGroups.get(shopgroupindex);
                            // For example, groups X and Y with the reply {"X": {...}} send only X
                            // on to FD; Y keeps its old data and version.
                            JSONObject curshopgroupinfo = GongJu.JsonGetObject(res, shopgroup.GetID());
                            if (curshopgroupinfo != null) {
                                if (FD.ShopGroup.ModifyShopGroup(shopgroup.GetID(), curshopgroupinfo)) {
                                    // Version is read before From and applied after it, so the
                                    // group ends with this entry's Version whatever From does with
                                    // that field.
                                    String temp = GongJu.JsonGetString(curshopgroupinfo, "Version");
                                    shopgroup.From(curshopgroupinfo);
                                    shopgroup.SetVersion(temp);
                                }
                            }
                        }
                        code = 1;
                    } else {
                        // -1 means the server refused the request, and BreakPoint carries its
                        // reason; statuses 0 and -1 become 0 with the raw JSON.
                        code = -1;
                        CompInfo = GongJu.JsonGetString(res, "BreakPoint");
                    }
                } else if (i == 0) {
                    code = 0;
                    CompInfo = res.toString();
                } else if (i == -1) {
                    code = 0;
                    CompInfo = res.toString();
                }

                // These are copied into final locals because the Runnable can capture only final
                // or effectively final variables.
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
