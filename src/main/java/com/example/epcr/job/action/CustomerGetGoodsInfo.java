/*
 * Refreshes goods waiting for an update, grouped by shop group, in the same way goods groups are
 * refreshed. The pending map goes out as GoodsList through Snippet.JsonGoodsIDsFromList. On status
 * 1 with Result "OK", each goods item found under its shop group ID and its own ID goes to
 * FD.Goods.ModifyGoods, and From updates it only if FD returns true. compCB receives 1 with "OK",
 * -1 with BreakPoint, or 0 with the raw JSON text, on the UI thread.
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
import com.example.epcr.job.actor.Goods;

import org.json.JSONObject;

public class CustomerGetGoodsInfo extends ActionBase {
    Activity activity;
    /**
     * The outer key is a shop group ID; each value holds that shop group's Goods and is read by
     * index.
     */
    IMap<String, IMap<String, Goods>> pendGoods;

    public CustomerGetGoodsInfo(IMap<String, IMap<String, Goods>> pgoods, Activity activity) {
        this.activity = activity;
        pendGoods = pgoods;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        String url = "https://203.0.113.10/Customer/GetGoodsInfo?SessionID=" + customer.GetSessionID();

        url += String.format("&GoodsList=%s", Snippet.JsonGoodsIDsFromList(pendGoods));

        Http.Get(url, new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                int code = 1;
                String CompInfo = "OK";
                if (i == 1) {
                    String result = GongJu.JsonGetString(res, "Result");
                    if (result.equals("OK")) {
                        int shopgroupcnt = pendGoods.Size();
                        for (int shopgroupindex = 0; shopgroupindex < shopgroupcnt; shopgroupindex++) {
                            String shopgroupid = pendGoods.GetK(shopgroupindex);
                            IMap<String, Goods> goodss = pendGoods.GetV(shopgroupid);
                            int groupscnt = goodss.Size();

                            // For example, pending {S1: {A, B}} and reply {"S1": {"A": {...}}}
                            // update only A; if "S1" is absent, neither item is touched.
                            JSONObject curgoodsinfo = GongJu.JsonGetObject(res, shopgroupid);
                            if (curgoodsinfo != null) {
                                for (int goodsindex = 0; goodsindex < groupscnt; goodsindex++) {
                                    Goods goods = goodss.GetV(goodsindex);
                                    JSONObject curgoods = GongJu.JsonGetObject(curgoodsinfo, goods.GetID());
                                    if (curgoods != null) {
                                        // The in-memory goods item changes only after FD accepts
                                        // the entry, so memory and FD stay matched.
                                        if(FD.Goods.ModifyGoods(shopgroupid, goods.GetID(), curgoods)){
                                            goods.From(curgoods);
                                        }
                                    }
                                }
                            }
                        }
                        // Only the Result field decides success: code is 1 even when no goods
                        // matched or FD rejected every one.
                        code = 1;
                    } else {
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
