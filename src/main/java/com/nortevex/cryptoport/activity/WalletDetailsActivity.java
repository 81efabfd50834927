/*
 * Adds or edits a wallet record stored in Realm. In add mode, onCreate builds the exchange or
 * mining-pool spinner from the launch extras. onClick checks the required fields, then
 * validateExchangeApiKey sends a balance request through an ExchangeAdapter. The adapter's verdict
 * returns through OnApiKeyValidateResult, which writes a new Wallet and closes the screen. In edit
 * mode, set by a WALLET_ID extra, the key fields are hidden, loadData fills the title and cost
 * from the stored wallet, saveData writes only those back, and the options menu offers removal.
 * The Realm instance and the destroyed flag are shared with the asynchronous request path, and
 * onDestroy closes and sets them.
 */
package com.nortevex.cryptoport.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.OnItemClickListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.apiadapter.ExchangeAdapter;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.StatisticManager;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own OnApiKeyValidateResultListener, so exchange adapters report key checks straight
 * back into this screen; its onItemClick handler does nothing.
 */
public class WalletDetailsActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener, OnApiKeyValidateResultListener{

    /**
     * Opened in onCreate and closed in onDestroy; loadData, saveData and the success branch of
     * OnApiKeyValidateResult all read or write through it.
     */
    private Realm mRealm;
    /**
     * Holds exchange names in exchange mode and pool names in mining mode, so a selected position
     * means different ids depending on walletType.
     */
    Spinner exchangeSpinner;
    Spinner costCurrencySpinner;
    /**
     * costEdit is enabled only while costCheckBox is checked.
     */
    EditText titleEdit, apiKeyEdit, secretEdit, costEdit;

    private FirebaseAnalytics mFirebaseAnalytics;

    CheckBox costCheckBox;
    @BindView(R.id.tvAttribute1)TextView tvAttribute1;
    @BindView(R.id.tvAttribute2)TextView tvAttribute2;
    @BindView(R.id.tvExchangeTitle)TextView tvExchangeTitle;
    @BindView(R.id.edtPassphrase)EditText edtPassphrase;
    @BindView(R.id.tvPassphrase)TextView tvPassphrase;
    @BindView(R.id.layoutPassphrase)LinearLayout layoutPassphrase;
    @BindView(R.id.layoutCost)LinearLayout layoutCost;

    LinearLayout layoutApi;
    Button btnAdd;
    Button btnHowto;

    ProgressDialog progressDialog;
    /**
     * Picks every branch between exchange and mining handling. It comes from the WALLET_TYPE
     * extra, or from the stored wallet in edit mode.
     */
    int walletType;

    /**
     * True when a WALLET_ID extra was passed. It switches the Add button to saving, hides the key
     * fields and enables the options menu.
     */
    boolean isEditMode = false;
    /** Set in onDestroy: a key check that answers later finds no screen to report to. */
    boolean destroyed = false;

    /**
     * Id of the wallet being edited, looked up by loadData, saveData and the remove action.
     */
    private int walletid = 0;

    /**
     * Parallel to exchangeIds by position: the name at index i is shown in the spinner, and the id
     * at index i is what gets stored.
     */
    String[] exchangeNames = {"Binance", "Bitbay", "Bitfinex", "Bitgrail", "Bithumb",
            "Bitstamp", "Bittrex", "Bleutrade", "Bitcoin Indonesia", "BTCMarket", "BX",
            "CEX", "Coinbase", "CoinCheck", "Cryptopia", "EXMO", "Gate.io", "GDAX",
            "HitBTC", "Kraken", "Kucoin", "Liqui", "Livecoin", "Mercado Bitcoin", "OKEx", "Poloniex", "QuadrigaCX", "Quoinex", "WEX.NZ", "YoBIT"};

