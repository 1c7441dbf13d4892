// Stand-in for the JPush SDK's JPushInterface: gives a registration id that is stable per install; the settings are not kept.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {}

    public static void init(Context cxt) {}

    public static void setMobileNumber(Context cxt, int sequence, String number) {}

    public static String getRegistrationID(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences("JPushStandIn", Context.MODE_PRIVATE);
        String id = sp.getString("RegistrationID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("RegistrationID", id).apply();
        }
        return id;
    }
}
