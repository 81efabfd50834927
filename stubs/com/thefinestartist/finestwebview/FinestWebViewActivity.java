// Stand-in for com.thefinestartist.finestwebview.FinestWebViewActivity (library "FinestWebView"): the
// screen FinestWebView.Builder.show(url) starts. A WebView, built in code, loads the url with DOM
// storage and JavaScript as the Builder set them; links open in the same WebView.
package com.thefinestartist.finestwebview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FinestWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setDomStorageEnabled(getIntent().getBooleanExtra(FinestWebView.EXTRA_DOM_STORAGE, false));
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra(FinestWebView.EXTRA_JAVASCRIPT, false));
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(FinestWebView.EXTRA_URL));
    }
}
