/*
 * Exercises the login paths of WelcomePage and the state they leave behind: the customer's phone
 * and session id, the phone kept in the Customer shared preferences, and FD rows that come back
 * after a restart. Each test starts from the server that Stand.Server sets up in @Before, and
 * checks results on the customer, the page and toasts.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.job.action.CustomerCreateCommonPlace;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in by SMS code, by one-key verification and by the saved password, and the sync after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() throws Exception {
        // Called for its effect before each test; unlike the other test classes, this one keeps no
        // reference to the server.
        Stand.Server();
    }

    @Test
    public void smsCodeLoginOpensTheMainPage() {
        PageMain main = Stand.Login("13900000001");
        assertNotNull(main);
        assertEquals("13900000001", Customer.Er().GetPhone());
        assertEquals("13900000001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Customer", Context.MODE_PRIVATE).getString("Phone", null));
    }

    @Test
    public void aWrongOrEmptyCodeIsRefused() {
        WelcomePage page = Stand.FirstStart();
        page.findViewById(R.id.bt_login).performClick();
        // Pressing login before any code is entered shows this toast.
        assertEquals("请输入验证码.", ShadowToast.getTextOfLatestToast());

        Stand.EnterCode(page, "13900000002");
        page.findViewById(R.id.bt_tong_yi).performClick();
        EditText code = page.findViewById(R.id.ed_scode);
        // Whichever of 000000 and 111111 the field does not hold is typed, so the entered code
        // always differs from what the field held.
        code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.bt_login).performClick();
        // A refused code ends in this toast, with no page started and no session id kept.
        Stand.Until(() -> "网络拥堵!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(Customer.Er().GetSessionID());
    }

    @Test
    public void oneKeyLoginOnADeviceWithANumber() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Gives the device a line number, so the one-key path has a number to log in with.
        shadowOf(tm).setLine1Number("13900000003");
        WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
        // Focus is delivered by hand; the popup clicked next is expected to exist once it arrives.
        page.onWindowFocusChanged(true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.bt_tong_yi).performClick();
        // The welcome page finishes once logged in, and PageMain is the activity it started.
        Stand.Until(page::isFinishing);
        Stand.Next(page, PageMain.class);
        assertEquals("13900000003", Customer.Er().GetPhone());
        assertNotNull(Customer.Er().GetSessionID());
    }

    @Test
    public void theSavedPasswordLogsInAgainAndTheSyncRefillsTheDatabase() {
        PageMain main = Stand.Login("13900000004");
        boolean[] made = {false};
        Customer.Er().Do(new CustomerCreateCommonPlace(new CommonPlace("家", 30.27, 120.15), main), (IntStrCB) (code, msg) -> made[0] = code == 1);
        Stand.Until(() -> made[0]);
        // With the local rows wiped, the only way 家 can come back is the sync after the restart.
        FD.RemoveALL();
        assertTrue(FD.CommonPlace.GetALL().isEmpty());

        // A new process: the customer comes back from the saved preferences.
        Stand.Restart();
        // Waits until exactly the one place created above has returned.
        Stand.Until(() -> FD.CommonPlace.GetALL().size() == 1);
        assertEquals("家", FD.CommonPlace.GetALL().get(0).name);
    }
}
