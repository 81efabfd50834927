/*
 * Opens a market-data screen for one coin. It reads the serialized CViewItem and closes at once
 * when none was passed; otherwise it titles itself with the symbol and hosts CoinDataFragment for
 * that item.
 */
package com.nortevex.cryptoport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.fragment.CoinDataFragment;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;

/**
 * Shows one coin's market data (CoinDataFragment) for a watchlist or overview row, passed as
 * "COIN_DATA".
 */
public class CoinDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the layout inflates with it.
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);

        CViewItem item = (CViewItem) getIntent().getSerializableExtra("COIN_DATA");
        // Header rows carry no item; there is nothing to show then.
        if (item == null) {
            finish();
            return;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_coin_data);
        setTitle(item.symbol);

        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.coin_data_container, CoinDataFragment.newInstance(item)).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
