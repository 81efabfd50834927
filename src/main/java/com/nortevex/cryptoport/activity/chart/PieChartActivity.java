/*
 * Hosts PiechartFragment in its container in the current theme, with an up arrow that acts as
 * back.
 */
package com.nortevex.cryptoport.activity.chart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.UserPrefManager;

/**
 * Hosts PiechartFragment for Overview's chart button.
 */
public class PieChartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the layout inflates with it.
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_pie_chart);
        setTitle("Pie Chart Analysis");

        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pie_chart_container, new PiechartFragment()).commit();
        }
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