    /**
     * Copied position by position into exchangeIndexMap in onCreate.
     */
    int exchangeIds[] = { Wallet.EXCHANGE_BINANCE, Wallet.EXCHANGE_BITBAY, Wallet.EXCHANGE_BITFINEX,
                        Wallet.EXCHANGE_BITGRAIL, Wallet.EXCHANGE_BITHUMB, Wallet.EXCHANGE_BITSTAMP,
                        Wallet.EXCHANGE_BITREX, Wallet.EXCHANGE_BLEUTRADE,
                        Wallet.EXCHANGE_BITCOININDONESIA, Wallet.EXCHANGE_BTCMARKET, Wallet.EXCHANGE_BX,
                        Wallet.EXCHANGE_CEX, Wallet.EXCHANGE_COINBASE, Wallet.EXCHANGE_COINCHECK,
                        Wallet.EXCHANGE_CRYPTOPIA, Wallet.EXCHANGE_EXMO, Wallet.EXCHANGE_GATEIO,
                        Wallet.EXCHANGE_GDAX, Wallet.EXCHANGE_HITBTC, Wallet.EXCHANGE_KRAKEN,
                        Wallet.EXCHANGE_KUCOIN, Wallet.EXCHANGE_LIQUI, Wallet.EXCHANGE_LIVECOIN,
                        Wallet.EXCHANGE_MERCADO, Wallet.EXCHANGE_OKEX, Wallet.EXCHANGE_POLONIEX,
                        Wallet.EXCHANGE_QUADRIGA_CX, Wallet.EXCHANGE_QUOINEX, Wallet.EXCHANGE_WEX,
                        Wallet.EXCHANGE_YOBIT
                        };

    /**
     * Parallel to poolIds and poolHowtoStrings, all indexed directly by spinner position in mining
     * mode.
     */
    String[] poolNames = {"NiceHash", "Ethermine", "Etherpool", "Flypool", "Ethermine-ETC"};
    int[] poolIds = {Wallet.MINING_NICEHASH, Wallet.MINING_ETHERMINE, Wallet.MINING_ETHPOOL, Wallet.MINING_FLYPOOL, Wallet.MINING_ETHERMINE_ETC};

    /**
     * Maps a spinner position to an exchange id. It is filled in onCreate before loadData runs,
     * because loadData searches it in reverse to find a stored exchange's position.
     */
    HashMap<Integer, Integer> exchangeIndexMap = new HashMap<>();

    // Indexed by exchange id, so it needs an entry for every id up to 31
    int[] exchangeHowtoStrings = { R.string.APIKeyHowto_Poloniex, R.string.APIKeyHowto_Bittrex, R.string.APIKeyHowto_BX,
                                    R.string.APIKeyHowto_Cryptopia, R.string.APIKeyHowto_Bitfinex, R.string.APIKeyHowto_Bithumb,
                                    R.string.APIKeyHowto_HitBTC, R.string.APIKeyHowto_Yobit, R.string.APIKeyHowto_Coincheck,
                                    R.string.APIKeyHowto_Kraken, R.string.APIKeyHowto_Coinbase, R.string.APIKeyHowto_GDAX,
                                    R.string.APIKeyHowto_Kucoin, R.string.APIKeyHowto_None, R.string.APIKeyHowto_None,
                                    R.string.APIKeyHowto_None, R.string.APIKeyHowto_None, R.string.APIKeyHowto_None,
                                    R.string.APIKeyHowto_BitcoinIndonesia, R.string.APIKeyHowto_None, R.string.APIKeyHowto_None,
                                    R.string.APIKeyHowto_None, R.string.APIKeyHowto_None, R.string.APIKeyHowto_None,
                                    R.string.APIKeyHowto_None, R.string.APIKeyHowto_None, R.string.APIKeyHowto_None,
                                    R.string.APIKeyHowto_None, R.string.APIKeyHowto_None, R.string.APIKeyHowto_None,
                                    R.string.APIKeyHowto_None, R.string.APIKeyHowto_None};

    /**
     * Indexed by pool position, unlike exchangeHowtoStrings, which is indexed by exchange id.
     */
    int[] poolHowtoStrings = { R.string.APIKeyHowto_NICEHASH, R.string.APIKeyHowto_ETHERMINE, R.string.APIKeyHowto_None, R.string.APIKeyHowto_None, R.string.APIKeyHowto_None};


