/*
 * Asks the server to move one shop from an old shop group into a target shop group of the
 * customer, then mirrors that move locally. Doing builds a GET query from the session ID and the
 * three IDs given to the constructor. The callback checks the reply and reads the shop's up/down
 * neighbour pair from the old group. It passes that pair and both new group versions to
 * FD.ShopRejoinShopGroup, and reports code 1 only when that call returns true. On the stored
 * activity's UI thread, the in-memory ShopGroup objects are changed first and compCB is called
 * after.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;
import android.util.Pair;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import org.json.JSONObject;

//########## CustomerShopRejoinShopGroup
public class CustomerShopRejoinShopGroup extends ActionBase {
    //----- 变量
    Activity    activity;
    /**
     * Fixed at construction; each ID is URL-encoded into the query and reused in the callback for
     * the lookups and updates.
     */
    String      oldShopGroupID,
                shopID,
                targetShopGroupID;

    //----- 初始化
    public CustomerShopRejoinShopGroup(String oldShopGroupID, String shopID, String targetShopGroupID, Activity activity) {
        super();
        this.activity       = activity;
        this.oldShopGroupID = oldShopGroupID;
        this.shopID         = shopID;
        this.targetShopGroupID = targetShopGroupID;
    }

    //----- 客户重新选择门店板块
    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {
        Http.Get(new StringBuffer("https://203.0.113.10/Customer/ShopRejoinShopGroup?")
                    .append("SessionID=").append(Uri.encode(customer.GetSessionID()))
                    .append(String.format("&OldShopGroupID=%s", Uri.encode(oldShopGroupID)))
                    .append(String.format("&ShopID=%s", Uri.encode(shopID)))
                    .append(String.format("&TargetShopGroupID=%s", Uri.encode(targetShopGroupID)))
                    .toString(),
                new IntJsonCB(){

                @Override
                public void Call(int res, JSONObject data) {
                    // Stays 0 unless every check below passes, so each failure path reports 0
                    // together with a message.
                    int     resCode = 0;
                    String  resMessage;
                    String oldGroupVersion = GongJu.JsonGetString(data, "OldGroupVersion");
                    String targetGroupVersion = GongJu.JsonGetString(data, "TargetGroupVersion");
                    // Both groups are looked up before the outcome is known, so the UI-thread
                    // runnable can capture them as effectively final locals.
                    ShopGroup   oldShopGroup   = customer.GetShopGroup(oldShopGroupID ),
                        targetShopGroup = customer.GetShopGroup(targetShopGroupID);
                    if(res == 1) {
                        if(GongJu.JsonGetString(data, "Result").equals("OK")) {
                            // Both versions are required because a success replaces the version of
                            // both groups.
                            if( oldGroupVersion!=null && targetGroupVersion!=null ) {
                                // The neighbours are read here, before RemoveShopID runs in the
                                // runnable, so they reflect the shop's place in the old group.
                                Pair<String, String> pair = oldShopGroup.GetUpDownShopID(shopID);
                                if( FD.ShopRejoinShopGroup(oldShopGroupID, shopID, targetShopGroupID, oldGroupVersion, targetGroupVersion, pair) ){
                                    resCode = 1;
                                    resMessage = "";
                                }else
                                    resMessage = "FD error!";
                            } else {
                                resMessage = "Version miss!";
                            }
                        } else
                            resMessage = GongJu.JsonGetString(data, "BreakPoint");
                    } else
                        resMessage = ((res==0) ? data.toString() : data.toString());

                    final int     fcode = resCode;
                    final String  fmessage = resMessage;
                    activity.runOnUiThread(new Runnable() {@Override public void run(){
                        // The list a page shows changes on the UI thread, right before the page is told.
                        if (fcode == 1) {
                            // Runs only for code 1, so a rejected reply or a false result from
                            // FD.ShopRejoinShopGroup leaves the in-memory groups untouched.
                            oldShopGroup.RemoveShopID(shopID);
                            oldShopGroup.SetVersion(oldGroupVersion);
                            targetShopGroup.AddShop(shopID);
                            targetShopGroup.SetVersion(targetGroupVersion);
                        }
                        // Called after the group changes in the same runnable, so the callback
                        // already sees the updated groups and versions.
                        compCB.Call(fcode, fmessage);
                    }});
                }
            });
    }
}
