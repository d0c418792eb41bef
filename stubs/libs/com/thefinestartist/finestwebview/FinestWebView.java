/*
 * Stand-in for the FinestWebView library, which no registry here serves. Written for this project
 * from its one caller (fragment/inbox/AnnouncementFragment), with only the members it calls:
 * new FinestWebView.Builder(context).webViewSupportZoom(..).webViewBuiltInZoomControls(..).show(url).
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FinestWebView {

    static final String EXTRA_URL = "com.thefinestartist.finestwebview.URL";
    static final String EXTRA_SUPPORT_ZOOM = "com.thefinestartist.finestwebview.SUPPORT_ZOOM";
    static final String EXTRA_BUILT_IN_ZOOM_CONTROLS = "com.thefinestartist.finestwebview.BUILT_IN_ZOOM_CONTROLS";

    /** Collects the WebView settings and opens {@link FinestWebViewActivity} on the url. */
    public static class Builder {

        private final Context context;
        private boolean supportZoom;
        private boolean builtInZoomControls;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder webViewSupportZoom(boolean supportZoom) {
            this.supportZoom = supportZoom;
            return this;
        }

        public Builder webViewBuiltInZoomControls(boolean builtInZoomControls) {
            this.builtInZoomControls = builtInZoomControls;
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_SUPPORT_ZOOM, supportZoom);
            intent.putExtra(EXTRA_BUILT_IN_ZOOM_CONTROLS, builtInZoomControls);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
