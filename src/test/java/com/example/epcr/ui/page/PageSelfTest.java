/*
 * Checks the account pages reached from PageSelf; each test logs in with a fresh phone number
 * against the server from Stand.Server. Web pages are checked by the URL their WebView last
 * loaded, toasts by ShadowToast, and actions that only log by entries under the ">>>>" tag in
 * ShadowLog. A restart is imitated with Customer.Clear and Customer.Init followed by a newly built
 * WelcomePage, which shows whether saved login data and server data come back.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.job.action.CustomerCreateShopGroup;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.ShopGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** PageSelf and the account pages: settings, log out, cancellation notice, clear cache, offline map, data print. */
@RunWith(RobolectricTestRunner.class)
public class PageSelfTest {

    @Before
    public void server() throws Exception {
        Stand.Server();
    }

    private static PageSelf self(PageMain main) {
        // The test goes through PageMain's bt_mine button, so each test reaches PageSelf the way a
        // user would.
        main.findViewById(R.id.bt_mine).performClick();
        return Stand.Next(main, PageSelf.class);
    }

    private static String url(PageWebView page) {
        // Reads the URL from the WebView's shadow, which records loadUrl calls without fetching
        // anything.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** An area made by the app's own action, so the local tables hold something. */
    private static void area(PageMain main) {
        ShopGroup g = new ShopGroup();
        g.SetName("湖滨");
        g.SetColor(0x5AFF0000);
        // Three corners make the smallest area; the test only needs a row in the local tables.
        g.SetPoints(List.of(new LatLng(30.27, 120.15), new LatLng(30.27, 120.16), new LatLng(30.28, 120.16)));
        // Stays 0 until the callback runs, then becomes 1 for code 1 or -1 for any other code, so
        // a failed create fails the assertion.
        int[] got = {0};
        Customer.Er().Do(new CustomerCreateShopGroup(g, main), (IntStrCB) (code, msg) -> got[0] = code == 1 ? 1 : -1);
        Stand.Until(() -> got[0] != 0);
        assertEquals(1, got[0]);
    }

    @Test
    public void accountSettingsShowTheSdkListAndTheCancellationNotice() {
        PageSelf self = self(Stand.Login("13500000011"));
        self.findViewById(R.id.it_about).performClick();
        PageAccountSetting setting = Stand.Next(self, PageAccountSetting.class);
        setting.findViewById(R.id.bt_sdk_list).performClick();
        // bt_sdk_list opens PageWebView on the SDK list page.
        assertEquals("http://www.shop-service.example/Files/SDKList.html", url(Stand.Next(setting, PageWebView.class)));

        setting.findViewById(R.id.bt_zhu_xiao_account).performClick();
        PageAccountZhuXiaoHint hint = Stand.Next(setting, PageAccountZhuXiaoHint.class);
        hint.findViewById(R.id.bt_zhu_xiao_prolicy).performClick();
        assertEquals("http://www.shop-service.example/Files/SignOutPolicy.html", url(Stand.Next(hint, PageWebView.class)));

        // Confirming needs the tick first; then it only notes the request.
        hint.findViewById(R.id.bt_que_ding).performClick();
        // Without the tick, confirming only shows this toast.
        assertEquals("请先同意注销政策", ShadowToast.getTextOfLatestToast());
        // The log is cleared so that the match below can only come from this confirm.
        ShadowLog.clear();
        hint.findViewById(R.id.bt_tong_yi).performClick();
        hint.findViewById(R.id.bt_que_ding).performClick();
        assertTrue(ShadowLog.getLogsForTag(">>>>").stream().anyMatch(l -> l.msg.equals("执行注销")));
        // The confirm leaves the notice page open.
        assertFalse(hint.isFinishing());
    }

    @Test
    public void loggingOutAsksForALoginAgain() {
        PageSelf self = self(Stand.Login("13500000012"));
        self.findViewById(R.id.it_about).performClick();
        PageAccountSetting setting = Stand.Next(self, PageAccountSetting.class);
        setting.findViewById(R.id.bt_tui_chu_account).performClick();
        // Logging out finishes the setting page, drops the session and opens WelcomePage, which
        // ends up showing its login box.
        assertTrue(setting.isFinishing());
        assertNull(Customer.Er().GetSessionID());
        WelcomePage welcome = Stand.Next(setting, WelcomePage.class);
        Stand.Until(() -> welcome.findViewById(R.id.rect_login_box).isShown());

        // The next start asks again: nothing saved logs in.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("Customer", Context.MODE_PRIVATE);
        // Both saved credentials are gone from the "Customer" preferences.
        assertNull(saved.getString("Phone", null));
        assertNull(saved.getString("Password", null));
        // Clear followed by Init rebuilds the customer from scratch, as a new process would,
        // before a new WelcomePage starts.
        Customer.Clear();
        Customer.Init();
        WelcomePage next = Robolectric.buildActivity(WelcomePage.class).setup().get();
        Stand.Until(() -> next.findViewById(R.id.rect_login_box).isShown());
        // With nothing saved, the welcome page stays open and shows the login box instead of
        // finishing.
        assertFalse(next.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesTheTablesAndTheNextStartRefillsThem() {
        PageMain main = Stand.Login("13500000013");
        area(main);
        PageSelf self = self(main);
        self.findViewById(R.id.it_refresh_cache).performClick();
        // Clearing the cache empties both the area table and the customer's area links.
        assertEquals("已清除缓存!", ShadowToast.getTextOfLatestToast());
        assertTrue(FD.ShopGroup.GetALL().isEmpty());
        assertTrue(FD.Customer.GetShopGroupLinks().isEmpty());

        Customer.Clear();
        Customer.Init();
        WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
        // The saved login survives, so the fresh welcome page finishes by itself. The area row
        // then comes back with its name even though the local table was emptied, so it is refilled
        // from the server's copy.
        Stand.Until(page::isFinishing);
        Stand.Until(() -> FD.ShopGroup.GetALL().size() == 1);
        assertEquals("湖滨", FD.ShopGroup.GetALL().get(0).shopGroupName);
    }

    @Test
    public void theOfflineMapOpens() {
        PageSelf self = self(Stand.Login("13500000014"));
        self.findViewById(R.id.it_li_xian_map).performClick();
        // The item directly starts the map SDK's OfflineMapActivity.
        assertEquals(OfflineMapActivity.class.getName(), shadowOf(self).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dataPrintPrintsTheLocalTables() {
        PageMain main = Stand.Login("13500000015");
        area(main);
        PageSelf self = self(main);
        self.findViewById(R.id.bt_data_print).performClick();
        PageDataPrint print = Stand.Next(self, PageDataPrint.class);
        RecyclerView buttons = print.findViewById(R.id.ls_buttons);
        ShadowLog.clear();
        // Each position is scrolled to and settled first, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        for (int i = 0; i < buttons.getAdapter().getItemCount(); i++) {
            buttons.scrollToPosition(i);
            Stand.Settle();
            buttons.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // All ">>>>" messages are joined into one string, which is also the failure message, so
        // the area table's print and its row name can be searched together.
        String log = String.valueOf(ShadowLog.getLogsForTag(">>>>").stream().map(l -> l.msg).toList());
        assertTrue(log, log.contains("FD.ShopGroup.PrintInfo"));
        assertTrue(log, log.contains("湖滨"));
    }
}
