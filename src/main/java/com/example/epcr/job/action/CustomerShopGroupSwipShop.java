/*
 * Swaps two shops in a shop group, addressed by position, on the server, in FD and in the
 * ShopGroup object. Doing checks both indices against the group's current size before sending
 * anything and turns them into shop IDs, which are what the server and FD receive. The callback
 * works out each shop's neighbours in the unswapped group and passes them to FD.ShopGroup.SwipShop
 * with the server's new version. Only if that write succeeds does the UI thread swap the two
 * entries and set the version before calling compCB.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import org.json.JSONObject;

public class CustomerShopGroupSwipShop extends ActionBase {
    Activity activity;
    ShopGroup shopGroup;
    String fromShopID;
    String toShopID;
    int fromIndex;
    int toIndex;

    public CustomerShopGroupSwipShop(ShopGroup p_shopGroup, int p_fromIndex, int p_toIndex, Activity p_activity) {
        activity = p_activity;
        shopGroup = p_shopGroup;
        fromIndex = p_fromIndex;
        toIndex = p_toIndex;
    }

    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {
        // An out-of-range index is reported through compCB at once, on the calling thread, and no
        // request is sent.
        if (fromIndex < 0 || fromIndex >= shopGroup.ShopSize()){
            compCB.Call(0, "FromIndex error!");
            return;
        }

        fromShopID = shopGroup.GetShopID(fromIndex);

        if (toIndex < 0 || toIndex >= shopGroup.ShopSize()){
            compCB.Call(0, "ToIndex error!");
            return;
        }

        toShopID = shopGroup.GetShopID(toIndex);

        StringBuffer shopGroupSwipShopUrl = new StringBuffer("https://203.0.113.10");
        shopGroupSwipShopUrl.append("/Customer/ShopGroupSwipShop?SessionID=");
        shopGroupSwipShopUrl.append(customer.GetSessionID());
        shopGroupSwipShopUrl.append(String.format("&ShopGroupID=%s", shopGroup.GetID()));
        shopGroupSwipShopUrl.append(String.format("&FromShopID=%s", fromShopID));
        shopGroupSwipShopUrl.append(String.format("&ToShopID=%s", toShopID));

        Http.Get(shopGroupSwipShopUrl.toString(), new IntJsonCB() {
            @Override
            public void Call(int err, JSONObject data) {
                int c;
                String s;
                // The version is read before err is checked so the UI-thread Runnable can set it;
                // success also requires it to be non-empty.
                String shopGroupVersion = GongJu.JsonGetString(data, "ShopGroupVersion");
                if (err == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    if (result != null && result.equals("OK")){
                        int shopSize = shopGroup.ShopSize();
                        String fromUpID = fromIndex <= 0 ? null : shopGroup.GetShopID(fromIndex - 1);
                        String fromDownID = fromIndex >= shopSize - 1 ? null : shopGroup.GetShopID(fromIndex + 1);
                        String toUpID = toIndex <= 0 ? null : shopGroup.GetShopID(toIndex - 1);
                        String toDownID = toIndex >= shopSize - 1 ? null : shopGroup.GetShopID(toIndex + 1);

                        // A missing or empty version counts as a local failure even when the
                        // server said OK, and the group object is then left as it was.
                        if (shopGroupVersion != null && !shopGroupVersion.isEmpty() &&
                            FD.ShopGroup.SwipShop(shopGroup.GetID(), shopGroupVersion, fromShopID, fromUpID, fromDownID, toShopID, toUpID, toDownID)){
                            c = 1;
                            s = "OK";
                        } else {
                            c = 0;
                            s = "ShopGroupSwipShop local update error!";
                        }
                    } else {
                        c = 0;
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
                    s = "OK";
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list a page shows changes on the UI thread, right before the page is told.
                        // Swip runs only after FD.ShopGroup.SwipShop has returned true.
                        if (c == 1) {
                            shopGroup.Swip(fromIndex, toIndex);
                            shopGroup.SetVersion(shopGroupVersion);
                        }
                        compCB.Call(c, s);
                    }
                });
            }
        });
    }
}
