/*
 * Stand-in for the web page activity of the FinestWebView library, which no registry here serves.
 * Written for this project: it shows the url that FinestWebView.Builder.show passes, with the zoom
 * settings the Builder was given. Its WebView is made in code, so it needs no resources.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FinestWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(intent.getBooleanExtra(FinestWebView.EXTRA_SUPPORT_ZOOM, false));
        settings.setBuiltInZoomControls(intent.getBooleanExtra(FinestWebView.EXTRA_BUILT_IN_ZOOM_CONTROLS, false));
        // Pages the url leads to open here too, not in another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl(intent.getStringExtra(FinestWebView.EXTRA_URL));
    }
}
