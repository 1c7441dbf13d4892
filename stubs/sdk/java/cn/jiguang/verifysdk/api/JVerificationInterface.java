// Stand-in for the Jiguang JVerification SDK (one-key sign-in): answers on the main Looper from the device's own phone number.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class JVerificationInterface {

    public static void init(Context cxt) {}

    public static void init(Context cxt, int timeout, RequestCallback<String> callback) {
        Post(() -> callback.onResult(8000, "init success"));
    }

    public static void setDebugMode(boolean debug) {}

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {}

    public static void preLogin(Context cxt, int timeout, PreLoginListener listener) {
        Post(() -> {
            if (PhoneNumber(cxt) != null) listener.onResult(7000, "preLogin success");
            else listener.onResult(7001, "preLogin failed: no phone number");
        });
    }

    // The token is "OneKey-" + the phone number; the server stand-in reads the number back from it.
    public static void loginAuth(Context cxt, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        // Unlike the SDK, whose loginAuth opens its one-key authorization page, no page is shown
        // here: the result is posted straight away, eventListener is never called and autoFinish
        // is unused.
        Post(() -> {
            String phone = PhoneNumber(cxt);
            if (phone != null) listener.onResult(6000, "OneKey-" + phone, "CM");
            else listener.onResult(6001, "fetch loginToken failed: no phone number", null);
        });
    }

    private static void Post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String PhoneNumber(Context cxt) {
        try {
            TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }
}
