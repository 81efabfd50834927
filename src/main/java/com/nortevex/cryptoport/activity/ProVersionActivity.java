/*
 * Shows the user's plan and a buy button for the Pro product. A click asks BillingManager to
 * purchase SKU_PRO. It then shows the result's message on failure or a thank-you on success, and
 * redraws the plan line from BillingManager's membership field.
 */
package com.nortevex.cryptoport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.BillingManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.util.billing.IabResult;

/**
 * The Pro offer. Buying goes through BillingManager; the screen shows the plan and the outcome.
 */
public class ProVersionActivity extends AppCompatActivity {

    TextView tvMembership;
    TextView tvPurchaseResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_pro_version);
        setTitle("Go Pro");

        tvMembership = (TextView) findViewById(R.id.tvMembership);
        tvPurchaseResult = (TextView) findViewById(R.id.tvPurchaseResult);
        showMembership();

        findViewById(R.id.btnBuyPro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is read as soon as purchase returns, so this screen relies on the
                // purchase being complete by then.
                IabResult result = BillingManager.getInstance().purchase(BillingManager.SKU_PRO);
                if (result.isFailure()) {
                    tvPurchaseResult.setText(result.getMessage());
                } else {
                    tvPurchaseResult.setText("Thank you! CryptoPort Pro is now unlocked.");
                }
                // Redrawn after either outcome from the current membership value.
                showMembership();
            }
        });
    }

    private void showMembership() {
        // 0 is Free, 1 is Starter and any other value is Pro; for example, 2 shows "Your plan:
        // Pro".
        int membership = BillingManager.getInstance().membership;
        tvMembership.setText("Your plan: " + (membership == 0 ? "Free" : membership == 1 ? "Starter" : "Pro"));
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
