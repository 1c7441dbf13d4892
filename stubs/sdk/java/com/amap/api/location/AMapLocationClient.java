// Stand-in for the AMap location SDK's AMapLocationClient: startLocation posts Android's last known fix to the listener,
// or, with none, a failed location (error code 12, as the SDK gives without a fix or permission).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.FUSED_PROVIDER, LocationManager.PASSIVE_PROVIDER };

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::Report;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {}

    public static void updatePrivacyAgree(Context context, boolean isAgree) {}

    public void setLocationOption(AMapLocationClientOption option) {}

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void startLocation() { handler.post(report); }

    public void stopLocation() { handler.removeCallbacks(report); }

    private void Report() {
        Location fix = LastKnownFix();
        if (listener == null) return;
        listener.onLocationChanged(fix != null ? new AMapLocation(fix) : new AMapLocation(LocationManager.GPS_PROVIDER, 12));
    }

    private Location LastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        for (String provider : PROVIDERS) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) return fix;
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: try the next one.
            }
        }
        return null;
    }
}
