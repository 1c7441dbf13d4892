/*
 * Action for a completed payment; its Doing body is empty, so running it sends no request and
 * never calls compCB.
 */
package com.example.epcr.job.action;

import android.app.Activity;

import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.job.actor.Customer;

public class CustomerPayComplete extends ActionBase{
    Activity activity;

    public CustomerPayComplete(Activity p_activity){
        activity = p_activity;
    }

    @Override
    public void Doing(Customer customer, IntStrCB compCB) {

    }
}
