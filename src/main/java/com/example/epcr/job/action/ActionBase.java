/*
 * Base of the customer actions: a subclass overrides the Doing overload it supports, and IsOK
 * reports success for as long as _errMsg stays null.
 */
package com.example.epcr.job.action;

import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.Customer;

//---------- ActionBase
public abstract class ActionBase {
    //---------- 变量
    protected String        _errMsg = null;

    //---------- 提交客户动作
    public void Doing(Customer customer) {
        // Each base overload logs and ends the process, so calling an overload that the subclass
        // did not override stops the app at once.
        GongJu.Log("Av Wrong Doing Function!");
        System.exit(-1);
    }
    public void Doing(Customer customer, IntStrCB compCB) {
        GongJu.Log("Av Wrong Doing Function!");
        System.exit(-1);
    }
    public void Doing(Customer customer, IntJsonCB compCB) {
        GongJu.Log("Av Wrong Doing Function!");
        System.exit(-1);
    }

    //---------- 是否成功
    public boolean IsOK() {return _errMsg == null;}
}
