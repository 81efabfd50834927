/*
 * Shows the coin list used to pick watchlist favourites and filters it as the user types.
 * DataManager fills the shared coinItems list with the entries that match the search text, and the
 * adapter renders that same list. Each text change refills the list and notifies the adapter.
 */
package com.nortevex.cryptoport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.adapter.WatchListEditRecyclerViewAdapter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;

import java.util.ArrayList;

/**
 * Lists every coin by rank with a search field; ticking a coin makes it a watchlist favourite.
 * The watchlist reloads when MainActivity resumes.
 */
public class EditTickerActivity extends AppCompatActivity {

    /**
     * Handed to the adapter once; it must stay the same object, because searches refill it rather
     * than replace it.
     */
    ArrayList<CViewItem> coinItems = new ArrayList<>();
    WatchListEditRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_edit_ticker);
        setTitle("Edit Watchlist");

        // An empty search text matches every symbol.
        DataManager.getInstance().getCViewItemMarketCapList(this, coinItems, "");
        // The adapter is created after the first fill, so it starts with the full list.
        adapter = new WatchListEditRecyclerViewAdapter(coinItems);

        RecyclerView rvCoins = findViewById(R.id.rvCoins);
        rvCoins.setLayoutManager(new LinearLayoutManager(this));
        rvCoins.setAdapter(adapter);

        EditText edtSearch = findViewById(R.id.edtSearch);
        // Filtering runs after every text change, with surrounding spaces trimmed, so " btc "
        // searches the same as "btc".
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is refilled in place, so the adapter keeps the same list.
                DataManager.getInstance().getCViewItemMarketCapList(EditTickerActivity.this, coinItems, s.toString().trim());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
