/*
 * Refreshes goods groups waiting for an update, grouped by shop group. The outer keys of the
 * pending map are shop group IDs and its values are maps of GoodsGroup objects;
 * Snippet.JsonGoodsGroupIDsFromList turns the whole map into the GoodsGroupList parameter. On
 * status 1 with Result "OK", each group found in the reply goes to FD.GoodsGroup.ModifyGoodsGroup
 * and is updated in memory only if that returns true. compCB then receives the code and the
 * message on the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IMap;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.extra.Snippet;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.GoodsGroup;

import org.json.JSONObject;

public class CustomerGetGoodsGroupInfo extends ActionBase {
    Activity activity;
    /**
     * A two-level map read both by index and by key: an outer index gives the shop group ID, that
     * ID gives the inner map, and the inner map is walked by index.
     */
    IMap<String, IMap<String, GoodsGroup>> pendGoodsGroups;

    public CustomerGetGoodsGroupInfo(IMap<String, IMap<String, GoodsGroup>> pgoodsgroups, Activity activity) {
        this.activity = activity;
        pendGoodsGroups = pgoodsgroups;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        String url = "https://203.0.113.10/Customer/GetGoodsGroupInfo?SessionID=" + customer.GetSessionID();

        url += String.format("&GoodsGroupList=%s", Snippet.JsonGoodsGroupIDsFromList(pendGoodsGroups));

        Http.Get(url, new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                int code = 1;
                String CompInfo = "OK";
                if (i == 1) {
                    String result = GongJu.JsonGetString(res, "Result");
                    if (result.equals("OK")) {
                        int shopgroupcnt = pendGoodsGroups.Size();
                        for (int shopgroupindex = 0; shopgroupindex < shopgroupcnt; shopgroupindex++) {
                            String shopgroupid = pendGoodsGroups.GetK(shopgroupindex);
                            IMap<String, GoodsGroup> goodsgroups = pendGoodsGroups.GetV(shopgroupid);
                            int groupscnt = goodsgroups.Size();

                            // The reply nests by the same two levels, as res[shop group ID][goods
                            // group ID]. For example, pending {S1: {G1, G2}} and reply {"S1":
                            // {"G2": {...}}} send only G2 on to FD; if "S1" is absent, neither
                            // group is touched.
                            JSONObject curgoodsgroupinfo = GongJu.JsonGetObject(res, shopgroupid);
                            if (curgoodsgroupinfo != null) {
                                for (int goodsgroupindex = 0; goodsgroupindex < groupscnt; goodsgroupindex++) {
                                    GoodsGroup goodsgroup = goodsgroups.GetV(goodsgroupindex);
                                    JSONObject curgoodsgroup = GongJu.JsonGetObject(curgoodsgroupinfo, goodsgroup.GetID());
                                    if (curgoodsgroup != null) {
                                        // FD receives both IDs so it can find the stored group,
                                        // and memory is touched only after FD reports success.
                                        if(FD.GoodsGroup.ModifyGoodsGroup(shopgroupid, goodsgroup.GetID(), curgoodsgroup)){
                                            goodsgroup.From(curgoodsgroup);
                                        }
                                    }
                                }
                            }
                        }

                        // The reply's Result alone decides success: code is 1 even if no group
                        // matched or FD rejected every one.
                        code = 1;
                    } else {
                        // -1 marks a refusal by the server and carries its BreakPoint text;
                        // statuses 0 and -1 become 0 with the raw JSON.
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
