package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;

import org.json.JSONObject;

// GET: /Customer/CreateCommonPlace
// VAL: SessionID   String;用户会话ID
//      PlaceName   String;地点名称
//      Latitude   Double;
//      Longitude  Double;
// RET: Result           String; BreakPoint String:
//      CommonPlaceID    String;
//      CommonPlaceVersion String;
//      CustomerVersion  String;
public class CustomerCreateCommonPlace extends ActionBase
{
    public CustomerCreateCommonPlace(CommonPlace tmpCmonP, Activity a) {
        activity = a;
        tempCommonPlace = tmpCmonP;
    }
    Activity activity;

    /**
     * Creates tempCommonPlace on the server, then stores it locally and adds it to the customer.
     * It reports 1 only if the server, FD and the customer all accept it.
     */
    @Override
    public void Doing(Customer thisCustomer, IntStrCB compCB) {
        StringBuffer urlString = new StringBuffer("https://203.0.113.10/Customer/CreateCommonPlace?SessionID=" + Customer.Er().GetSessionID());
        urlString.append(String.format("&PlaceName=%s", Uri.encode(tempCommonPlace.GetName())));
        // Coordinates are sent as String.valueOf text, so 31.5 becomes "31.5".
        urlString.append(String.format("&Latitude=%s", String.valueOf(tempCommonPlace.GetLatitude())));
        urlString.append(String.format("&Longitude=%s", String.valueOf(tempCommonPlace.GetLongitude())));
        Http.Get(urlString.toString(), new IntJsonCB() {
            @Override
            public void Call(int res, JSONObject jsonObject) {
                // If Result is "OK" but FD or the customer refuses the place, the callback gets 0
                // and strRet stays empty.
                int ret = 0;
                String strRet = "";
                String CV = GongJu.JsonGetString(jsonObject, "CustomerVersion");
                if (res == 1){
                    if (GongJu.JsonGetString(jsonObject, "Result").equals("OK")) {
                        String CPID = GongJu.JsonGetString(jsonObject, "CommonPlaceID");
                        String CPV = GongJu.JsonGetString(jsonObject, "CommonPlaceVersion");
                        // tempCommonPlace receives its ID and version only after FD accepts it. If
                        // FD refuses, the object keeps its previous ID.
                        if (FD.CommonPlace.AddCommonPlace(CPID, CPV, tempCommonPlace.GetName(), tempCommonPlace.GetIconPath(), tempCommonPlace.GetLatitude(), tempCommonPlace.GetLongitude())) {
                            tempCommonPlace.SetID(CPID);
                            tempCommonPlace.SetVersion(CPV);
                            ret = 1;
                        }
                    } else {
                        strRet = GongJu.JsonGetString(jsonObject, "BreakPoint");
                    }
                } else if (res == 0) {
                    strRet = jsonObject.toString();
                } else {
                    strRet = jsonObject.toString();
                }

                final int iret = ret;
                final String ssrret = strRet;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list a page shows changes on the UI thread, right before the page is told.
                        // The customer version advances only when the customer accepts the place.
                        if (iret == 1 && thisCustomer.AddCommonPlace(tempCommonPlace)) {
                            thisCustomer.SetVersion(CV);
                            compCB.Call(1, ssrret);
                        } else {
                            compCB.Call(0, ssrret);
                        }
                    }
                });
            }
        });
    }

    CommonPlace tempCommonPlace;
    String upID;
}
