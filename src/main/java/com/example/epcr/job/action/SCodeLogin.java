/*
 * Logs in with the phone held by Customer.Er() and a security code given to the constructor, also
 * sending the push-service registration ID. A reply with Result "OK", a session ID and a password
 * stores the last two and yields code 1; any other reply yields 0. Code and raw reply are passed
 * to compCB on the stored activity's UI thread.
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

//########## SCodeLogin
public class SCodeLogin extends ActionBase {
    //----- 变量
    Activity    activity;
    String      scode;

    //----- 初始化
    public SCodeLogin(String scode, Activity activity) {
        super();
        this.scode = scode;
        this.activity = activity;
    }

    //----- 使用验证码登录
    @Override
    public void Doing(Customer customer, final IntJsonCB compCB) {
        // The phone is read when Doing runs, so the number sent is whichever was stored before
        // this call, for example by a successful SendCode.
        StringBuffer url = new StringBuffer("?Phone=").append(Uri.encode(Customer.Er().GetPhone()));
        url.append("&SecurityCode=").append(Uri.encode(scode));
        url.append("&JPushDeviceID=").append(JPushInterface.getRegistrationID(App.Context()));
        // The built query is appended to the same login path that password login uses; here the
        // security code is sent in place of a password.
        Http.Get("https://203.0.113.10/Customer/Login"+url,
            new IntJsonCB() {
                @Override
                public void Call(int res, JSONObject data) {
                    int     resCode = 0;
                    if(res == 1) {
                        if (GongJu.JsonGetString(data, "Result").equals("OK")) {
                            String sessionID = GongJu.JsonGetString(data, "SessionID");
                            String password = GongJu.JsonGetString(data, "Password");
                            // Only the session ID and password are taken from the reply; the
                            // stored phone stays the one that was sent.
                            if (sessionID != null && password != null) {
                                Customer.Er().SetPassword(password);
                                Customer.Er().SetSessionID(sessionID);

                                resCode = 1;
                            }
                        }
                    }

                    final int     fcode = resCode;
                    activity.runOnUiThread(new Runnable() {@Override public void run(){compCB.Call(fcode, data);}});
                }
            }
        );
    }
}
