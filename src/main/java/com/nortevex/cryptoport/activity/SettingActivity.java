/*
 * Sets up one control per user setting: each is filled from its saved value and writes back
 * through DataManager.saveUserProperty on change. The local currency spinner also redraws the 1
 * USD rate line, and the theme spinner updates UserPrefManager's in-memory copy as well. Price
 * sources are mapped between spinner rows and exchange ids by position in
 * Wallet.marketPriceExchangeIds.
 */
package com.nortevex.cryptoport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.adapter.CurrencyItemAdapter;
import com.nortevex.cryptoport.data.BillingManager;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes the user settings into the "CoinPort" preferences, with the types their readers use.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.tv_exchange_rate)
    TextView tvExchangeRate;
    @BindView(R.id.cb_hidecoins_lessvalue)
    CheckBox cbHidecoinsLessvalue;
    @BindView(R.id.cb_show_marketcap)
    CheckBox cbShowMarketcap;
    @BindView(R.id.spnPriceSource)
    Spinner spnPriceSource;
    @BindView(R.id.spnTheme)
    Spinner spnTheme;
    @BindView(R.id.edt_hidecoins_values)
    EditText edtHidecoinsValues;

    /**
     * Not annotated, so it is looked up by hand in onCreate.
     */
    Spinner spnLocalCurrency;

    /**
     * Parallel to Wallet.marketPriceExchangeIds; -1 is the global average.
     */
    String[] priceSourceNames = {"Global AVG", "Bitfinex", "Bittrex", "BX", "Koinex", "Kraken", "Binance", "Coinone"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.bind(this);
        setTitle("Settings");

        spnLocalCurrency = findViewById(R.id.spnLocalCurrency);
        spnLocalCurrency.setAdapter(new CurrencyItemAdapter(this,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.currency_rate)))));
        // The row for the saved currency is selected before the listener is attached.
        spnLocalCurrency.setSelection(Utils.getIndex(spnLocalCurrency, Converter.getUserLocalCurrency(this)));
        spnLocalCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataManager.saveUserProperty(SettingActivity.this, "UserLocalCurrency", spnLocalCurrency.getSelectedItem().toString());
                // Runs after the save, so the rate line is rebuilt for the newly chosen currency.
                showExchangeRate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> themeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{"Light", "Dark"});
        themeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTheme.setAdapter(themeAdapter);
        spnTheme.setSelection(UserPrefManager.getInstance().appTheme);
        // The dark theme is a Pro feature: UserPrefManager.init resets it for everyone else.
        spnTheme.setEnabled(BillingManager.getInstance().isProversion);
        spnTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is APP_THEME_LIGHT and 1 APP_THEME_DARK. MainActivity compares the
                // in-memory value on resume and recreates itself when it changed.
                if (position != UserPrefManager.getInstance().appTheme) {
                    // The comparison also keeps the spinner's selection callback for the value
                    // that is already current from writing anything.
                    DataManager.saveUserProperty(SettingActivity.this, "UserAppTheme", position);
                    // The activities read this in-memory field when they pick their theme, so it
                    // must change with the stored value.
                    UserPrefManager.getInstance().appTheme = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> sourceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, priceSourceNames);
        // The rows come from priceSourceNames, in order.
        sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnPriceSource.setAdapter(sourceAdapter);
        // The default is -1, the global average, when no source was ever saved.
        int priceSource = DataManager.getSharedPref(this).getInt("UserPriceSource", -1);
        // indexOf gives -1 for an id that is not in the list, and Math.max turns that into row 0,
        // Global AVG.
        spnPriceSource.setSelection(Math.max(0, Arrays.asList(Wallet.marketPriceExchangeIds).indexOf(priceSource)));
        spnPriceSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row index is used directly as an index into marketPriceExchangeIds, so
                // priceSourceNames must keep the same length and order.
                DataManager.saveUserProperty(SettingActivity.this, "UserPriceSource", Wallet.marketPriceExchangeIds[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both check boxes default to unchecked when their key has never been saved.
        cbShowMarketcap.setChecked(DataManager.getSharedPref(this).getBoolean("UserShowMarketCap", false));
        cbShowMarketcap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataManager.saveUserProperty(SettingActivity.this, "UserShowMarketCap", isChecked);
            }
        });

        cbHidecoinsLessvalue.setChecked(DataManager.getSharedPref(this).getBoolean("UserHideSmallValueCoins", false));
        cbHidecoinsLessvalue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataManager.saveUserProperty(SettingActivity.this, "UserHideSmallValueCoins", isChecked);
            }
        });

        // The default is 1 when unset; the empty string prefix turns the int into text for the
        // field.
        edtHidecoinsValues.setText("" + DataManager.getSharedPref(this).getInt("UserHideSmallValueCoinsIfValueUSD", 1));
        edtHidecoinsValues.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored as an Integer: the readers use getInt. Text that is not a whole number
                // (e.g. empty while typing) keeps the last saved value.
                try {
                    DataManager.saveUserProperty(SettingActivity.this, "UserHideSmallValueCoinsIfValueUSD", Integer.parseInt(s.toString().trim()));
                } catch (NumberFormatException e) {
                }
            }
        });

        showExchangeRate();
    }

    /**
     * Builds the line from the saved currency and DataManager's rate. "%1$,.2f" groups thousands
     * and keeps two decimals: in an English locale, 1234.5 becomes "1,234.50", giving "1 USD =
     * 1,234.50 EUR".
     */
    private void showExchangeRate() {
        String localCurrency = Converter.getUserLocalCurrency(this);
        double rate = DataManager.getInstance().getLocalcurrencyRate(this);
        tvExchangeRate.setText("1 USD = " + String.format("%1$,.2f", rate) + " " + localCurrency);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
