/*
 * Asks the server to send a security code to a phone number. Doing puts the number into the query.
 * When the reply's Result is "OK", the number is stored through Customer.Er().SetPhone and the
 * code becomes 1, so a later code login reads that phone. Otherwise the code is 0, with the
 * reply's BreakPoint or the raw data as the message, delivered to compCB on the activity's UI
 * thread.
 */
package com.example.epcr.job.action;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;

import org.json.JSONObject;

//########## SendCode
public class SendCode extends ActionBase {
    //----- 变量
    Activity    activity;
    /**
     * Kept from construction, because the callback stores this same number only after the server
     * accepts it.
     */
    String      phone;

    //----- 初始化
    public SendCode(String phone, Activity activity) {
        super();
        this.phone = phone;
        this.activity = activity;
    }

    //----- 发送手机号验证码
    @Override
    public void Doing(Customer customer, final IntStrCB compCB) {
        StringBuffer url = new StringBuffer("?Phone=").append(Uri.encode(phone));
        Http.Get("https://203.0.113.10/App/SendCode"+url,
            new IntJsonCB() {
                @Override
                public void Call(int res, JSONObject data) {
                    int     resNum = 0;
                    String  resMessage;
                    if( res == 1 ) {
                        String result = GongJu.JsonGetString(data, "Result");
                        // This "OK" survives only when Result is OK; otherwise it is replaced by
                        // BreakPoint.
                        resMessage = "OK";
                        if( result.equals("OK") ) {
                            // The phone is stored only after acceptance, so a rejected number
                            // never replaces the one already stored.
                            Customer.Er().SetPhone(phone);
                            resNum = 1;
                        } else
                            resMessage = GongJu.JsonGetString(data, "BreakPoint");
                    } else
                        resMessage = ((res==0)? data.toString(): data.toString());

                    final int    fcode = resNum;
                    final String fmessage = resMessage;
                    activity.runOnUiThread(new Runnable() {@Override public void run(){compCB.Call(fcode, fmessage);}});
                }
            }
        );
    }
}
