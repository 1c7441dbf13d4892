/*
 * Builds WelcomePage with Robolectric and gives it window focus, then reads the application's
 * latest popup and taps every clickable span in two of its texts. It then agrees, waits for the
 * login box, and taps the links in that box's text as well. After each tap it takes the
 * PageWebView started from the welcome page and records the URL its WebView last loaded.
 * Stand.Server runs before the test.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.Stand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The user agreement and privacy policy links open PageWebView on their pages. */
@RunWith(RobolectricTestRunner.class)
public class PageWebViewTest {

    @Before
    public void server() throws Exception {
        Stand.Server();
    }

    /** Taps each link of the text: the linked words and the page PageWebView loads. */
    private static List<String> links(Activity from, TextView text) {
        Spanned spanned = (Spanned) text.getText();
        List<String> opened = new ArrayList<>();
        // Each span is tapped in turn with the TextView as the clicked view, and the page that tap
        // opened is read before the next tap, so the list gets one entry per span, duplicates
        // included.
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            link.onClick(text);
            PageWebView page = Stand.Next(from, PageWebView.class);
            // An entry is the linked words, a space, then the last URL the shadow WebView
            // recorded.
            opened.add(spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)) + " "
                    + shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        return opened;
    }

    @Test
    public void thePolicyLinksOpenTheirPages() {
        WelcomePage welcome = Robolectric.buildActivity(WelcomePage.class).setup().get();
        welcome.onWindowFocusChanged(true);
        // The popup is looked up only after focus is given, as the latest popup the application
        // has shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tx_privacy_1 holds three links, the privacy policy twice, all on the policy site, while
        // tx_privacy_2 holds one.
        assertEquals(List.of("《用户服务协议》 http://www.policy-site.example/Files/UserPolicy.html",
                "《隐私政策》 http://www.policy-site.example/Files/PrivacyPolicy.html",
                "《隐私政策》 http://www.policy-site.example/Files/PrivacyPolicy.html"),
                links(welcome, popup.findViewById(R.id.tx_privacy_1)));
        assertEquals(List.of("《隐私政策》 http://www.policy-site.example/Files/PrivacyPolicy.html"),
                links(welcome, popup.findViewById(R.id.tx_privacy_2)));

        popup.findViewById(R.id.bt_tong_yi).performClick();
        // Agreeing closes the popup, and the login box's text is tapped only once the box is
        // shown.
        Stand.Until(() -> welcome.findViewById(R.id.rect_login_box).isShown());
        // The login box's links point at the app's own host, not at the policy site the popup
        // uses.
        assertEquals(List.of("《用户服务协议》 http://www.app.example/Files/UserPolicy.html",
                "《隐私政策》 http://www.app.example/Files/PrivacyPolicy.html"),
                links(welcome, welcome.findViewById(R.id.tx_tong_yi)));
    }
}
