/*
 * Fetches a single device position through the AMap location client and hands it back by running a
 * callback on an activity's UI thread. Init must run first: it builds the client with one-shot,
 * cache-free options and installs a listener that stores the latest latitude and longitude in
 * static fields. Start launches a fix and records the activity and callback. The listener clears
 * both after each result, so each Start serves at most one callback.
 */
package com.example.epcr.base.amap;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.App;

public class Locator {
	private static Runnable cb;				// 面向调用Start的临时
	private static Activity activity;

	private static AMapLocationClient client;
	private static double lat;
	private static double lng;

	public static boolean Init () {

		// 1> 启动定位相关
		try { client = new AMapLocationClient(App.Context()); }
		catch (Exception e) {
			GongJu.Log("ERROR: AMapLocationClient == null!");
			return false;
		}
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		option.setLocationCacheEnable(false);
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		option.setOnceLocationLatest(true);
		client.setLocationOption(option);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// On a null or failed fix the pending callback is dropped, and lat and lng keep
				// their previous values, which start as 0.0.
				if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
					activity = null;
					cb = null;
					return;
				}
				lat = location.getLatitude();
				lng = location.getLongitude();
				if (activity == null || cb == null) {
					activity = null;
					cb = null;
					return;
				}
				activity.runOnUiThread(cb);
				activity = null;
				cb = null;
			}
		});

		return true;
	}

	/**
	 * Replaces the listener installed by Init, after which fixes no longer update lat and lng or
	 * run the Start callback.
	 */
	public static void SetOnLocationListener (AMapLocationListener lis) {
		client.setLocationListener(lis);
	}

	/**
	 * Does nothing if Init has not created a client; the callback runs only if the next listener
	 * event is a successful fix.
	 */
	public static void Start (Activity activity, Runnable cb) {
		if (client == null) return;
		Locator.client.startLocation();
		Locator.cb = cb;
		Locator.activity = activity;
	}
	public static double GetLatitude () { return lat; }
	public static double GetLongitude () { return lng; }
	public static void Stop () { client.stopLocation(); }

}
