/*
 * Each test builds a fresh WelcomePage, gives it window focus and expects the first-start privacy
 * popup. It then taps agree or decline and checks App.GetPrivacyPolicy and whether the page is
 * finishing. firstStart has to run before the popup is used, because it sets the page up and fails
 * the test when no popup is showing. Stand.Server runs before each test.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.job.actor.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the privacy popup on a first start, agreeing and declining. */
@RunWith(RobolectricTestRunner.class)
public class WelcomePageTest {

    @Before
    public void newProcess() throws Exception {
        Stand.Server();
    }

    private PopupWindow firstStart(ActivityController<WelcomePage> page) {
        page.setup();
        page.get().onWindowFocusChanged(true);
        // The popup is looked up only after focus is given, as the latest one the application
        // showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void agreeingStoresConsentAndClosesThePopup() {
        ActivityController<WelcomePage> page = Robolectric.buildActivity(WelcomePage.class);
        PopupWindow popup = firstStart(page);
        // Consent reads false until agree is tapped.
        assertFalse(App.GetPrivacyPolicy());
        View agree = popup.getContentView().findViewById(R.id.bt_tong_yi);
        // The button is measured only after layout. Its bottom edge in window coordinates must
        // fall within the popup's content height; for example, a top of 900 and a height of 100
        // need content at least 1000 tall.
        Stand.Until(agree::isLaidOut);
        int[] at = new int[2];
        agree.getLocationInWindow(at);
        assertTrue("同意 below the screen", at[1] + agree.getHeight() <= popup.getContentView().getHeight());
        agree.performClick();
        assertTrue(App.GetPrivacyPolicy());
        assertFalse(popup.isShowing());
    }

    @Test
    public void decliningFinishesThePage() {
        ActivityController<WelcomePage> page = Robolectric.buildActivity(WelcomePage.class);
        PopupWindow popup = firstStart(page);
        // Declining finishes the page and leaves consent unset.
        popup.getContentView().findViewById(R.id.bt_bu_tong_yi).performClick();
        assertTrue(page.get().isFinishing());
        assertFalse(App.GetPrivacyPolicy());
    }
}
