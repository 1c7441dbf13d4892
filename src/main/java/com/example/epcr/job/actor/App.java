/*
 * Application subclass that, only in the process named com.example.epcr, stores the application
 * context and runs the storage, HTTP and Customer setup calls. It also caches the screen size and
 * starts the third-party SDKs when privacy consent was stored earlier. A lifecycle callback counts
 * started activities. When the count leaves zero it logs in again if Customer asks for that, then
 * syncs order changes and broadcasts MSG_ORDER_STATE on success. When the count returns to zero it
 * calls GoBackstage. Static fields expose the context, screen metrics and map-style bytes; they
 * stay null or zero until onCreate or MapInit has set them.
 */
package com.example.epcr.job.actor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.example.epcr.base.amap.Locator;
import com.example.epcr.base.pay.AliPayer;
import com.example.epcr.base.pipe.Http;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IMap;
import com.example.epcr.base.struct.IntCB;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.extra.Snippet;

import java.io.IOException;
import java.io.InputStream;

// 这个子库专门处理app级别的信息
public class App  extends Application {

    /**
     * A single counter shared by all activities; Android delivers these callbacks on the main
     * thread, so a plain int is enough.
     */
    private Application.ActivityLifecycleCallbacks cb = new Application.ActivityLifecycleCallbacks() {
        private int foregroundActivityCount = 0;
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
        @Override
        public void onActivityStarted(Activity activity) {
            // The check runs before the increment, so only the activity that lifts the count from
            // 0 to 1 triggers the login and sync. A second activity starting while the count is 1
            // skips it.
            if (foregroundActivityCount <= 0) {
                if(Customer.Er().IsShouldPasswordLogin()){
                    GongJu.Log("@@ 执行重新登录...");
                    // The order sync follows only a login result of 1. Any other result ends here
                    // with no toast and no broadcast.
                    Snippet.PasswordLogin(activity, (int result)->{
                        if(result == 1){
                            GongJu.Log("@@ 登录成功...");
                            Snippet.SyncOrderModify(activity, ((int syncResult) -> {
                                if (syncResult == 1) {
                                    // Sent through the local broadcast manager of the application
                                    // context, so only receivers inside this app get the
                                    // order-state refresh.
                                    Intent intent = new Intent("MSG_ORDER_STATE");
                                    LocalBroadcastManager.getInstance(Context()).sendBroadcast(intent);
                                } else {
                                    Code.UI.MakeToast("网络拥堵!", activity);
                                }

                            }));
                        }
                    });
                }else {
                    Snippet.SyncOrderModify(activity, ((int syncResult) -> {
                        if (syncResult == 1) {
                            Intent intent = new Intent("MSG_ORDER_STATE");
                            LocalBroadcastManager.getInstance(Context()).sendBroadcast(intent);
                        } else {
                            Code.UI.MakeToast("网络拥堵!", activity);
                        }

                    }));
                }

            }

            foregroundActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count is decremented before the check. With two started activities, stopping one
            // leaves 1 and nothing happens; stopping the last leaves 0 and calls GoBackstage.
            // Moving between activities does not hit zero, because the new activity starts before
            // the old one stops.
            foregroundActivityCount--;
            if (foregroundActivityCount <= 0) {
                Customer.Er().GoBackstage();

            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(cb);//注册监听
        // The name can be null when no running process matches this pid; the isEmpty check runs
        // first so equals is never called on null.
        String processName = getCurprocessName(this);
        if (!TextUtils.isEmpty(processName) && processName.equals("com.example.epcr")) {
            GongJu.Log("App.onCreate...");
            //防止后台开启service时初始化多次,通过进程名来区分

            context = getApplicationContext();//全局的上下文context

            FD.Init();
            Http.Init();
            Customer.Er();
            Customer.Init();

            // The array holds four values: indices 0 and 1 are the width and height in pixels, and
            // indices 2 and 3 are the width and height in dp.
            int[] screenSize = GongJu.GetScreenSize();
            screenWidthPX = screenSize[0];
            screenHeightPX = screenSize[1];

            screenWidthDP = screenSize[2];
            screenHeightDP = screenSize[3];

            // Without stored consent no SDK starts here; InitSDK must be called later, and it
            // relies on the context set above.
            if(App.GetPrivacyPolicy()) {
                App.InitSDK();
            }

        }
    }

    /**
     * Finds this process's name by matching its pid against the running-process list, and returns
     * null when no entry matches.
     */
    public static String getCurprocessName(Context context){
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo appProcess :mActivityManager.getRunningAppProcesses()){
            if(appProcess.pid == pid){
                return appProcess.processName;
            }
        }
        return null;
    }


    private static Context context;
    private static int screenWidthPX;
    private static int screenHeightPX;

    private static int screenWidthDP;
    private static int screenHeightDP;

    /**
     * Both arrays stay null if either asset fails to open, because both files are opened before
     * either one is read.
     */
    private static byte[] mapStyle;
    private static byte[] mapStyleExtra;

    private static void MapInit(Context cxt){
        // The map and location privacy flags are set to shown and agreed before Locator or any map
        // code runs. This method is reached only through InitSDK.
        MapsInitializer.updatePrivacyShow(cxt,true,true);
        MapsInitializer.updatePrivacyAgree(cxt,true);
        AMapLocationClient.updatePrivacyShow(cxt,true,true);
        AMapLocationClient.updatePrivacyAgree(cxt,true);

        Locator.Init();

        // 地图样式文件
        AssetManager assetManager = cxt.getAssets();
        InputStream iss;
        InputStream iss2;
        try {
            iss = assetManager.open("style.data");
            iss2 = assetManager.open("style_extra.data");

            mapStyle = GongJu.StreamToBytes(iss);
            mapStyleExtra = GongJu.StreamToBytes(iss2);
            iss.close();
            iss2.close();
        } catch (IOException e) {
            GongJu.Log("@@ initMap style file read error!");
            e.printStackTrace();
        }
    }

    // 同意隐私政策后初始化各SDK
    public static void InitSDK(){

        // 一键登录验证
        JVerificationInterface.init(context);
        JVerificationInterface.setDebugMode(false);

        MapInit(context);

        Locator.Init();

        AliPayer.Init();// 支付

        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        // The phone number is read from Customer at the moment of the call, so a number that
        // changes later is not sent by this line.
        JPushInterface.setMobileNumber(context,1,Customer.Er().GetPhone());

    }
    /**
     * Same sequence as the no-argument InitSDK, but it reports the one-click verification start
     * through the callback: 1 when the SDK result code is 8000, otherwise 0. The steps after the
     * init call do not wait for that callback.
     */
    public static void InitSDK(IntCB jVerifiyInitCB){

        // 一键登录验证
        JVerificationInterface.init(context, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                if(code==8000){
                    jVerifiyInitCB.Call(1);
                }else{
                    jVerifiyInitCB.Call(0);
                }
            }
        });
        JVerificationInterface.setDebugMode(false);

