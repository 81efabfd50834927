// Stand-in for com.thefinestartist.finestwebview.FinestWebView (library "FinestWebView"): opens a web
// page in the app's own browser screen, FinestWebViewActivity, with the Builder's WebView settings.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;

/**
 * Builder collects two WebView settings; show(url) puts them and the url into Intent extras and
 * starts FinestWebViewActivity from the given activity.
 */
public class FinestWebView {

    static final String EXTRA_URL = "url";
    static final String EXTRA_DOM_STORAGE = "dom_storage";
    static final String EXTRA_JAVASCRIPT = "javascript";

    public static class Builder {

        private final Activity activity;
        private boolean domStorage;
        private boolean javaScript;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder webViewDomStorageEnabled(boolean enabled) {
            domStorage = enabled;
            return this;
        }

        public Builder webViewJavaScriptEnabled(boolean enabled) {
            javaScript = enabled;
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(activity, FinestWebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_DOM_STORAGE, domStorage);
            intent.putExtra(EXTRA_JAVASCRIPT, javaScript);
            activity.startActivity(intent);
        }
    }
}
