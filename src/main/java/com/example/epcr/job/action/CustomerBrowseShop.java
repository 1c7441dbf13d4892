/*
 * Fetches one shop's full data for a customer who is browsing it, rebuilds a Shop with its goods
 * groups and goods from the reply, and keeps the result on the customer and in FD. The constructor
 * stores the shop ID and activity. Doing sends the GET, and its Http callback fills the shop and
 * then reports a code and text to compCB on the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;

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

// GET: /Customer/BrowseShop
// VAL: SessionID    String; 用户会话ID
//      ShopID       String; 店铺ID
// RET: Result       String;
//      BreakPoint   String;
//      Shop         JsonObject
//          GoodsGroup   JsonObject
//              key: %GoodsGroupID  JsonObject
//          Goods        JsonObject
//              key: %GoodsID       JsonObject
public class CustomerBrowseShop extends ActionBase
{
    Activity activity;
    public CustomerBrowseShop(String sID, Activity act) {
        shopID = sID;
        activity = act;
    }

    @Override
    public void Doing(Customer thisCustomer, IntStrCB compCB) {
        StringBuffer urlString = new StringBuffer("https://203.0.113.10/Customer/BrowseShop?SessionID=" + thisCustomer.GetSessionID());
        urlString.append(String.format("&ShopID=%s", shopID));
        Http.Get(urlString.toString(), new IntJsonCB() {
            @Override
            public void Call(int flag, JSONObject jsonObject) {
                // iRetRes stays -1 when the server answers but Result is not "OK", with res set to
                // the BreakPoint text. Success gives 1 and "OK". Flags 0 and -1 give 0 and the
                // reply JSON as text.
                int iRetRes = -1;
                String res = "OK";
                if (flag == 1) {
                    if (GongJu.JsonGetString(jsonObject, "Result").equals("OK")) {
                        iRetRes = 1;

                        JSONObject shopJson = GongJu.JsonGetObject(jsonObject, "Shop");
                        Shop thisShop = new Shop();
                        // The group and goods loops below read the group and goods lists and their
                        // IDs, so From must fill them first.
                        thisShop.From(shopJson);

                        JSONObject groupJson = GongJu.JsonGetObject(shopJson, "GoodsGroup");
                        if (groupJson != null) {
                            int iSize = thisShop.GoodsGroupSize();
                            for (int ii = 0; ii < iSize; ++ii) {
                                GoodsGroup thisGroup = thisShop.GetGoodsGroup(ii);
                                // Group details are looked up by the ID the shop already holds,
                                // and a group with no entry keeps what From gave it. For example,
                                // with IDs "g1" and "g2" and a map holding only "g1", only the
                                // first group is refilled.
                                JSONObject thisGroupJson = GongJu.JsonGetObject(groupJson, thisShop.GetGoodsGroupID(ii));
                                if (thisGroupJson != null) {
                                    thisGroup.From(thisGroupJson);
                                }
                            }
                        }

                        JSONObject goodsJson = GongJu.JsonGetObject(shopJson, "Goods");
                        if (goodsJson != null) {
                            int iSize = thisShop.GoodsSize();
                            for (int ii = 0; ii < iSize; ++ii) {
                                Goods thisGoods = thisShop.GetGoods(ii);
                                JSONObject thisGoodsJson = GongJu.JsonGetObject(goodsJson, thisShop.GetGoodsID(ii));
                                if (thisGoodsJson != null) {
                                    thisGoods.From(thisGoodsJson);
                                }
                            }
                        }
                        // Both the built Shop and its raw JSON are kept by shop ID, and
                        // CustomerCollectShop reads this pair, so a shop must be browsed before it
                        // can be collected.
                        thisCustomer.PushBrowseShop(thisShop);
                        thisCustomer.SetBrowseShopData(shopID, shopJson);
                    } else {
                        res = GongJu.JsonGetString(jsonObject, "BreakPoint");
                    }
                } else if (flag == 0) {
                    iRetRes = 0;
                    res = jsonObject.toString();
                } else if (flag == -1) {
                    iRetRes = 0;
                    res = jsonObject.toString();
                } else {
                    iRetRes = 1;
                }

                final int fiRetRes = iRetRes;
                final String fRetString = res;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(fiRetRes, fRetString);
                    }
                });

                // The Shop object is read again from the reply for FD, after the UI callback has
                // been handed to runOnUiThread.
                if (iRetRes == 1) {
                    FD.BrowseShop(shopID, GongJu.JsonGetObject(jsonObject, "Shop"));
                }
            }
        });
    }

    String shopID;
}