    /**
     * Fills the form from the stored wallet in edit mode. If no wallet has walletid, the screen
     * simply closes.
     */
    private void loadData() {
        Wallet wallet = mRealm.where(Wallet.class).equalTo("id", walletid).findFirst();

        if (wallet == null) {
            finish();
            return;
        }

        // Overrides the WALLET_TYPE extra, so later branches follow the stored type.
        walletType = wallet.getWalletType();

        titleEdit.setText(wallet.getTitle());

        if (wallet.getWalletType() == Wallet.TYPE_EXCHANGE_API || wallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {
            // Reverse lookup through exchangeIndexMap: the spinner is set to whichever position
            // maps to the stored exchange id.
            for (Map.Entry<Integer, Integer> entry : exchangeIndexMap.entrySet()) {
                if (entry.getValue() == wallet.getExchange()) {
                    exchangeSpinner.setSelection(entry.getKey());
                }
            }

            // Private wallets keep the selection but hide the spinner and its label. Mining and
            // other types fall into the else branch and hide them too.
            if (wallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {
                exchangeSpinner.setVisibility(View.GONE);
                tvExchangeTitle.setVisibility(View.GONE);
            }
        }
        else {
            exchangeSpinner.setVisibility(View.GONE);
            tvExchangeTitle.setVisibility(View.GONE);
        }


        // Mining wallets skip the cost section entirely, so its controls keep the disabled state
        // set in onCreate.
        if (wallet.getWalletType() != Wallet.TYPE_MINING_WALLET) {
            // A cost of zero or less is treated as no cost: the checkbox is left unchecked and the
            // stored currency is not selected.
            if (wallet.getCost() > 0) {
                costEdit.setText("" + Converter.getCoinValueStr(wallet.getCost(), wallet.getCostCurrency()));
                costCurrencySpinner.setSelection(Utils.getIndex(costCurrencySpinner, wallet.getCostCurrency()));

                costCheckBox.setChecked(true);
                costEdit.setEnabled(true);
                costCurrencySpinner.setEnabled(true);
            }
            else {
                costCheckBox.setChecked(false);
                costEdit.setEnabled(false);
                costCurrencySpinner.setEnabled(false);
            }
        }

    }

    /**
     * Edit-mode save. It writes title, cost and cost currency to the existing wallet without
     * re-checking any API key, then closes the screen.
     */
    private void saveData() {

        // If beginTransaction throws, for example because a transaction is already open on this
        // Realm, the catch commits the open one and starts a fresh one.
        try {
            mRealm.beginTransaction();
        }
        catch (Exception e) {
            mRealm.commitTransaction();
            mRealm.beginTransaction();
        }

        // In edit mode, loadData has already closed the screen when no wallet had this id.
        Wallet wallet = mRealm.where(Wallet.class).equalTo("id", walletid).findFirst();
        wallet.setTitle(titleEdit.getText().toString());

        // Cost is kept only when the box is checked and the field is non-empty; otherwise it is
        // stored as 0, which loadData later reads as no cost.
        if (!costEdit.getText().toString().equals("") && costCheckBox.isChecked()) {
            double value = 0;

            // Parses with the default locale's number format, and NumberFormat.parse reads only
            // the leading number. For example, "1,5" is 1.5 under a comma-decimal locale, "1,500"
            // is 1500 under a US locale, and "12abc" is 12. Text that does not start with a number
            // throws ParseException and leaves value at 0.
            NumberFormat f = NumberFormat.getInstance();

            try {
                value = f.parse(costEdit.getText().toString()).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            wallet.setCost(value);
        }
        else {
            wallet.setCost(0);
        }

        // The currency is written even when cost is unchecked; the spinner then still holds its
        // last selection.
        wallet.setCostCurrency(costCurrencySpinner.getSelectedItem().toString());

        mRealm.commitTransaction();

        Toast.makeText(this, "Wallet Saved", Toast.LENGTH_SHORT).show();

        finish();
    }

    /**
     * Shows errMsg in the dialog_api_failure layout with a single OK button that only closes it.
     */
    private void showErrorDialog(String errMsg) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(WalletDetailsActivity.this);
        LayoutInflater factory = getLayoutInflater();

        final View view = factory.inflate(R.layout.dialog_api_failure, null);

        alertadd.setView(view);

        ((TextView)view.findViewById(R.id.tvErrorMessage)).setText(errMsg);

        alertadd.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertadd.show();

    }

    /**
     * Starts the asynchronous key check for the chosen exchange or pool. Results come back only
     * through OnApiKeyValidateResult, either from the adapter or from the error paths below.
     */
    private void validateExchangeApiKey() {
        // Whitespace is stripped and written back into the fields, so the values
        // OnApiKeyValidateResult later saves match the ones that were checked.
        apiKeyEdit.setText(apiKeyEdit.getText().toString().replaceAll("\\s+",""));
        secretEdit.setText(secretEdit.getText().toString().replaceAll("\\s+",""));

        if (walletType == Wallet.TYPE_EXCHANGE_API) {
            // Exchanges resolve the position through exchangeIndexMap and also pass the passphrase
            // field. Mining pools below index poolIds directly and pass no passphrase.
            final ExchangeAdapter exchangeAdapter = DataManager.getExchangeAdapter(this, exchangeIndexMap.get(exchangeSpinner.getSelectedItemPosition()), apiKeyEdit.getText().toString(), secretEdit.getText().toString(), edtPassphrase.getText().toString());
            // When no adapter is returned for this id, nothing happens: no dialog appears and no
            // result is reported.
            if (exchangeAdapter!=null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                // Not cancelable; every result path ends in OnApiKeyValidateResult, which
                // dismisses it unless the screen is gone.
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The adapter builds the balance request from the shared Retrofit instance; its
                // response doubles as the proof that the key works.
                Call<ResponseBody> call = exchangeAdapter.loadBalanceData(DataManager.getInstance().retrofit);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                        try {
                            // On a non-success HTTP status, body() is null. The resulting
                            // NullPointerException lands in the general catch below, which reports
                            // the server's error body instead.
                            String responseData  = response.body().string();
                            System.out.println(responseData);

                            if (exchangeAdapter!=null) {
                                // Hands the raw response text to the adapter, which decides
                                // validity and calls back through this activity as listener.
                                exchangeAdapter.validateApiKey(responseData, WalletDetailsActivity.this);
                            }


                        }catch (IOException e) {
                            OnApiKeyValidateResult(false,"Error, Please contact support.");
                            e.printStackTrace();
                        }catch (Exception e) {
                            // Reports the HTTP error body as the message. If that also fails to
                            // read, a fixed support message is shown instead.
                            try {
                                OnApiKeyValidateResult(false,response.errorBody().string());
                            }catch (Exception e2) {
                                e2.printStackTrace();
                                e.printStackTrace();
                                OnApiKeyValidateResult(false,"Error, Please contact support.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // Network-level failure such as no connection or a timeout; the exception
                        // text itself becomes the dialog message.
                        Log.e("onFailure", t.toString());
                        OnApiKeyValidateResult(false,t.toString());
                    }
                });
            }
        }
        else {
            // Same request flow as the exchange branch, but failures fall back to "Invalid
            // ApiKey." rather than a support message.
            if (walletType == Wallet.TYPE_MINING_WALLET) {
                final ExchangeAdapter exchangeAdapter = DataManager.getExchangeAdapter(this,
                        poolIds[exchangeSpinner.getSelectedItemPosition()],
                        apiKeyEdit.getText().toString(),
                        secretEdit.getText().toString());

                // In mining mode, secretEdit may be hidden and empty; it is still passed to the
                // adapter as is.
                if (exchangeAdapter != null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    Call<ResponseBody> call = exchangeAdapter.loadBalanceData(DataManager.getInstance().retrofit);

                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {
                                String responseData  = response.body().string();
                                System.out.println(responseData);

                                if (exchangeAdapter!=null) {
                                    exchangeAdapter.validateApiKey(responseData, WalletDetailsActivity.this);
                                }


                            }catch (IOException e) {
                                OnApiKeyValidateResult(false,"Invalid ApiKey.");
                                e.printStackTrace();
                            }catch (Exception e) {
                                try {
                                    OnApiKeyValidateResult(false,response.errorBody().string());
                                }catch (Exception e2) {
                                    e2.printStackTrace();
                                    e.printStackTrace();
                                    OnApiKeyValidateResult(false,"Invalid ApiKey.");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            Log.e("onFailure", t.toString());
                            OnApiKeyValidateResult(false,t.toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * Single exit point of every key check. On success it creates and saves a new Wallet from the
     * current form values; on failure it shows the error dialog and leaves the form for
     * correction.
     */
    @Override
    public void OnApiKeyValidateResult(boolean success, String errMsg) {

        // The screen was closed or rotated away while the check ran: its dialog and Realm are gone.
        if (destroyed) return;

        // Closes the dialog that validateExchangeApiKey opened; this relies on progressDialog
        // having been set before the request started.
        progressDialog.dismiss();

        if (success) {

            try {
                mRealm.beginTransaction();
            }
            catch (Exception e) {
                mRealm.commitTransaction();
                mRealm.beginTransaction();
            }

            //Save data
            Wallet wallet = mRealm.createObject(Wallet.class);
            // The new id is one more than the largest stored id. For example, stored ids 0, 1 and
            // 4 give 5. If the max query throws ArrayIndexOutOfBoundsException, the id stays 0.
            int id = 0;
            try {
                id = mRealm.where(Wallet.class).max("id").intValue() + 1;
            }
            catch (ArrayIndexOutOfBoundsException e) { }

            wallet.setId(id);

            // The stored exchange field holds an exchange id for exchange wallets and a pool id
            // for mining wallets. Any other type leaves it unset.
            if (walletType == Wallet.TYPE_EXCHANGE_API) {
                wallet.setExchange(exchangeIndexMap.get(exchangeSpinner.getSelectedItemPosition()));
            }
            else {
                if (walletType == Wallet.TYPE_MINING_WALLET) {
                    wallet.setExchange(poolIds[exchangeSpinner.getSelectedItemPosition()]);
                }
            }

            wallet.setTitle(titleEdit.getText().toString());

            wallet.setApiKey(apiKeyEdit.getText().toString());
            wallet.setSecret(secretEdit.getText().toString());
            wallet.setExpand(true);
            wallet.setWalletType(walletType);

            // An empty passphrase is not written, so wallets whose type shows no passphrase field
            // keep the model's default.
            if (!edtPassphrase.getText().toString().equals("")) {
                wallet.setPassphrase(edtPassphrase.getText().toString());
            }

            // Same parsing rule as saveData, except a ParseException here leaves cost unset rather
            // than explicitly 0.
            if (!costEdit.getText().toString().equals("") && costCheckBox.isChecked()) {
                try {
                    wallet.setCost(NumberFormat.getInstance().parse(costEdit.getText().toString()).doubleValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            wallet.setCostCurrency(costCurrencySpinner.getSelectedItem().toString());
            //Reset previous coin data from database
            RealmResults<Coin> results = mRealm.where(Coin.class).equalTo("exchangeid", id).findAll();
            // Coin rows are linked to wallets by exchangeid. Any rows already stored under the new
            // id are deleted inside the same transaction, so the new wallet starts with no coins.
            results.clear();

            // The wallet, its fields and the coin cleanup are committed together; nothing is
            // written on the failure branch.
            mRealm.commitTransaction();

            Toast.makeText(this, "Wallet Added", Toast.LENGTH_SHORT).show();

            // Logs the chosen exchange or pool by its spinner label as a SELECT_CONTENT analytics
            // event.
            Bundle bundle = new Bundle();
            exchangeSpinner.getSelectedItem().toString();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, exchangeSpinner.getSelectedItem().toString());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "select_exchange");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            finish();
        }
        else

        {
            // An empty message from the adapter is replaced by a default text, so the dialog never
            // shows blank.
            showErrorDialog(errMsg.equals("") ? "Invalid ApiKey." : errMsg);
        }
    }

    @Override
    public void onClick(View view) {
        // The Add button has two meanings: in edit mode it saves straight away, and in add mode it
        // runs the field checks before any network request.
        if (view.getId() == R.id.btnAdd) {


            if (isEditMode) {
                saveData();
            }
            else {
                // The checks are chained, so only the first missing field gets an error, in the
                // order title, key, secret, passphrase.
                if (titleEdit.getText().toString().trim().equals("")) {
                    titleEdit.setError("This field is required!");
                }
                else {
                    if (apiKeyEdit.getText().toString().trim().equals("")) {
                        apiKeyEdit.setError("This field is required!");
                    }
                    else {
                        // The secret is required only while its field is visible. Mining pools
                        // other than NiceHash hide it, so an address alone is enough for them.
                        if ((secretEdit.getVisibility() == View.VISIBLE) && (secretEdit.getText().toString().trim().equals(""))) {
                            secretEdit.setError("This field is required!");
                        }
                        else {
                            // The passphrase is required only when the selected position maps to
                            // Wallet.EXCHANGE_GDAX.
                            if (edtPassphrase.getText().toString().trim().equals("") && exchangeIndexMap.get(exchangeSpinner.getSelectedItemPosition()) == Wallet.EXCHANGE_GDAX) {
                                edtPassphrase.setError("This field is required!");
                            }
                            else  {
                                validateExchangeApiKey();
                            }
                        }
                    }
                }
            }
        }

        if (view.getId() == R.id.btnHowto) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);


            if (walletType == Wallet.TYPE_EXCHANGE_API) {
                // The help text is looked up by exchange id through exchangeIndexMap, while the
                // dialog title uses the position directly. For example, position 0 maps to
                // exchangeIds[0], and that id indexes exchangeHowtoStrings.
                String msg = getResources().getString(exchangeHowtoStrings[exchangeIndexMap.get(exchangeSpinner.getSelectedItemPosition())]);

                builder.setTitle("How to find the " + exchangeNames[exchangeSpinner.getSelectedItemPosition()] + " API Key?")
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
            }
            else {
                if (walletType == Wallet.TYPE_MINING_WALLET) {
                    // For pools, both the help text and the name are indexed by spinner position.
                    String msg = getResources().getString(poolHowtoStrings[exchangeSpinner.getSelectedItemPosition()]);

                    builder.setTitle("How to find the " + poolNames[exchangeSpinner.getSelectedItemPosition()] + " API Key?")
                            .setMessage(msg)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                }
            }

            // Records the help request in analytics whichever wallet type was active.
            StatisticManager.setFirebaseSelectedItem(this, "selected_menu", "How to find api api_key");
        }
    }

    /**
     * Sets up views, adapters and listeners, then applies the launch extras. The order matters:
     * exchangeIndexMap and both spinner adapters must exist before loadData runs, because loadData
     * selects positions in them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        // ButterKnife fills the @BindView fields; the other views are looked up by hand just
        // below.
        ButterKnife.bind(this);

        setTitle("New Wallet");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRealm = Realm.getDefaultInstance();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        exchangeSpinner = findViewById(R.id.spnExchange);
        costCurrencySpinner = findViewById(R.id.spnCostCurrency);

        titleEdit = findViewById(R.id.edtTitle);
        apiKeyEdit = findViewById(R.id.edtApiKey);
        secretEdit = findViewById(R.id.edtSecret);
        btnAdd = findViewById(R.id.btnAdd);
        costEdit = findViewById(R.id.edtCost);
        btnHowto = findViewById(R.id.btnHowto);
        layoutApi = findViewById(R.id.layoutApi);

        btnAdd.setOnClickListener(this);
        btnHowto.setOnClickListener(this);

        costCheckBox = findViewById(R.id.cbCost);

        // Keeps the cost field and currency spinner enabled exactly while the box is checked,
        // matching the states loadData sets directly.
        costCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    costEdit.setEnabled(true);
                    costCurrencySpinner.setEnabled(true);
                }
                else {
                    costEdit.setEnabled(false);
                    costCurrencySpinner.setEnabled(false);
                }
            }
        });

        // Position i maps to exchangeIds[i]. For example, position 0 gives
        // Wallet.EXCHANGE_BINANCE.
        for (int i = 0; i< exchangeIds.length; i++) {
            exchangeIndexMap.put(i, exchangeIds[i]);
        }


        //Cost Currency
        String[] currencies = getResources().getStringArray(R.array.currency_rate);
        List<String> currencyList = new ArrayList<>();

        // A USD user gets the full currency_rate array. Anyone else gets only their own currency
        // followed by USD; for example, EUR gives EUR, USD, BTC, ETH. BTC and ETH are appended in
        // both cases.
        String localCurrency = Converter.getUserLocalCurrency(this);
        if (localCurrency.equals("USD")) {
            currencyList = new ArrayList<>(Arrays.asList(currencies));
        }
        else {
            currencyList.add(localCurrency);
            currencyList.add("USD");
        }
        currencyList.add("BTC");
        currencyList.add("ETH");

        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, currencyList);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        costCurrencySpinner.setAdapter(currencyAdapter);

        ArrayAdapter<String> exchangeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, exchangeNames);
        exchangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        exchangeSpinner.setAdapter(exchangeAdapter);
        // Cost starts disabled; loadData re-enables it in edit mode when a positive cost is
        // stored.
        costCheckBox.setChecked(false);
        costEdit.setEnabled(false);
        costCurrencySpinner.setEnabled(false);


        // Without extras, walletType stays 0 and the exchange spinner setup is kept.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            walletType = extras.getInt("WALLET_TYPE");
            // The presence of WALLET_ID alone selects edit mode; its key fields are hidden because
            // only title and cost are editable.
            if (extras.containsKey("WALLET_ID")) {
                walletid = extras.getInt("WALLET_ID");
                isEditMode = true;

                exchangeSpinner.setEnabled(false);
                layoutApi.setVisibility(View.GONE);
                btnAdd.setText("Save");

                loadData();
                setTitle("Edit Wallet");
            }
            else {
                // The pool adapter replaces the exchange adapter only in add mode. In edit mode a
                // mining wallet keeps the exchange adapter, but loadData hides the spinner anyway.
                if (walletType == Wallet.TYPE_MINING_WALLET) {
                    tvExchangeTitle.setText("Mining Pool");
                    layoutCost.setVisibility(View.GONE);
                    layoutPassphrase.setVisibility(View.GONE);

                    ArrayAdapter<String> poolAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, poolNames);
                    poolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    exchangeSpinner.setAdapter(poolAdapter);
                }
            }
        }


        // Only add mode reacts to selection, so edit mode never overwrites the loaded title.
        if (!isEditMode) {
            exchangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (walletType == Wallet.TYPE_EXCHANGE_API) {
                        // Choosing an exchange overwrites the title with its name, replacing
                        // anything typed earlier.
                        titleEdit.setText(exchangeNames[i]);
                        btnHowto.setText(String.format(getResources().getString(R.string.how_to_find_apikey), exchangeNames[i]));

                        // These exchanges need an extra passphrase or user/client id
                        if (exchangeIndexMap.get(i)==Wallet.EXCHANGE_GDAX || exchangeIndexMap.get(i) == Wallet.EXCHANGE_CEX || exchangeIndexMap.get(i) == Wallet.EXCHANGE_BITSTAMP || exchangeIndexMap.get(i) == Wallet.EXCHANGE_QUADRIGA_CX) {
                            // Wallet.EXCHANGE_GDAX labels the extra field "Passphrase", while the
                            // other three exchanges in the list label it "User ID/Client ID".
                            if (exchangeIndexMap.get(i)!=Wallet.EXCHANGE_GDAX) {
                                tvPassphrase.setText("User ID/Client ID");
                            }
                            else {
                                tvPassphrase.setText("Passphrase");
                            }

                            layoutPassphrase.setVisibility(View.VISIBLE);
                        }
                        else {
                            layoutPassphrase.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if (walletType == Wallet.TYPE_MINING_WALLET) {

                            // Position 0 is titled "<name> Wallet" and every other pool "<name>
                            // Unpaid".
                            if (i != 0) {
                                titleEdit.setText(poolNames[i] + " Unpaid");
                            }
                            else {
                                titleEdit.setText(poolNames[i] + " Wallet");
                            }

                            btnHowto.setText(String.format(getResources().getString(R.string.how_to_find_apikey), poolNames[i]));

                            //nicehash
                            if (poolIds[i] == Wallet.MINING_NICEHASH) {
                                // NiceHash shows two fields, an API ID in apiKeyEdit and an API
                                // Key in secretEdit; every other pool shows a single Address
                                // field.
                                tvAttribute1.setText("API ID");
                                tvAttribute2.setText("API Key");
                                tvAttribute2.setVisibility(View.VISIBLE);
                                secretEdit.setVisibility(View.VISIBLE);
                            }
                            else {
                                tvAttribute1.setText("Address");
                                tvAttribute2.setVisibility(View.GONE);
                                secretEdit.setVisibility(View.GONE);
                            }

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);





    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu in add mode, so the remove action exists only when
        // editing.
        if (!isEditMode) {
            return false;
        }
        else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.walletdetails_menu, menu);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Set before the Realm is closed, so any key check that answers later returns early in
        // OnApiKeyValidateResult instead of touching closed state.
        destroyed = true;
        mRealm.close();
    }

    @Override
    public void onItemClick(Object item, int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.remove:

                // Removal goes through a confirmation dialog; choosing "no" only closes it.
                new AlertDialog.Builder(WalletDetailsActivity.this)
                .setTitle("Remove exchange")
                        .setMessage("Do you really want to remove " + titleEdit.getText() + "?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Deletion is delegated to DataManager by walletid; the screen
                                // then reports it and closes.
                                DataManager.getInstance().removeWallet(walletid);

                                Toast.makeText(WalletDetailsActivity.this, titleEdit.getText() + " has been removed", Toast.LENGTH_SHORT).show();

                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();

                break;

            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:


                onBackPressed();
                break;
            default:
                break;
        }

        // Returns true for every item, including ones no case handles.
        return true;
    }
}
