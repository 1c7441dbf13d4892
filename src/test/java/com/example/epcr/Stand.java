package com.example.epcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.epcr.base.room.FD;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.ui.page.PageMain;
import com.example.epcr.ui.page.WelcomePage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ShopServer;

/** What the tests share: the server stand-in, waiting for the app, and the app's own login. */
public final class Stand {
    private static ShopServer server;

    private Stand() {}

    /** Starts the server stand-in once per run, with the JVM's proxies pointed at it; gives each test the singletons of a new process. */
    public static ShopServer Server() throws Exception {
        if (server == null) server = ShopServer.Start();
        Field app = FD.App.class.getDeclaredField("_Instance");
        app.setAccessible(true);
        app.set(null, null);
        Customer.Clear();
        Customer.Init();
        return server;
    }

    /** Runs the main looper until the condition holds; the app's requests answer on OkHttp's threads. */
    public static void Until(BooleanSupplier done) {
        Wait(done, true);
        ShadowLooper.idleMainLooper();
    }

    /** Waits until a reply has been handled on OkHttp's thread, with the UI thread held, as while it draws a frame. */
    public static void Replied(BooleanSupplier done) {
        Wait(done, false);
    }

    private static void Wait(BooleanSupplier done, boolean ui) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            if (ui) ShadowLooper.idleMainLooper();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending requests finish. */
    public static void Settle() {
        long end = System.currentTimeMillis() + 600;
        Until(() -> System.currentTimeMillis() > end);
    }

    /** The stand-in's log, where it "sends" its SMS codes. */
    public static List<String> Log() {
        try {
            Path log = Paths.get(System.getProperty("standin.log", "target/standin.log"));
            return Files.exists(log) ? Files.readAllLines(log) : List.of();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The SMS code the stand-in logged for this phone after the log's first lines. */
    public static String SmsCode(String phone, int after) {
        List<String> lines = Log();
        String code = null;
        for (String line : lines.subList(Math.min(after, lines.size()), lines.size())) {
            if (line.startsWith("SMS code for " + phone + ": ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    /** The activity the app started last, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T Next(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** A first start on a device with no phone number: agree to the policy, the login box shows. */
    public static WelcomePage FirstStart() {
        WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
        page.onWindowFocusChanged(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_tong_yi).performClick();
        Until(() -> page.findViewById(R.id.rect_login_box).isShown());
        return page;
    }

    /** Types a phone, asks for a code and types it, as a user who reads the SMS does. */
    public static void EnterCode(WelcomePage page, String phone) {
        ((EditText) page.findViewById(R.id.ed_phone)).setText(phone);
        int sent = Log().size();
        page.findViewById(R.id.tx_send_code).performClick();
        Until(() -> !page.findViewById(R.id.tx_send_code).isClickable() && SmsCode(phone, sent) != null);
        ((EditText) page.findViewById(R.id.ed_scode)).setText(SmsCode(phone, sent));
    }

    /** SMS-code login from a first start, through to PageMain with the sync done. */
    public static PageMain Login(String phone) {
        WelcomePage page = FirstStart();
        EnterCode(page, phone);
        page.findViewById(R.id.bt_tong_yi).performClick();
        page.findViewById(R.id.bt_login).performClick();
        Until(page::isFinishing);
        PageMain main = Next(page, PageMain.class);
        Settle();
        assertTrue(Customer.Er().GetSessionID() != null);
        return main;
    }

    /** The app's next start after the process ended: the saved password logs in and the sync runs. */
    public static PageMain Restart() {
        Customer.Clear();
        Customer.Init();
        WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
        Until(page::isFinishing);
        PageMain main = Next(page, PageMain.class);
        Settle();
        return main;
    }
}
