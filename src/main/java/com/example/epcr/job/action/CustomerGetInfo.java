/*
 * Loads the customer's own record from the server and brings the Customer in line with it. The
 * request carries the session ID and, when one is set, a Key parameter. On status 1 with Result
 * "OK", phone and version are replaced when the server sends a different non-null value. The
 * common place, shop group and shop link arrays each reset FD first, and reset the Customer only
 * when FD reports success. compCB then receives the code and the message on the UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerGetInfo extends ActionBase {
    Activity activity;
    /**
     * May be null, and then no Key parameter is sent; a non-null value is appended without
     * encoding.
     */
    String key;

    public CustomerGetInfo(String tkey, Activity activity) {
        this.activity = activity;
        key = tkey;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {
        StringBuffer url = new StringBuffer();

        url.append("https://203.0.113.10/Customer/GetInfo?SessionID=") ;
        url.append( customer.GetSessionID() );

        if(key != null) {
            url.append(String.format("&Key=%s", key));
        }

        Http.Get(url.toString(), new IntJsonCB() {
            @Override
            public void Call(int i, JSONObject res) {
                int code = 1;
                String CompInfo = "OK";
                if(i == 1){
                    String result = GongJu.JsonGetString(res, "Result");
                    if(result.equals("OK")){
                        String customerphone = GongJu.JsonGetString(res, "CustomerPhone");
                        String customerversion = GongJu.JsonGetString(res, "Version");
                        JSONArray shoplinks = GongJu.JsonGetArray(res, "ShopLink");
                        JSONArray shopgrouplinks = GongJu.JsonGetArray(res, "ShopGroupLink");
                        JSONArray commonplacelinks = GongJu.JsonGetArray(res, "CommonPlaceLink");
                        // A null field, or a value equal to the current one, leaves the Customer
                        // untouched, so the setters run only on a real change.
                        if(customerphone!=null && (!customerphone.equals(customer.GetPhone()))){
                            customer.SetPhone(customerphone);
                        }
                        if(customerversion!=null && (!customerversion.equals(customer.GetVersion()))){
                            customer.SetVersion(customerversion);
                        }

                        // Each link list is reset in FD before memory, and the in-memory links
                        // stay as they were when FD returns false. The three resets are
                        // independent: one returning false does not stop the others.
                        if(FD.Customer.ResetCommonPlaceLink(commonplacelinks)){
                            customer.ResetCommonPlaceLink(commonplacelinks);
                        }
                        if(FD.Customer.ResetShopGroupLink(shopgrouplinks)){
                            customer.ResetShopGroupLink(shopgrouplinks);
                        }
                        if(FD.Customer.ResetShopLink(shoplinks)){
                            customer.ResetShopLink(shoplinks);
                        }

                        code = 1;
                    }else {
                        // -1 means the server refused the request, and BreakPoint carries its
                        // reason; statuses 0 and -1 report 0 with the raw JSON instead.
                        code = -1;
                        CompInfo = GongJu.JsonGetString(res, "BreakPoint");
                    }

                } else if(i == 0){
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
