/*
 * Logs in again with the phone and password already held by Customer.Er(). When both are non-null,
 * a GET sends them to the login endpoint. A reply with Result "OK", a session ID and a password
 * replaces the stored password and session ID and gives code 1. The code and raw reply reach
 * compCB on the activity's UI thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;

import org.json.JSONObject;

//########## PasswordLogin
public class PasswordLogin extends ActionBase {
    //----- 变量
    private Activity activity;

    //----- 初始化
    public PasswordLogin(Activity activity) {
        super();
        this.activity = activity;
    }

    //----- 使用密码登录
    @Override
    public void Doing(Customer customer, final IntJsonCB compCB) {
        // Read once, before the request, so the values sent are the ones held at call time.
        final String phone = Customer.Er().GetPhone();
        final String password = Customer.Er().GetPassword();
        if( phone!=null && password!=null )
            Http.Get("https://203.0.113.10/Customer/Login?Phone="+Uri.encode(phone)+"&Password="+Uri.encode(password),
                    new IntJsonCB() {
                        @Override
                        public void Call(int res, JSONObject data) {
                            int resCode = 0;
                            if (res == 1) {
                                if (GongJu.JsonGetString(data, "Result").equals("OK")) {
                                    String sessionID = GongJu.JsonGetString(data, "SessionID");
                                    String password = GongJu.JsonGetString(data, "Password");
                                    if (sessionID != null && password != null) {
                                        // The password from the reply replaces the one that was
                                        // sent; the stored phone is left as it is.
                                        Customer.Er().SetPassword(password);
                                        Customer.Er().SetSessionID(sessionID);

                                        resCode = 1;
                                    }
                                } else
                                    GongJu.JsonGetString(data, "BreakPoint");
                            } else if (res == 0) {
                                data.toString();
                            } else {
                                data.toString();
                            }

                            // Stays 0 for a non-1 res, a Result other than OK, or a reply lacking
                            // the session ID or password.
                            final int fcode = resCode;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The raw reply goes to the caller for every code, so on 0 the
                                    // caller can inspect what the server sent.
                                    compCB.Call(fcode, data);
                                }
                            });
                        }
                    }
            );
        else
            compCB.Call(0, null);
    }
}
