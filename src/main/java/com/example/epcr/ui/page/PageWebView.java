/*
 * Loads into a WebView the URL given by the start bundle's URL key. When the activity is
 * destroyed, it clears the WebView cache, disk files included.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.epcr.R;
import com.example.epcr.extra.Code;

public class PageWebView extends __Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_web_view);
        Code.UI.SetStatusBarMode(this, true);

        viewInit();
    }

    private void viewInit() {
        webView = this.findViewById(R.id.web_view);

        Bundle b;
        b = Code.UI.GetStartBundle(this);
        if (b == null) {
            // Without a start bundle, nothing is loaded and the WebView stays blank.
            return;
        }

        String url = b.getString("URL", "");
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
    }
}