        MapInit(context);

        Locator.Init();

        AliPayer.Init();// 支付

        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        JPushInterface.setMobileNumber(context,1,Customer.Er().GetPhone());

    }

    // 隐私政策确认
    public static boolean GetPrivacyPolicy(){return FD.App.It().GetPrivacyPolicy();}
    /**
     * Only stores the flag; it does not start any SDK, so a caller that sets true must also call
     * InitSDK.
     */
    public static void SetPrivacyPolicy(boolean v){
        FD.App.It().SetPrivacyPolicy(v);
    }

    public static boolean IsHadRequestLocationPermission(){return FD.App.It().IsHadRequestLocationPermission();}
    public static void SetHadRequestLocationPermission(boolean v){
        FD.App.It().SetHadRequestLocationPermission(v);
    }

    /**
     * Null until onCreate has run in the com.example.epcr process; the screen getters below return
     * 0 until then.
     */
    public static Context Context(){
        return context;
    }
    public static int WidthPX(){return screenWidthPX;}
    public static int WidthDP(){return screenWidthDP;}

    public static int HeightDP(){return screenHeightDP;}
    public static int HeightPX(){return screenHeightPX;}

    public static byte[] GetMapStyle(){return mapStyle;}
    public static byte[] GetMapStyleExtra(){return mapStyleExtra;}

    private void __funcTest(){
        GongJu.Log("Begin Test...");
        IMap<String,String> map = new IMap<String,String>();

        map.PushBack("1", "1");
        map.PushBack("2", "2");
        map.PushBack("3", "3");
        map.PushBack("4", "4");
        map.PushFront("0", "0");

        System.exit(0);
    }
}
