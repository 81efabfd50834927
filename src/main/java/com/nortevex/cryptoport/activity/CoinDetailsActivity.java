/*
 * Shows one held coin's market price, amount, value in the user's local currency, average cost,
 * net cost and profit or loss, and lets the user edit the amount and the cost. onCreate reads the
 * passed CViewItem, loads the matching CoinData by symbol and Coin by id from Realm, fills the
 * fixed fields and uses the owning Wallet's type to decide whether the coin is editable.
 * refreshCost then recomputes and shows every cost-dependent field. Both edit dialogs save through
 * DataManager and call refreshCost again, so the screen follows the stored values. The Realm
 * instance opened in onCreate is shared by all methods and closed in onDestroy.
 */
package com.nortevex.cryptoport.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.fragment.OverviewFragment;
import com.nortevex.cryptoport.activity.fragment.WalletsFragment;
import com.nortevex.cryptoport.activity.fragment.WatchListFragment;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.StatisticManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Fields marked BindView are filled by ButterKnife.bind in onCreate; the plain fields hold state
 * loaded there and reused by refreshCost, the dialogs and the menu.
 */
public class CoinDetailsActivity extends AppCompatActivity {

    @BindView(R.id.tvCoinSymbol)
    TextView tvCoinSymbol;
    @BindView(R.id.tvCoinName)
    TextView tvCoinName;
    @BindView(R.id.tvCoinValue)
    TextView tvCoinValue;
    @BindView(R.id.tvCostLabel)
    TextView tvCostLabel;
    @BindView(R.id.tvMarketPrice)
    TextView tvMarketPrice;
    @BindView(R.id.tvNetCost)
    TextView tvNetCost;

    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.btnEditAVGCost)
    ImageButton btnEditAVGCost;
    @BindView(R.id.tvAVGCost)
    TextView tvAVGCost;
    @BindView(R.id.tvProfitLoss)
    TextView tvProfitLoss;
    @BindView(R.id.tvProfitLossPercent)
    TextView tvProfitLossPercent;
    @BindView(R.id.imvCoinIcon)
    ImageView imvCoinIcon;
    Realm realm;
    Coin coin;
    CoinData coinData;

    /**
     * Market price in the local currency, set once in onCreate and reused by the cost dialog and
     * by the local-currency branch of refreshCost.
     */
    Double lastPrice;
    String localCurrency;
    CViewItem coinItem;
    double localCurrencyRate;

    @BindView(R.id.btnEditAmount)
    ImageButton btnEditAmount;
    @BindView(R.id.tvValueByCostCurrency)
    TextView tvValueByCostCurrency;

    /**
     * True only for manual-input and private wallets. It decides whether refreshCost recomputes
     * and stores the totals and whether the options menu with the remove item appears.
     */
    boolean editable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // the dark style.
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_coin_details);

        // Records a statistics event naming this screen.
        StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "CoinDetails");

        realm = Realm.getDefaultInstance();

        // Binding must follow setContentView, because the views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);

        // The caller must pass a CViewItem under "COIN_ITEM"; its symbol, id, name, amount and
        // fullname drive every lookup and label below.
        coinItem = (CViewItem) getIntent().getSerializableExtra("COIN_ITEM");

        setTitle(coinItem.symbol);

        // Market data is matched by symbol. Without it there is no price to show, so the screen
        // closes.
        coinData = realm.where(CoinData.class).equalTo("symbol", coinItem.symbol).findFirst();

        if (coinData == null) {
            finish();
        } else {
            coin = realm.where(Coin.class).equalTo("id", coinItem.id).findFirst();
            // Nor is there without the held coin, e.g. one removed since its row was shown.
            if (coin == null) {
                finish();
                return;
            }

            localCurrency = Converter.getUserLocalCurrency(CoinDetailsActivity.this);
            localCurrencyRate = DataManager.getInstance().getLocalcurrencyRate(CoinDetailsActivity.this);

            tvCoinSymbol.setText(coinItem.symbol);
            tvCoinName.setText(coinItem.name);

            // USD price times the local rate; for example a price of 2.0 with a rate of 0.9 gives
            // 1.8 in local currency.
            lastPrice = coinData.getPriceUsd() * localCurrencyRate;

            tvMarketPrice.setText(Converter.getCoinValueStr(lastPrice, localCurrency) + " " + localCurrency);
            tvAmount.setText(Converter.getCoinValueStr(coinItem.amount, coinItem.symbol));

            // Placeholders stay until refreshCost fills them, and the amount button stays hidden
            // unless the wallet is manual-input.
            tvProfitLoss.setText("-");
            tvNetCost.setText("-");
            tvAVGCost.setText("-");
            btnEditAmount.setVisibility(View.GONE);

            // The coin's exchange id is the id of its wallet; when found, the title becomes
            // "wallet title/symbol".
            Wallet wallet = realm.where(Wallet.class).equalTo("id", coin.getExchangeid()).findFirst();
            if (wallet != null) {
                setTitle(wallet.getTitle() + "/" + coinItem.symbol);
                // Manual-input wallets get the amount edit button, while private wallets only
                // become editable, with no amount button.
                if (wallet.getWalletType() == Wallet.TYPE_MANUAL_INPUT) {
                    editable = true;
                    btnEditAmount.setVisibility(View.VISIBLE);
                    btnEditAmount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEditAmountDilog();
                        }
                    });
                }

                if (wallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {
                    editable = true;
                }
            }

            // The remote icon is chosen by the lower-cased symbol and is loaded only when fullname
            // is set; otherwise the generic coin drawable is used.
            if (coinItem.fullname != null) {
                Picasso.with(this).load("https://icons.example/cryptocurrency-icons/master/128/color/" + coinItem.symbol.toLowerCase() + ".png")
                        .into(imvCoinIcon);
            } else {
                imvCoinIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_coin));
            }

            // The cost button is wired whatever the wallet type.
            btnEditAVGCost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditCostDialog();
                }
            });

            // Runs last, because it depends on editable having been set above.
            refreshCost();
        }
    }

    /**
     * Re-reads the Coin from Realm so values just written by DataManager are seen. For editable
     * coins it first recomputes the BTC and local totals through Converter, using the
     * Wallet.EXCHANGE_COINMARKETCAP constant, and stores them. It then shows the local value and
     * either the full cost block or dashes.
     */
    private void refreshCost() {
        // Hidden by default; it is shown again below only when the cost currency differs from the
        // local one.
        tvValueByCostCurrency.setVisibility(View.GONE);

        coin = realm.where(Coin.class).equalTo("id", coinItem.id).findFirst();
        final double totalBtc;
        final double totalLocal;
        if (editable) {
            totalBtc = Converter.getTotalBTC(CoinDetailsActivity.this, Wallet.EXCHANGE_COINMARKETCAP, coin.getTitle(), coin.getCoinid(), coin.getTotal());
            totalLocal = Converter.getTotalLocalCurrency(CoinDetailsActivity.this, Wallet.EXCHANGE_COINMARKETCAP, coin.getTitle(), coin.getTotal(), totalBtc);

            // Changes to a Realm-managed object must be made inside a write transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    coin.setTotalBTC(totalBtc);
                    coin.setTotalLocalCurentcy(totalLocal);
                }
            });
        }

        if (coin == null) return;
        String costCurrency = coin.getCostCurrency();
        // Shows the stored local total, which for non-editable coins is whatever was last stored
        // for them.
        tvCoinValue.setText(Converter.getCoinValueStr(coin.getTotalLocalCurentcy(), localCurrency) + " " + localCurrency);
        // The cost block needs both a nonzero average cost and a cost currency; otherwise every
        // cost field shows a dash.
        if (coin.getAvgCost() != 0 && costCurrency != null) {
            tvAVGCost.setText(Converter.getCoinValueStr(coin.getAvgCost(), costCurrency) + " " + costCurrency);
            tvNetCost.setText(Converter.getCoinValueStr(coin.getNetCost(), costCurrency) + " " + costCurrency);
            // Profit comes from the coin itself, in the cost currency, given the local currency
            // and its rate.
            double profit = (coin.getProfitLoss(costCurrency, localCurrency, localCurrencyRate));
            Utils.drawTextProfitCoinDetails(CoinDetailsActivity.this, tvProfitLoss, profit, Converter.getCoinValueStr(profit, costCurrency) + " " + costCurrency);

            double currentCostCurrencyValue;
            // The market price line switches to the cost currency, and the holding's value is the
            // amount times the price in that currency; for example 3 coins at 0.01 BTC give 0.03
            // BTC.
            if (costCurrency.equals("BTC")) {
                tvMarketPrice.setText(Converter.getCoinValueStr(coinData.getPriceBtc(), "BTC") + " BTC");
                currentCostCurrencyValue = coin.getTotal() * coinData.getPriceBtc();

            } else if (costCurrency.equals("USD")) {
                tvMarketPrice.setText(Converter.getCoinValueStr(coinData.getPriceUsd(), "USD") + " USD");
                currentCostCurrencyValue = coin.getTotal() * coinData.getPriceUsd();

            } else { // by same currency
                tvMarketPrice.setText(Converter.getCoinValueStr(lastPrice, localCurrency) + " " + localCurrency);
                currentCostCurrencyValue = coin.getTotal() * lastPrice;
            }

            // Profit as a percentage of net cost, for example profit 50 on net cost 200 gives
            // "25.00%". The format uses the default locale, so the decimal separator can be a
            // comma. A net cost of zero (no amount held) gives no percentage.
            String profitPercent = coin.getNetCost() == 0 ? "-" : String.format("%1.2f", (profit * 100) / coin.getNetCost()) + "%";
            tvProfitLossPercent.setText(profitPercent);

            // The extra value line appears only when the two currencies differ, for example a USD
            // cost while the local currency is EUR.
            if (!costCurrency.equals(localCurrency)) {
                tvValueByCostCurrency.setVisibility(View.VISIBLE);
                tvValueByCostCurrency.setText(Converter.getCoinValueStr(currentCostCurrencyValue, costCurrency) + " " + costCurrency);
            } else {
                tvValueByCostCurrency.setVisibility(View.GONE);
            }
        } else {
            tvAVGCost.setText("-");
            tvNetCost.setText("-");
            tvProfitLoss.setText("-");
            tvProfitLossPercent.setText("-");
        }

    }

    /**
     * Saves the quantity, then saves the cost data again with the same average cost and currency
     * and a net cost of average cost times getTotal(); for example an average of 100 with a total
     * of 2 gives 200.
     */
    private void saveAmout(double quantity) {
        DataManager.getInstance().saveCoinAmount(coin.getId(), quantity);
        DataManager.getInstance().saveCoinData(CoinDetailsActivity.this, coin.getId(), coin.getAvgCost(), coin.getAvgCost() * coin.getTotal(), coin.getCostCurrency());

        refreshCost();

        StatisticManager.setFirebaseSelectedItem(CoinDetailsActivity.this, "set_cost", "update_amount");
    }

    /**
     * Net cost is the unit cost times the held total; for example a cost of 50 USD on 4 coins
     * stores 200 USD.
     */
    private void saveCost(double cost, String currency) {
        DataManager.getInstance().saveCoinData(CoinDetailsActivity.this, coin.getId(), cost, cost * coin.getTotal(), currency);
        refreshCost();

        StatisticManager.setFirebaseSelectedItem(CoinDetailsActivity.this, "set_cost", currency);
    }

    /**
     * Opens a dialog prefilled with the amount text now shown.
     */
    private void showEditAmountDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Holding Quantity");

        View viewInflated = getLayoutInflater().inflate(R.layout.dialog_add_manual_wallet, null);
        final EditText input = viewInflated.findViewById(R.id.edit1);
        // The number class with the decimal flag asks for a numeric keyboard with a decimal point,
        // and setting the raw type leaves the text formatting alone.
        input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(tvAmount.getText().toString());

        builder.setView(viewInflated);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String st = input.getText().toString();
                // Empty input is saved as zero. Unparsable text saves nothing and leaves the shown
                // amount.
                if (st.equals("")) input.setText("0");

                try {
                    // Parsed with the default-locale NumberFormat, so "1,5" reads as 1.5 where a
                    // comma is the decimal separator. The label shows the typed text as entered,
                    // without reformatting it.
                    double quantity = NumberFormat.getInstance().parse(input.getText().toString()).doubleValue();
                    tvAmount.setText(input.getText().toString());
                    saveAmout(quantity);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Builds the cost dialog. The currency list holds the local currency unless it is USD, then
     * USD and BTC. Picking a currency replaces the input with the coin's price in that currency,
     * and Apply parses the input and saves it with the selected currency.
     */
    private void showEditCostDialog() {

        LayoutInflater factory = LayoutInflater.from(this);
        final ViewGroup view = (ViewGroup) factory.inflate(R.layout.dialog_edt_cost, null);
        final TextView tvLastPrice = view.findViewById(R.id.tvLastPrice);
        final EditText edt = view.findViewById(R.id.edtCost);
        final Spinner spnCostCurrency = view.findViewById(R.id.spnCostCurrency);

        final ArrayList<String> currencies = new ArrayList<>();
        // Prefills and input are locale text, read back with the same NumberFormat.
        final NumberFormat nf = NumberFormat.getInstance();
        // Up to 8 fraction digits, so the small prices prefilled here are not rounded away.
        nf.setMaximumFractionDigits(8);

        // This label concatenates the raw double, without the formatting used for the input.
        tvLastPrice.setText("Last price :" + lastPrice + " " + localCurrency);
        edt.setText(Converter.getCoinValueStr(lastPrice, localCurrency));

        // Prevents a second USD entry; with USD as the local currency the list is just USD and
        // BTC.
        if (!localCurrency.equals("USD")) currencies.add(localCurrency);
        currencies.add("USD");
        currencies.add("BTC");

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencies);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCostCurrency.setAdapter(adapter);

        spnCostCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedCurrency = currencies.get(position);
                if (selectedCurrency.equals("BTC")) {
                    tvLastPrice.setText("Last price :" + Converter.getCoinValueStr(coinData.getPriceBtc(), "BTC") + " BTC");
                    edt.setText(Converter.getCoinValueStr(coinData.getPriceBtc(), "BTC") + "");

                } else if (selectedCurrency.equals("USD")) {
                    tvLastPrice.setText("Last price :" + coinData.getPriceUsd() + " USD");
                    edt.setText(nf.format(coinData.getPriceUsd()));

                } else {
                    tvLastPrice.setText("Last price :" + lastPrice + " " + localCurrency);
                    edt.setText(nf.format(lastPrice));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Edit Cost");

        builder.setCancelable(true);

        builder.setPositiveButton("Apply",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Empty or unparsable input leaves the cost at 0, which is still saved;
                        // refreshCost then shows dashes because the average cost is zero.
                        double newCost = 0;

                        try {
                            String st = edt.getText().toString();
                            if (!st.equals("")) {
                                newCost = nf.parse(st).doubleValue();
                            }
                        } catch (Exception e) {
                        }

                        // The currency is whatever the spinner shows when Apply is pressed.
                        String costCurrency = spnCostCurrency.getSelectedItem().toString();

                        saveCost(newCost, costCurrency);

                        Toast.makeText(CoinDetailsActivity.this, "Cost Saved", Toast.LENGTH_SHORT).show();

                        dialog.cancel();
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        // The view is set on the created dialog rather than on the builder.
        alert.setView(view);
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu, so non-editable coins cannot be removed here.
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
                        .setMessage("Do you really want to remove " + tvCoinSymbol.getText() + "?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Removes the coin by id, then closes the screen it was shown on.
                                DataManager.getInstance().removeCoin(CoinDetailsActivity.this, coin.getId());

                                Toast.makeText(CoinDetailsActivity.this, tvCoinSymbol.getText() + " has been removed", Toast.LENGTH_SHORT).show();

                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
                break;

            case android.R.id.home:
                // The action bar's up arrow acts like the back button.
                this.onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; objects read from it cannot be used afterwards.
        realm.close();
    }

    /**
     * Pager adapter with a count of 2, so only positions 0 and 1 are requested. Position 0 builds
     * a new watch-list fragment on each call, while the wallets and overview fragments are created
     * once and cached in fields.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public WalletsFragment walletsFragment = null;
        public WatchListFragment tickerFragment = null;
        public OverviewFragment dashboardFragment = null;

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                tickerFragment = WatchListFragment.newInstance();
                return tickerFragment;
            } else if (position == 1) {
                if (walletsFragment == null) {
                    walletsFragment = WalletsFragment.newInstance();
                }
                return walletsFragment;
            } else if (position == 2) {
                if (dashboardFragment == null) {
                    dashboardFragment = OverviewFragment.newInstance();
                }
                return dashboardFragment;
            } else return MainActivity.PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "Holding";
                    break;

                case 1:
                    title = "Details";
                    break;
            }
            return title;
        }

        @Nullable
        public Fragment getFragmentForPosition(int position) {

            // Builds the tag "android:switcher:<view id>:<item id>", the form FragmentPagerAdapter
            // uses to tag the fragments it adds, and looks the fragment up by it.
            String tag = makeFragmentName(CoinDetailsActivity.this.mViewPager.getId(), getItemId(position));
            return getSupportFragmentManager().findFragmentByTag(tag);
        }

        public String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

    }

    private ViewPager mViewPager;
}
