/*
 * Opens a TradingView chart in a WebView by writing a small HTML page around the widget script.
 * The pair symbol, interval and title come from the intent extras, and the chart's theme string
 * follows the app's dark setting. The theme is chosen before super.onCreate; then the page is
 * built and loaded with JavaScript on.
 */
package com.nortevex.cryptoport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.UserPrefManager;

/**
 * Full-screen, interactive TradingView chart for the pair and interval CoinDataFragment shows.
 */
public class ChartActivity extends AppCompatActivity {

    WebView wvChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the default theme; the chart's theme word is kept in step with it.
        String chartTheme = "Light";
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
            chartTheme = "Dark";
        }

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_chart);
        setTitle(getIntent().getStringExtra("COIN_SYMBOL"));

        // COIN_SYMBOL_MAP is already mapped to the chart's symbol (e.g. "BITFINEX:ETH"); the quote
        // currency is appended as CoinDataFragment does.
        String symbol = getIntent().getStringExtra("COIN_SYMBOL_MAP") + getIntent().getStringExtra("PRIMARY_CURRENCY");
        // The symbol and interval are written as text into the widget's option object, so the
        // extras must hold values the widget accepts.
        String html = "<html style=\"height:100%\"><body style=\"margin:0;height:100%\">\n" +
                "<script type=\"text/javascript\" src=\"https://s3.tradingview.com/tv.js\"></script>\n" +
                "<script type=\"text/javascript\">\n" +
                "new TradingView.widget({\n" +
                "  \"autosize\": true,\n" +
                "  \"symbol\": \"" + symbol + "\",\n" +
                "  \"interval\": \"" + getIntent().getStringExtra("CURRENT_INTERVAL") + "\",\n" +
                "  \"timezone\": \"Etc/UTC\",\n" +
                "  \"theme\": \"" + chartTheme + "\",\n" +
                "  \"style\": \"1\",\n" +
                "  \"locale\": \"en\",\n" +
                "  \"toolbar_bg\": \"#f1f3f6\",\n" +
                "  \"enable_publishing\": false,\n" +
                "  \"save_image\": false,\n" +
                "  \"hideideas\": true\n" +
                "});\n" +
                "</script>\n" +
                "</body></html>\n";

        wvChart = findViewById(R.id.wvFullChart);
        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to a
        // browser.
        wvChart.setWebViewClient(new WebViewClient());
        wvChart.getSettings().setJavaScriptEnabled(true);
        wvChart.getSettings().setDomStorageEnabled(true);
        // No base URL is needed here, because the widget script is fetched by its absolute https
        // address.
        wvChart.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
