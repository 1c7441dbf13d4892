/*
 * Fetches the latest data for one shop the customer is browsing and applies it to the in-memory
 * Shop, its goods groups and its goods. Doing builds a GET request from the session ID and the
 * shop's ID, owner phone and name, and Http.Get calls back with a status and a JSON reply. On
 * status 1 with Result "OK", the Shop JSON goes to FD.BrowseShop, and a UI-thread task refreshes
 * the shop and then each of its groups and goods items. After that, compCB receives a code and a
 * message, also on the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.GoodsGroup;
import com.example.epcr.job.actor.Shop;

import org.json.JSONObject;

/**
 * Action bound to one Shop and to the Activity whose UI thread runs both the shop refresh and the
 * completion callback.
 */
public class CustomerGetBrowsedShop extends ActionBase {
    Activity activity;
    Shop shop;

    public CustomerGetBrowsedShop(Shop tShop, Activity activity) {
        this.activity = activity;
        shop = tShop;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        // Each value taken from the shop is passed through Uri.encode, so spaces or ampersands in
        // a name cannot split the query string; the session ID is appended as it is.
        String url = "https://203.0.113.10/Customer/GetBrowseShop?SessionID=" + customer.GetSessionID();

        url += String.format("&ShopID=%s", Uri.encode(shop.GetID()));
        url += String.format("&OwnerPhone=%s", Uri.encode(shop.GetOwnerPhone()));
        url += String.format("&ShopName=%s", Uri.encode(shop.GetName()));

        Http.Get(url, new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                // On status 1, code and CompInfo end as 1 and "OK" when Result is "OK", or as -1
                // with the server's BreakPoint text otherwise. Status 0 or -1 gives 0 with the raw
                // JSON text.
                int code = 1;
                String CompInfo = "OK";
                if (i == 1) {
                    String result = GongJu.JsonGetString(res, "Result");
                    if (result.equals("OK")) {
                        JSONObject shopinfo = GongJu.JsonGetObject(res, "Shop");
                        // Both nested objects are keyed by ID. Either may be null, and then its
                        // loop below is skipped and those objects keep their old state.
                        JSONObject curgoodsgroupinfo = GongJu.JsonGetObject(shopinfo, "GoodsGroup");
                        JSONObject goodsinfo = GongJu.JsonGetObject(shopinfo, "Goods");

                        FD.BrowseShop(shop.GetID(), GongJu.JsonGetObject(res, "Shop"));
                        // The shop changes on the UI thread, which shows it. It must be refreshed first,
                        // because the loops below walk the shop's own group and goods lists and take
                        // their sizes and IDs from the data just applied.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shop.From(shopinfo);
                                // The raw JSON is kept as CustomerBrowseShop keeps it, for CustomerCollectShop.
                                customer.SetBrowseShopData(shop.GetID(), shopinfo);

                                if(curgoodsgroupinfo!=null){
                                    int goodsgroupcnt = shop.GoodsGroupSize();
                                    for(int goodsgroupindex = 0; goodsgroupindex < goodsgroupcnt;goodsgroupindex++){
                                        GoodsGroup goodsgroup = shop.GetGoodsGroup(goodsgroupindex);
                                        // A group missing from the reply keeps its data: for
                                        // groups A and B with GoodsGroup holding only A, only A is
                                        // refreshed.
                                        JSONObject curgoodsgroup = GongJu.JsonGetObject(curgoodsgroupinfo, shop.GetGoodsGroupID(goodsgroupindex));
                                        if(curgoodsgroup!=null) {
                                            goodsgroup.From(curgoodsgroup);
                                        }
                                    }
                                }
                                if (goodsinfo != null) {
                                    int goodscnt = shop.GoodsSize();
                                    for (int goodsindex = 0; goodsindex < goodscnt; goodsindex++) {
                                        Goods goods = shop.GetGoods(goodsindex);
                                        // Goods are looked up by ID in the same way, so goods
                                        // absent from the Goods object are left unchanged.
                                        JSONObject curgoods = GongJu.JsonGetObject(goodsinfo, shop.GetGoodsID(goodsindex));
                                        if (curgoods != null) {
                                            goods.From(curgoods);
                                        }
                                    }
                                }
                            }
                        });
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
                // This task is posted after the refresh task, from the same thread, so it runs
                // after it on the UI thread and the caller sees the refreshed shop.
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
