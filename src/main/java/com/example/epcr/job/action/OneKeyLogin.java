/*
 * Logs the customer in with a one-key login token. Doing sends the token and the device's
 * push-service registration ID. When the reply has Result "OK" and carries a session ID, a
 * password and a phone, all three are stored through Customer.Er() and the code becomes 1. compCB
 * then gets the code and the raw reply on the stored activity's UI thread; the customer argument
 * is not used.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.Customer;

import org.json.JSONObject;

//########## OneKeyLogin
public class OneKeyLogin extends ActionBase {
    //----- 变量
    Activity    activity;
    String      token;

    //----- 初始化
    public OneKeyLogin(String token, Activity activity) {
        super();
        this.activity = activity;
        this.token = token;
    }

    //----- 一键登录
    @Override
    public void Doing(Customer customer, IntJsonCB compCB) {
        // A final copy, so that the anonymous classes below can capture it.
        final IntJsonCB fCompCB = compCB;
        Http.Get(new StringBuffer("https://203.0.113.10/Customer/OneKeyLogin?")
                    .append("Token=").append(Uri.encode(token))
                    .append("&JPushDeviceID=").append(JPushInterface.getRegistrationID(App.Context()))
                    .toString(),
                new IntJsonCB() {

                @Override
                public void Call(int res, JSONObject data) {
                    int     resCode = 0;
                    if(res == 1) {
                        String result = GongJu.JsonGetString(data, "Result");
                        // The null check keeps equals from running on a reply that has no Result.
                        if(   result!=null
                                && result.equals("OK")
                        ) {
                            String sessionID = GongJu.JsonGetString(data, "SessionID");
                            String password = GongJu.JsonGetString(data, "Password");
                            String customerPhone = GongJu.JsonGetString(data, "CustomerPhone");
                            // All three fields must be present: if any is missing, nothing is
                            // stored and the code stays 0, so phone, password and session are
                            // never partly updated.
                            if (sessionID != null && password != null && customerPhone != null) {
                                Customer.Er().SetPhone(customerPhone);
                                Customer.Er().SetPassword(password);
                                Customer.Er().SetSessionID(sessionID);

                                resCode = 1;
                            }
                        }
                    }

                    final int fcode = resCode;
                    // The raw reply is passed along whatever the code, so the caller can read its
                    // fields itself.
                    activity.runOnUiThread(new Runnable() {@Override public void run(){fCompCB.Call(fcode, data);}});
                }
            });
    }
}
