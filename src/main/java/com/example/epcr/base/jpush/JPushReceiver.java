/*
 * Turns an arrived push notification into an in-app local broadcast with action MSG_ORDER_STATE,
 * carrying the order ID and state read from the notification's JSON extras.
 */
package com.example.epcr.base.jpush;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.App;

import org.json.JSONObject;

public class JPushReceiver extends JPushMessageReceiver {

	@Override
	public void onNotifyMessageArrived (Context context, NotificationMessage notificationMessage) {
		super.onNotifyMessageArrived(context, notificationMessage);
		GongJu.Log("@@ JPushReceiver.onNotifyMessageArrived...");

		JSONObject jo = GongJu.JsonParseObjectString(notificationMessage.notificationExtras);
		// Extras that do not parse to a JSON object produce no broadcast at all.
		if (jo == null) return;
		String orderID = GongJu.JsonGetString(jo, "OrderID");
		int state = GongJu.JsonGetInt(jo, "State", -1);

		Intent intent = new Intent("MSG_ORDER_STATE");
		if (orderID != null) intent.putExtra("OrderID", orderID);
		// State defaults to -1 when absent, so only positive values are attached; a state of 0, or
		// a null OrderID, leaves that extra out.
		if (state > 0) intent.putExtra("State", state);
		LocalBroadcastManager.getInstance(App.Context()).sendBroadcast(intent);
	}



}
