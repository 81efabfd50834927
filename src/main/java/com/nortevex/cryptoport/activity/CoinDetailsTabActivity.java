/*
 * Shows a held coin as a two-page pager and lets the user delete it when its wallet takes manual
 * entries. onCreate loads the Coin from Realm by the passed item's id, then its Wallet through the
 * coin's exchange id, which sets the title and the editable flag. The menu is built only when
 * editable is true, so the remove action exists only then. Confirming it calls
 * DataManager.removeCoin and closes the screen.
 */
package com.nortevex.cryptoport.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.fragment.CoinDataFragment;
import com.nortevex.cryptoport.activity.fragment.CoinHoldingFragment;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;

import io.realm.Realm;

/**
 * A held coin (extra "COIN_ITEM") in two tabs: "Holding" and "Details". Coins of manual and
 * private wallets can be removed from the menu.
 */
public class CoinDetailsTabActivity extends AppCompatActivity {

    CViewItem coinItem;
    /**
     * Stays false when the coin's wallet is not found, so such coins get no menu.
     */
    boolean editable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_coin_details_tab);

        coinItem = (CViewItem) getIntent().getSerializableExtra("COIN_ITEM");
        // The title is the bare symbol until the wallet lookup below can prefix the wallet name.
        setTitle(coinItem.symbol);

        Realm realm = Realm.getDefaultInstance();
        // The coin is read again by id because the intent only carries a serialized copy of the
        // row.
        Coin coin = realm.where(Coin.class).equalTo("id", coinItem.id).findFirst();
        // A coin removed since its row was shown (a wallet sync drops coins no longer held) has no
        // screen.
        if (coin == null) {
            finish();
            return;
        }
        // The coin's exchange id holds the id of the wallet it belongs to.
        Wallet wallet = realm.where(Wallet.class).equalTo("id", coin.getExchangeid()).findFirst();
        if (wallet != null) {
            setTitle(wallet.getTitle() + "/" + coinItem.symbol);
            // Only manual (1) and private (2) wallets hold coins the user added by hand.
            editable = wallet.getWalletType() == Wallet.TYPE_MANUAL_INPUT || wallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET;
        }

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false leaves the options menu hidden, so the remove item cannot be reached for
        // other wallet types.
        if (!editable) return false;
        getMenuInflater().inflate(R.menu.walletdetails_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.remove:
                new AlertDialog.Builder(this)
                        .setTitle("Remove coin")
                        .setMessage("Do you really want to remove " + coinItem.symbol + "?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the user confirms; the screen then closes
                                // because the coin it shows is gone.
                                DataManager.getInstance().removeCoin(CoinDetailsTabActivity.this, coinItem.id);
                                Toast.makeText(CoinDetailsTabActivity.this, coinItem.symbol + " has been removed", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
                break;

            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        // Every item counts as handled here, including ids matched by neither case.
        return true;
    }

    /**
     * Page 0 is the holding view and page 1 the market data, both built from the same coinItem;
     * getItem, getCount and getPageTitle must agree on this order.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) return CoinHoldingFragment.newInstance(coinItem);
            return CoinDataFragment.newInstance(coinItem);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Holding" : "Details";
        }
    }
}
