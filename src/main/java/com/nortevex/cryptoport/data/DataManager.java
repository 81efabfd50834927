/*
 * Tracks coin holdings across user wallets in Realm and turns them into CViewItem rows for the
 * wallet list, pie chart, market-cap list and ticker screens. Network refreshes store results in
 * Realm from Retrofit callbacks: the coin listing, currency rates, token addresses and per-wallet
 * balances. Listeners are notified afterwards, and the view builders read whatever was stored
 * last. Display choices come from the "CoinPort" SharedPreferences file. Instance methods share
 * the singleton's mRealm, while static helpers call Realm.getDefaultInstance() themselves. The
 * stored coin and wallet totals that the list builders sort and divide by are rewritten by
 * updateWallet, updateManualWallet and updatePrivateWallet, so those run first when fresh totals
 * are wanted.
 */
package com.nortevex.cryptoport.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.apiadapter.BTCMarketApiAdapter;
import com.nortevex.cryptoport.apiadapter.BXApiAdapter;
import com.nortevex.cryptoport.apiadapter.BinanceApiAdapter;
import com.nortevex.cryptoport.apiadapter.BitbayApiAdapter;
import com.nortevex.cryptoport.apiadapter.BitcoinIndonesiaApiAdapter;
import com.nortevex.cryptoport.apiadapter.BitfinexApiAdapter;
import com.nortevex.cryptoport.apiadapter.BitgrailApiAdapter;
import com.nortevex.cryptoport.apiadapter.BithumbApiAdapter;
import com.nortevex.cryptoport.apiadapter.BitstampApiAdapter;
import com.nortevex.cryptoport.apiadapter.BittrexApiAdapter;
import com.nortevex.cryptoport.apiadapter.BleutradeApiAdapter;
import com.nortevex.cryptoport.apiadapter.CEXApiAdapter;
import com.nortevex.cryptoport.apiadapter.CoinBaseApiAdapter;
import com.nortevex.cryptoport.apiadapter.CoinOneApiAdapter;
import com.nortevex.cryptoport.apiadapter.CoincheckApiAdapter;
import com.nortevex.cryptoport.apiadapter.CryptopiaApiAdapter;
import com.nortevex.cryptoport.apiadapter.ExchangeAdapter;
import com.nortevex.cryptoport.apiadapter.ExmoApiAdapter;
import com.nortevex.cryptoport.apiadapter.GDaxApiAdapter;
import com.nortevex.cryptoport.apiadapter.GateioApiAdapter;
import com.nortevex.cryptoport.apiadapter.HitbtcApiAdapter;
import com.nortevex.cryptoport.apiadapter.KoinexApiAdapter;
import com.nortevex.cryptoport.apiadapter.KrakenApiAdapter;
import com.nortevex.cryptoport.apiadapter.KucoinApiAdapter;
import com.nortevex.cryptoport.apiadapter.LiquiApiAdapter;
import com.nortevex.cryptoport.apiadapter.LivecoinApiAdapter;
import com.nortevex.cryptoport.apiadapter.MercadoBitcoinApiAdapter;
import com.nortevex.cryptoport.apiadapter.Mining.EthermineApiAdapter;
import com.nortevex.cryptoport.apiadapter.Mining.EthermineETCApiAdapter;
import com.nortevex.cryptoport.apiadapter.Mining.EthpoolApiAdapter;
import com.nortevex.cryptoport.apiadapter.Mining.FlypoolApiAdapter;
import com.nortevex.cryptoport.apiadapter.Mining.NicehashApiAdapter;
import com.nortevex.cryptoport.apiadapter.OKExApiAdapter;
import com.nortevex.cryptoport.apiadapter.PoloniexApiAdapter;
import com.nortevex.cryptoport.apiadapter.QuadrigaCXApiAdapter;
import com.nortevex.cryptoport.apiadapter.QuoinexApiAdapter;
import com.nortevex.cryptoport.apiadapter.WexApiAdapter;
import com.nortevex.cryptoport.apiadapter.YobitApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.ChainSoApiAdapter;
import com.nortevex.cryptoport.apiservice.PublicApi;
import com.nortevex.cryptoport.listener.OnRefreshListener;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.CoinMarketData;
import com.nortevex.cryptoport.model.CurrencyRate;
import com.nortevex.cryptoport.model.TokenAddress;
import com.nortevex.cryptoport.model.Wallet;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Both the public constructor and getInstance() create objects; getInstance keeps one shared
 * object, and most instance methods are called on it. Static methods never touch mRealm. Realm
 * instances are confined to the thread that opened them, so mRealm belongs to the thread that
 * first created the shared object.
 */
public class DataManager {

    /**
     * Values of the global currency view, stored as an int under "UserCurrencyViewState".
     * getNextCurrencyViewState cycles only through 0, 1 and 2. getCurrenCurrencyViewStr maps 1 to
     * "BTC", 2 to "USD", 0 to the user's local currency and every other value, including 4, 5 and
     * 9, to an empty string.
     */
    public static final int CURRENCY_VIEWSTATE_LOCAL = 0;
    public static final int CURRENCY_VIEWSTATE_BTC = 1;
    public static final int CURRENCY_VIEWSTATE_USD = 2;
    public static final int CURRENCY_VIEWSTATE_MARKET_CAP = 4;
    public static final int CURRENCY_VIEWSTATE_VOLUME = 5;
    public static final int CURRENCY_VIEWSTATE_NATIVE = 9;
    /**
     * One Retrofit object shared by every DataManager and every exchange adapter given it through
     * loadBalanceData. It is built the first time any constructor runs.
     */
    public static Retrofit retrofit = null;
    /**
     * Holds the object returned by getInstance(); it is created on first use and then reused.
     */
    private static DataManager instance = null;

    /**
     * Retrofit refuses to build without a base URL; the requests issued directly in this class
     * each pass their own full address to getDataFromPublicApi.
     */
    public static final String BASE_URL = "https://bx.in.th/api/";

    /**
     * The Realm opened by this object's constructor. The network callbacks reopen it only if it
     * has become null.
     */
    private Realm mRealm;

    public DataManager() {
        // Opens the default Realm on the constructing thread. The code here never closes this
        // instance.
        mRealm = Realm.getDefaultInstance();

        // The static field is checked so that only the first constructor call builds the client.
        // No converter factory is added, so the requests made here come back as raw ResponseBody
        // text that is then parsed with org.json.
        if (retrofit == null) {
            /* Initialize an OkHttpClient */
            OkHttpClient okHttpClient = new OkHttpClient();

            /* create retrofit object */
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .build();
        }
    }

    /**
     * Adds one coin row to the wallet whose id is walletId. Type 2 coins also store the address
     * and sync their balance inside the same transaction. Type 1 wallets get their totals
     * recomputed after the commit.
     */
    public static void addCoin(Context context, int walletId, int walletType, String coinName, double total, double avgCost, String costCurrency, String address, String tokenAddress, String coinId) {
        // The BTC value is computed first because getTotalLocalCurrency takes it as its last
        // argument and derives the local value from it.
        double totalBTC = Converter.getTotalBTC(context, Wallet.EXCHANGE_COINMARKETCAP, coinName, null, total);
        double totalLocal = Converter.getTotalLocalCurrency(context, Wallet.EXCHANGE_COINMARKETCAP, coinName, total, totalBTC);


        // beginTransaction throws if this thread's Realm is already inside a transaction. The
        // fallback commits that open transaction and starts a fresh one, so earlier pending writes
        // are saved first rather than lost.
        try {
            Realm.getDefaultInstance().beginTransaction();
        } catch (Exception ee) {
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().beginTransaction();
        }
        // The row is created before the id is computed, so the max("id") query below already
        // counts the new row, whose id is still 0.
        Coin coin = Realm.getDefaultInstance().createObject(Coin.class);
        int localId = 0;
        try {
            // The next id is the largest stored id plus one. If coins with ids up to 5 exist, the
            // new coin gets 6; if this new row is the only coin, the max is its own 0 and the id
            // becomes 1.
            localId = Realm.getDefaultInstance().where(Coin.class).max("id").intValue() + 1;
        } catch (ArrayIndexOutOfBoundsException aioe) {
            //Need to handle this exception
        }
        coin.setId(localId);

        // A caller-supplied coin id wins; otherwise the id is looked up from the coin name against
        // the EXCHANGE_COINMARKETCAP listing.
        if (coinId != null)
            coin.setCoinid(coinId);
        else coin.setCoinid(Converter.getCMCCoinId(coinName, Wallet.EXCHANGE_COINMARKETCAP));
        coin.setAvgCost(avgCost);
        coin.setTitle(coinName);
        coin.setTotal(total);
        coin.setTotalBTC(totalBTC);
        coin.setTotalLocalCurentcy(totalLocal);
        coin.setCostCurrency(costCurrency);
        coin.setWalletType(walletType);

        // Net cost is only set when an average cost was given. For example, avgCost 200 with total
        // 3 stores a net cost of 600; an avgCost of 0 leaves the net cost at its default.
        if (coin.getAvgCost() != 0)
            coin.setNetCost(coin.getAvgCost() * total);
        if (tokenAddress != null) coin.setTokenAddress(tokenAddress);

        coin.setExchangeid(walletId);
        // Private-wallet coins keep their address, and syncBalance runs while the transaction is
        // still open, so any balance it writes to this managed coin is saved by the commit below.
        if (walletType == Wallet.TYPE_PRIVATE_WALLET) {
            coin.setAddress(address);
            Coin.syncBalance(coin);
        }
        // Committing here ends this method's writes before updateManualWallet opens its own
        // transaction on the shared instance.
        Realm.getDefaultInstance().commitTransaction();

        // Only manual-input wallets get their coin and wallet totals recomputed immediately. The
        // wallet is looked up by the same id that was stored in the coin's exchangeid.
        if (walletType == Wallet.TYPE_MANUAL_INPUT) {
            String currentLocalCurrency = Converter.getUserLocalCurrency(context);
            Wallet wallet = Realm.getDefaultInstance().where(Wallet.class).equalTo("id", walletId).findFirst();
            if (wallet != null) {
                getInstance().updateManualWallet(context, wallet, currentLocalCurrency);
            }
        }

    }

    /**
     * Creates a new expanded wallet with the next free id (largest wallet id plus one, counted
     * after the row is created, as in addCoin) and an empty coin list.
     */
    public static void addEditableWallet(String name, int walletType) {

        Realm mRealm = Realm.getDefaultInstance();
        try {
            mRealm.beginTransaction();
        } catch (Exception ee) {
            mRealm.commitTransaction();
            mRealm.beginTransaction();
        }
        Wallet wallet = mRealm.createObject(Wallet.class);
        int localId = 0;
        try {
            localId = mRealm.where(Wallet.class).max("id").intValue() + 1;
        } catch (ArrayIndexOutOfBoundsException aioe) {
            //Need to handle this exception
        }
        // New wallets start expanded, so getCViewItemWalletList shows their coin rows and add-coin
        // row straight away.
        wallet.setExpand(true);
        wallet.setId(localId);
        wallet.setTitle(name);
        wallet.setWalletType(walletType);

        // Coins link to wallets only through exchangeid. Any coin rows already carrying the new id
        // are deleted so the new wallet starts with no coins.
        RealmResults<Coin> coinRealmResults = mRealm.where(Coin.class).equalTo("exchangeid", localId).findAll();

        coinRealmResults.clear();

        mRealm.commitTransaction();
    }

    /**
     * Returns the stored currency view, defaulting to CURRENCY_VIEWSTATE_LOCAL (0) when nothing
     * has been saved.
     */
    public static int getCurrencyViewState(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        return sharedPref.getInt("UserCurrencyViewState", CURRENCY_VIEWSTATE_LOCAL);
    }

    /**
     * Convenience overload for adapters that need no passphrase; it passes an empty uid.
     */
    public static ExchangeAdapter getExchangeAdapter(Context context, int id, String apiKey, String apiSecret) {
        return getExchangeAdapter(context, id, apiKey, apiSecret, "");
    }

    /**
     * Maps a Wallet exchange or mining id to a new adapter built with the given credentials. An id
     * that matches no branch returns null, which updateExchangesData skips.
     */
    public static ExchangeAdapter getExchangeAdapter(Context context, int id, String apiKey, String apiSecret, String uid) {

        ExchangeAdapter exchangeAdapter = null;
        if (id == Wallet.EXCHANGE_BX) {
            exchangeAdapter = new BXApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_POLONIEX) {
            exchangeAdapter = new PoloniexApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_BITREX) {
            exchangeAdapter = new BittrexApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_CRYPTOPIA) {
            exchangeAdapter = new CryptopiaApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_BITFINEX) {
            exchangeAdapter = new BitfinexApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_BITHUMB) {
            exchangeAdapter = new BithumbApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_HITBTC) {
            exchangeAdapter = new HitbtcApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_YOBIT) {
            exchangeAdapter = new YobitApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_COINCHECK) {
            exchangeAdapter = new CoincheckApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_KRAKEN) {
            exchangeAdapter = new KrakenApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_COINBASE) {
            exchangeAdapter = new CoinBaseApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_GDAX) {
            exchangeAdapter = new GDaxApiAdapter(context, apiKey, apiSecret);
            // For some exchanges the uid argument is handed to the adapter as a passphrase.
            // getInstance callers pass the wallet's stored passphrase here.
            exchangeAdapter.setPassphrase(uid);
        } else if (id == Wallet.EXCHANGE_KUCOIN) {
            exchangeAdapter = new KucoinApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_BINANCE) {
            exchangeAdapter = new BinanceApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_BTCMARKET) {
            exchangeAdapter = new BTCMarketApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_LIQUI) {
            exchangeAdapter = new LiquiApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_CEX) {
            exchangeAdapter = new CEXApiAdapter(context, apiKey, apiSecret);
            exchangeAdapter.setPassphrase(uid);
        } else if (id == Wallet.EXCHANGE_EXMO) {
            exchangeAdapter = new ExmoApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_BITCOININDONESIA) {
            exchangeAdapter = new BitcoinIndonesiaApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_MERCADO) {
            exchangeAdapter = new MercadoBitcoinApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_LIVECOIN) {
            exchangeAdapter = new LivecoinApiAdapter(context, apiKey, apiSecret);
            exchangeAdapter.setPassphrase(uid);
        } else if (id == Wallet.EXCHANGE_BITGRAIL) {
            exchangeAdapter = new BitgrailApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_BITSTAMP) {
            exchangeAdapter = new BitstampApiAdapter(context, apiKey, apiSecret);
            exchangeAdapter.setPassphrase(uid);
        } else if (id == Wallet.EXCHANGE_GATEIO) {
            exchangeAdapter = new GateioApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_OKEX) {
            exchangeAdapter = new OKExApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_BLEUTRADE) {
            exchangeAdapter = new BleutradeApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_QUADRIGA_CX) {
            exchangeAdapter = new QuadrigaCXApiAdapter(context, apiKey, apiSecret);
            exchangeAdapter.setPassphrase(uid);
        } else if (id == Wallet.EXCHANGE_BITBAY) {
            exchangeAdapter = new BitbayApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_QUOINEX) {
            exchangeAdapter = new QuoinexApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.EXCHANGE_WEX) {
            exchangeAdapter = new WexApiAdapter(context, apiKey, apiSecret);
            exchangeAdapter.setPassphrase(uid);
        } else if (id == Wallet.MINING_NICEHASH) {
            exchangeAdapter = new NicehashApiAdapter(context, apiKey, apiSecret);
        } else if (id == Wallet.MINING_ETHERMINE) {
            // The mining-pool adapters below are built from the apiKey alone; apiSecret and uid
            // are ignored for them.
            exchangeAdapter = new EthermineApiAdapter(context, apiKey);
        } else if (id == Wallet.MINING_ETHERMINE_ETC) {
            exchangeAdapter = new EthermineETCApiAdapter(context, apiKey);
        } else if (id == Wallet.MINING_ETHPOOL) {
            exchangeAdapter = new EthpoolApiAdapter(context, apiKey);
        } else if (id == Wallet.MINING_FLYPOOL) {
            exchangeAdapter = new FlypoolApiAdapter(context, apiKey);
        }
        return exchangeAdapter;
    }


    /**
     * Lazily creates the shared object. The first call therefore opens its Realm on whichever
     * thread makes that call.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }


    /**
     * Advances the global currency view and saves it. From 0 it moves to 1 (BTC). From 1 it moves
     * to 2 (USD), unless the local currency is "USD", in which case it wraps to 0, because local
     * and USD would show the same thing. From 2 it goes to 3, which exceeds USD and wraps to 0.
     */
    public static int getNextCurrencyViewState(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        int currencyViewState = sharedPref.getInt("UserCurrencyViewState", CURRENCY_VIEWSTATE_LOCAL);
        currencyViewState++;
        if (currencyViewState > CURRENCY_VIEWSTATE_BTC && Converter.getUserLocalCurrency(context).equals("USD")) currencyViewState = CURRENCY_VIEWSTATE_LOCAL;
        if (currencyViewState > CURRENCY_VIEWSTATE_USD) currencyViewState = CURRENCY_VIEWSTATE_LOCAL;

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("UserCurrencyViewState", currencyViewState);
        // commit() writes synchronously, so the new state is stored before the value is returned.
        editor.commit();

        return currencyViewState;
    }

    /**
     * Every preference read and write in this class uses this same private "CoinPort" file.
     */
    public static SharedPreferences getSharedPref(Context context) {

        return context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
    }

    /**
     * Reads the quote currency chosen for one exchange's ticker, stored per exchange id under
     * "UserTickerCurrencyViewState" plus the id, with "USD" as the default.
     */
    public static String getTickerCurrencyViewState(Context context, int exchangeId) {
        SharedPreferences sharedPref = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        String currencyViewStatus = sharedPref.getString("UserTickerCurrencyViewState" + exchangeId, "USD");
        ArrayList<String> currencyList = getInstance().getCurrencys(context, exchangeId);
        // A stored value the exchange does not offer falls back to the first entry of
        // getCurrencys, except for the special "Market Cap" and "Volume" views. For an exchange id
        // that reaches getCurrencys' final branch, the default "USD" becomes "THB".
        if (!currencyList.contains(currencyViewStatus) && currencyList.size() > 0 && !currencyViewStatus.equals("Market Cap") && !currencyViewStatus.equals("Volume")) {
            currencyViewStatus = currencyList.get(0);
        }
        return currencyViewStatus;
    }

    /**
     * Returns the stored ticker exchange id, or -1 if none has been saved.
     */
    public static int getTickerCurrentExchange(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        return sharedPref.getInt("UserTickerCurrentExchange", -1);
    }

    /**
     * Read-and-clear flag: the first call ever returns true and stores false, so every later call
     * returns false. updateCoinData uses it to choose starting favourites once.
     */
    public static boolean isFirstLoadCoinData(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        boolean isFirstLoadCoinData = sharedPref.getBoolean("UserIsFirstLoadCoinData", true);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("UserIsFirstLoadCoinData", false);
        editor.commit();
        return isFirstLoadCoinData;
    }

    /**
     * Builds a price table per exchange: each id in Wallet.marketPriceExchangeIds except
     * EXCHANGE_COINMARKETCAP maps to that exchange's "primary/secondary" to last-price map, read
     * through mRealm.
     */
    private HashMap<Integer, HashMap<String, Double>> loadCoinMarketData(Context context) {

        HashMap<Integer, HashMap<String, Double>> localBtcMarketData = new HashMap<>();

        for (int i = 0; i < Wallet.marketPriceExchangeIds.length; i++) {
            if (Wallet.marketPriceExchangeIds[i] != Wallet.EXCHANGE_COINMARKETCAP) {
                localBtcMarketData.put(Wallet.marketPriceExchangeIds[i], loadCoinMarketPrice(context, mRealm, Wallet.marketPriceExchangeIds[i]));
            }
        }

        return localBtcMarketData;
    }

    /**
     * Looks up one pair in a table from loadCoinMarketData. The key is primaryCurrency + "/" +
     * secondaryCurrency; for example, "BTC" and "ETH" look up "BTC/ETH". A missing exchange or a
     * missing pair returns 0.
     */
    private double loadMarketCoinPrice(HashMap<Integer, HashMap<String, Double>> localBtcMarketData, int exchange, String primaryCurrency, String secondaryCurrency) {
        if (!localBtcMarketData.containsKey(exchange)) {
            return 0;
        }
        HashMap<String, Double> localMarketData = localBtcMarketData.get(exchange);

        String key = primaryCurrency + "/" + secondaryCurrency;

        if (localMarketData.containsKey(key)) {
            return localMarketData.get(key);
        } else return 0;
    }

    /**
     * Writes one preference of a supported boxed type. Values of any other type, or null, match no
     * branch, so the commit writes nothing new.
     */
    public static void saveUserProperty(Context context, String key, Object data) {
        SharedPreferences sharedPref = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        }

        if (data instanceof String) {
            editor.putString(key, (String) data);
        }

        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        }

        // Preferences have no double type, so Double values are stored as float and lose
        // precision; they must be read back with getFloat.
        if (data instanceof Double) {
            editor.putFloat(key, ((Double) data).floatValue());
        }

        editor.commit();
    }

    /**
     * Stores the ticker view for one exchange under the same per-exchange key that
     * getTickerCurrencyViewState reads.
     */
    public static void setTickerCurrencyViewState(Context context, int exchange, String currentCurrecyView) {
        SharedPreferences sharedPref = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // A label such as "Price USD" is reduced to the word after "Price", giving "USD". "Market
        // Cap" splits into two words, but its first word is not "Price", so it is stored whole,
        // which lets getTickerCurrencyViewState recognise it.
        String priceCurrencyStr = currentCurrecyView.split(" ").length > 1 && currentCurrecyView.split(" ")[0].equals("Price") ? currentCurrecyView.split(" ")[1] : currentCurrecyView;
        editor.putString("UserTickerCurrencyViewState" + exchange, priceCurrencyStr);
        editor.commit();
    }

    /**
     * Saves which exchange the ticker screen shows; getTickerCurrentExchange reads it back.
     */
    public static void setTickerCurrentExchange(Context context, int exchangeId) {
        SharedPreferences sharedPref = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("UserTickerCurrentExchange", exchangeId);
        editor.commit();

    }

    /**
     * Recomputes each coin's BTC and local value from the EXCHANGE_COINMARKETCAP prices and writes
     * the summed totals onto the wallet, all inside one transaction on mRealm.
     */
    private void updateManualWallet(Context context, Wallet wallet, String currentLocalCurrency) {
        try {
            // Same open-transaction fallback as elsewhere, but if even commit-and-begin fails the
            // method returns without touching any totals.
            mRealm.beginTransaction();
        } catch (Exception e1) {
            try {
                mRealm.commitTransaction();
                mRealm.beginTransaction();
            } catch (Exception e) {
                return;
            }
        }
        try {
            // Coins belong to a wallet through exchangeid matching the wallet's id.
            RealmResults<Coin> coins = mRealm.where(Coin.class).equalTo("exchangeid", wallet.getId()).findAllSorted("totalLocalCurentcy", Sort.DESCENDING);
            double totalLocal = 0;
            double totalBTC = 0;
            double totalNet = 0;

            if (coins != null) {
                for (int i = 0; i < coins.size(); i++) {

                    Coin coin = coins.get(i);

                    // Both conversions use the coin's stored coinid as well as its title.
                    double coinBTCTotal = Converter.getTotalBTC(context, Wallet.EXCHANGE_COINMARKETCAP, coin.getTitle(), coin.getCoinid(), coin.getTotal());
                    double coinLocalTotal = Converter.getTotalLocalCurrency(context, Wallet.EXCHANGE_COINMARKETCAP, coin.getTitle(), coin.getCoinid(), coin.getTotal());

                    coin.setTotalBTC(coinBTCTotal);
                    coin.setTotalLocalCurentcy(coinLocalTotal);

                    totalLocal += coinLocalTotal;
                    totalBTC += coinBTCTotal;
                    if (coin.getCostCurrency() != null && coin.getNetCost() != 0 && coin.getCostCurrency().equals(currentLocalCurrency))
                        totalNet += coin.getNetCost();
                }
            }
            // The wallet totals are the plain sums of the coin values just computed. For example,
            // coins worth 100 and 250 in local currency give a wallet total of 350.
            wallet.setTotalLocalCurentcy(totalLocal);
            wallet.setTotalBTC(totalBTC);

            mRealm.commitTransaction();
        } catch (Exception e) {

        }
    }

    /**
     * Like updateManualWallet, but for private wallets it first refreshes each coin's balance with
     * syncBalance. If the open-transaction fallback itself fails, the exception reaches the caller
     * instead of returning quietly.
     */
    private void updatePrivateWallet(Context context, Wallet wallet, String currentLocalCurrency) {
        try {
            mRealm.beginTransaction();
        } catch (Exception e1) {
            mRealm.commitTransaction();
            mRealm.beginTransaction();
        }
        RealmResults<Coin> coins = mRealm.where(Coin.class).equalTo("exchangeid", wallet.getId()).findAllSorted("totalLocalCurentcy", Sort.DESCENDING);
        double totalLocal = 0;
        double totalBTC = 0;
        double totalNet = 0;

        if (coins != null) {
            for (int i = 0; i < coins.size(); i++) {

                Coin coin = coins.get(i);
                // The balance is synced before the values are computed, so the BTC and local
                // totals below use the refreshed amount.
                if (wallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {
                    Coin.syncBalance(coin);
                }
                double coinBTCTotal = Converter.getTotalBTC(context, Wallet.EXCHANGE_COINMARKETCAP, coin.getTitle(), coin.getCoinid(), coin.getTotal());
                // This overload derives the local value from the BTC value just computed, as
                // addCoin does, rather than from the coin id.
                double coinLocalTotal = Converter.getTotalLocalCurrency(context, Wallet.EXCHANGE_COINMARKETCAP, coin.getTitle(),  coin.getTotal(), coinBTCTotal);

                coin.setTotalBTC(coinBTCTotal);
                coin.setTotalLocalCurentcy(coinLocalTotal);

                totalLocal += coinLocalTotal;
                totalBTC += coinBTCTotal;
                if (coin.getCostCurrency() != null && coin.getCostCurrency().equals(currentLocalCurrency))
                    totalNet += coin.getNetCost();
            }
        }
        wallet.setTotalLocalCurentcy(totalLocal);
        wallet.setTotalBTC(totalBTC);

        try {
            mRealm.commitTransaction();
        } catch (Exception e) {

        }
    }

    /**
     * Fills one view row's price and total strings in the current view currency. It also stores
     * the numeric total in that currency (values) and a separate USD total (totalUsd), which the
     * pie chart uses for shares, filtering and sorting.
     */
    private void updateTotal(Context context, int exchangeid, CViewItem targetItem, Coin coin, double coinTotal, int currencyViewState, String currencyView, double localcurrencyRate) {

        String currenCurrencyViewStr = getCurrenCurrencyViewStr(currencyViewState, currencyView);
        double coinPrice = Coin.getCoinPrice(context, coin, exchangeid, currenCurrencyViewStr, currencyView, localcurrencyRate);
        double coinTotalPrice = Coin.getTotal(context, coin, coinTotal, currenCurrencyViewStr, coinPrice, currencyView, localcurrencyRate);
        // The USD figure is computed independently of the view currency, so pie percentages stay
        // comparable whichever view is active.
        double coinUSDTotalPrice = Coin.getTotal(context, coin, coinTotal, "USD" ,  Coin.getCoinPrice(context, coin, exchangeid, "USD", currencyView, localcurrencyRate), currencyView, localcurrencyRate);

        targetItem.lastprice = Converter.getCoinValueStr(coinPrice, currenCurrencyViewStr);
        targetItem.total = Converter.getCoinValueStr(coinTotalPrice, currenCurrencyViewStr) + " " + currenCurrencyViewStr;
        targetItem.values = coinTotalPrice;
        targetItem.totalUsd = coinUSDTotalPrice;

        targetItem.headerCurrency = currenCurrencyViewStr;
    }

    /**
     * Builds the market-cap screen: a header row followed by one COIN row per listing entry whose
     * symbol contains searchText, ignoring case, in ascending rank order.
     */
    public ArrayList<CViewItem> getCViewItemMarketCapList(Context context, ArrayList<CViewItem> coinList, String searchText) {
        getCurrencyViewState(context);

        ArrayList<Wallet> walletArrayList = new ArrayList<>(mRealm.where(Wallet.class).findAll());
        Log.d("onCreate", walletArrayList.toString());

        coinList.clear();

        CViewItem headerViewItem = new CViewItem(CViewItem.HEADER, -1, "Total", "0 USD");
        coinList.add(headerViewItem);

        // Copying into an ArrayList gives a plain list to iterate instead of the live
        // RealmResults.
        ArrayList<CoinData> coinDatas = new ArrayList<>(mRealm.where(CoinData.class).contains("symbol", searchText, Case.INSENSITIVE).findAllSorted("rank", Sort.ASCENDING));

        for (CoinData coinData : coinDatas) {
            CViewItem coinViewItem = new CViewItem(CViewItem.COIN, 1, coinData.getSymbol(), "");
            try {

                coinViewItem.coinid = coinData.getId();
                coinViewItem.percentChange24h = coinData.getPercentChange24h();
                // The BTC price shows six decimals; the market cap is shown in millions with two
                // decimals. For example, 1,234,000,000 USD becomes "1,234.00".
                coinViewItem.lastprice = String.format("%1$,.6f", coinData.getPriceBtc());
                coinViewItem.marketcap = String.format("%1$,.2f", coinData.getMarketCapUsd() / 1000000);
                coinViewItem.rank = coinData.getRank();
                coinViewItem.isFaverite = coinData.getIsFaverite();
            } catch (Exception e) {
                e.printStackTrace();
            }
            coinList.add(coinViewItem);
        }
        return coinList;
    }

    /**
     * Builds the pie-chart list by merging the same coin across all wallets into one row. It then
     * sets each row's share of the summed USD value, drops small rows if the user asked for that,
     * and sorts by USD value, largest first.
     */
    public ArrayList<CViewItem> getCViewItemPieChartData(Context context, ArrayList<CViewItem> coinList, int currencyViewState) {

        ArrayList<Wallet> walletArrayList = new ArrayList<>(mRealm.where(Wallet.class).findAll());
        Log.d("onCreate", walletArrayList.toString());

        String currencyView = Converter.getUserLocalCurrency(context);
        // The hide-small preference and its USD threshold default to off and 1.
        boolean hideSmallPriceCoin = getSharedPref(context).getBoolean("UserHideSmallValueCoins", false);
        int hideSmallPriceCoinValueUSD = getSharedPref(context).getInt("UserHideSmallValueCoinsIfValueUSD", 1);

        HashMap<String,CViewItem> coinPortfolioMap = new HashMap<>();

        coinList.clear();

        // BTC's listing row is needed to express 24h change relative to BTC in the BTC view.
        CoinData btcCoinData = mRealm.where(CoinData.class).equalTo("symbol", "BTC").findFirst();

        getSharedPref(context).getInt("UserPriceSource", -1);
        double localcurrencyRate = getLocalcurrencyRate(context);

        for (Wallet wallet : walletArrayList) {
            RealmResults<Coin> coins = mRealm.where(Coin.class).equalTo("exchangeid", wallet.getId()).findAllSorted("totalLocalCurentcy", Sort.DESCENDING);
            if (coins != null) {
                for (Coin coin : coins) {

                    // Rows are merged under the listing-style coin name returned for this wallet's
                    // exchange, so the same asset held on different exchanges can share one row.
                    String coinName = Converter.getCMCCoinName(wallet.getExchange(), coin.getTitle());

                    CoinData coinData = Coin.getCoinData(coin, wallet.getExchange());

                    // For a repeat coin, the amount and stored local value are added on, and
                    // updateTotal then recomputes the price and totals from the combined amount.
                    if (coinPortfolioMap.containsKey(coinName)) {
                        coinPortfolioMap.get(coinName).values += coin.getTotalLocalCurentcy();
                        coinPortfolioMap.get(coinName).amount += coin.getTotal();
                        updateTotal(context, wallet.getExchange(), coinPortfolioMap.get(coinName), coin, coinPortfolioMap.get(coinName).amount, currencyViewState, currencyView, localcurrencyRate);
                        if (coin.getAvgCost() != 0) {

                            // Costs are combined only while every merged coin shares one cost
                            // currency. For example, 500 USD plus 300 USD gives a cost of 800; a
                            // second coin costed in EUR clears the cost and profit to 0 and sets
                            // costCurrency to null.
                            if (coinPortfolioMap.get(coinName).costCurrency == null) {
                                coinPortfolioMap.get(coinName).costCurrency = coin.getCostCurrency();
                                coinPortfolioMap.get(coinName).cost = coin.getNetCost();
                                coinPortfolioMap.get(coinName).profit = coin.getProfitLoss(coinPortfolioMap.get(coinName).costCurrency, coin.getTotalCostCurrency(), currencyView, localcurrencyRate);
                            } else {
                                if (!coinPortfolioMap.get(coinName).costCurrency.equals(coin.getCostCurrency())) {
                                    coinPortfolioMap.get(coinName).costCurrency = null;
                                    coinPortfolioMap.get(coinName).cost = 0;
                                    coinPortfolioMap.get(coinName).profit = 0;
                                } else {
                                    coinPortfolioMap.get(coinName).cost = (coinPortfolioMap.get(coinName).cost) + coin.getNetCost();
                                    coinPortfolioMap.get(coinName).profit = (coinPortfolioMap.get(coinName).profit) + coin.getProfitLoss(coinPortfolioMap.get(coinName).costCurrency, coin.getTotalCostCurrency(), currencyView, localcurrencyRate);
                                }
                            }
                        }
                    } else {

                        // First sighting of a coin: the row starts with its own amount and, below,
                        // its cost and profit when an average cost exists.
                        CViewItem coinViewItem = new CViewItem(CViewItem.COIN, coin.getId(), coin.getTitle(), String.format("%1$,.2f", coin.getTotalLocalCurentcy()) + " " + currencyView);
                        coinViewItem.symbol = coinName;
                        if (coinData != null) {
                            coinViewItem.fullname = coinData.getId();
                            coinViewItem.name = coinData.getName();
                            coinViewItem.symbol = coinData.getSymbol();

                            try {
                                // In the BTC view the change is relative to BTC: a coin at +5%
                                // while BTC is at +3% shows +2%. If btcCoinData is null the
                                // exception is swallowed and the field keeps its default.
                                if (currencyViewState == CURRENCY_VIEWSTATE_BTC) {
                                    coinViewItem.percentChange24h = coinData.getPercentChange24h() - btcCoinData.getPercentChange24h();
                                } else coinViewItem.percentChange24h = coinData.getPercentChange24h();
                            } catch (Exception e) {

                            }
                        }

                        coinViewItem.amount = coin.getTotal();
                        updateTotal(context, wallet.getExchange(), coinViewItem, coin, coin.getTotal(), currencyViewState, currencyView, localcurrencyRate);

                        if (coin.getAvgCost() != 0) {
                            coinViewItem.costCurrency = coin.getCostCurrency();
                            coinViewItem.cost = coin.getNetCost();
                            coinViewItem.profit = coin.getProfitLoss(coinViewItem.costCurrency, coin.getTotalCostCurrency(), currencyView, localcurrencyRate);
                        }

                        // The row is stored under its display symbol: the listing symbol when
                        // listing data exists, otherwise the merged coin name.
                        coinPortfolioMap.put(coinViewItem.symbol, coinViewItem);
                    }
                }
            }
        }

        // The grand USD total is summed first, because each row's share needs it as the divisor.
        double totalUsd = 0;
        for (Map.Entry<String, CViewItem> entry : coinPortfolioMap.entrySet())
        {
            totalUsd += entry.getValue().totalUsd;
        }

        for (Map.Entry<String, CViewItem> entry : coinPortfolioMap.entrySet())
        {
            // Share is the row's USD value over the grand total; rows worth 300 and 700 get 0.3
            // and 0.7.
            Double pct = (entry.getValue().totalUsd / totalUsd);
            entry.getValue().percentage = pct;

            // When hiding is on, only rows worth more than the threshold stay. With the default of
            // 1, a coin worth exactly 1 USD is hidden.
            if (!hideSmallPriceCoin || (hideSmallPriceCoin && entry.getValue().totalUsd > hideSmallPriceCoinValueUSD)) {
                coinList.add(entry.getValue());
            }
        }

        try {
            Collections.sort(coinList, new Comparator<CViewItem>() {
                @Override
                public int compare(CViewItem lhs, CViewItem rhs) {
                    // Sorts by USD value, largest first. Values are scaled by 1000 and truncated
                    // to int, so rows differing by less than 0.001 USD compare as equal; for 10.5
                    // versus 10.2, the result is -300 and the 10.5 row comes first.
                    return (int) (rhs.totalUsd * 1000 - lhs.totalUsd * 1000);
                }
            });
        } catch (Exception e){

        }

        return coinList;
    }

    /**
     * Builds the ticker list for one exchange. For EXCHANGE_COINMARKETCAP it lists favourite
     * listing entries; for other exchanges it lists stored market pairs quoted in the selected
     * currency, enriched with listing data where the symbol matches.
     */
    public ArrayList<CViewItem> getCViewItemTickerList(Context context, ArrayList<CViewItem> coinList, int exchangeID) {

        String currencyView = getTickerCurrencyViewState(context, exchangeID);

        ArrayList<Wallet> walletArrayList = new ArrayList<>(mRealm.where(Wallet.class).findAll());
        Log.d("onCreate", walletArrayList.toString());

        coinList.clear();

        // Sort field and direction come from UserPrefManager's preferences, defaulting to sort by
        // market cap.
        int sortBy = UserPrefManager.getInstance().getSharedPref(context).getInt("WATCHLIST_SORT_BY", UserPrefManager.SORT_BY_CAP);
        boolean sortDesc = UserPrefManager.getInstance().getSharedPref(context).getBoolean("WATCHLIST_SORT_DESC", false);

        double localcurrencyRate = getLocalcurrencyRate(context);

        // With WATCHLIST_SORT_DESC at its default of false the results are sorted descending; true
        // gives ascending.
        Sort sort = Sort.DESCENDING;
        if (sortDesc) sort = Sort.ASCENDING;

        // Only coins marked as favourites appear in this branch's ticker.
        if (exchangeID == Wallet.EXCHANGE_COINMARKETCAP) {

            RealmResults<CoinData> marketDatas = null;
            if (sortBy == UserPrefManager.SORT_BY_CHANGE) {
                marketDatas = mRealm.where(CoinData.class).equalTo("isFaverite", true).findAllSorted("percentChange24h", sort);
            } else if (sortBy == UserPrefManager.SORT_BY_VOL) {
                marketDatas = mRealm.where(CoinData.class).equalTo("isFaverite", true).findAllSorted("_24hVolumeUsd", sort);
            } else marketDatas = mRealm.where(CoinData.class).equalTo("isFaverite", true).findAllSorted("marketCapUsd", sort);

            ArrayList<CoinData> coinDataArrayList = new ArrayList<>(marketDatas);

            CoinData btcCoinData = mRealm.where(CoinData.class).equalTo("symbol", "BTC").findFirst();
            String priceView = Converter.getUserLocalCurrency(context);
            for (CoinData coinData : coinDataArrayList) {

                CViewItem coinViewItem = new CViewItem(CViewItem.COIN, 1, coinData.getName(), "");
                coinViewItem.symbol = coinData.getSymbol();

                try {
                    // The price format depends on the view. USD shows two decimals. BTC shows
                    // eight decimals, with changes relative to BTC's own changes. Any other value
                    // is treated as the local currency.
                    if (currencyView.equals("USD")) {
                        coinViewItem.lastprice = String.format("%1$,.2f", coinData.getPriceUsd()) + " " + "USD";
                    } else if (currencyView.equals("BTC")) {
                        if (btcCoinData != null) {
                            coinViewItem.percentChange1h = coinData.getPercentChange1h() - btcCoinData.getPercentChange1h();
                            coinViewItem.percentChange24h = coinData.getPercentChange24h() - btcCoinData.getPercentChange24h();
                            coinViewItem.percentChange7d = coinData.getPercentChange7d() - btcCoinData.getPercentChange7d();
                        }
                        coinViewItem.lastprice = String.format("%1$,.8f", coinData.getPriceBtc()) + " " + "BTC";
                    } else {
                        // When the local currency is USD, the USD price is shown with one decimal.
                        // Otherwise it is converted with the local rate and rounded to whole units
                        // from 100 up: 0.5 USD at a rate of 30 gives "15.00", and 10 USD gives
                        // "300".
                        if (priceView.equals("USD")) {
                            coinViewItem.lastprice = String.format("%1$,.1f", coinData.getPriceUsd()) + " " + Converter.getUserLocalCurrency(context);
                        } else {
                            String localPriceStr = String.format("%1$,.2f", coinData.getPriceUsd() * localcurrencyRate);
                            if (coinData.getPriceUsd() * localcurrencyRate >= 100) {
                                localPriceStr = String.format("%1$,.0f", coinData.getPriceUsd() * localcurrencyRate);
                            }
                            coinViewItem.lastprice = localPriceStr + " " + Converter.getUserLocalCurrency(context);
                        }
                    }

                    if (!currencyView.equals("BTC")) {
                        coinViewItem.percentChange1h = coinData.getPercentChange1h();
                        coinViewItem.percentChange24h = coinData.getPercentChange24h();
                        coinViewItem.percentChange7d = coinData.getPercentChange7d();
                    }

                    // The Market Cap and Volume views replace the price text with the value in
                    // millions, prefixed by "$" and suffixed by " M".
                    if (currencyView.equals("Market Cap")) {
                        coinViewItem.lastprice = "$" + Converter.getCoinValueStr(coinData.getMarketCapUsd() / 1000000, "CAP") + " M";
                    }

                    if (currencyView.equals("Volume")) {
                        coinViewItem.lastprice = "$" + Converter.getCoinValueStr(coinData.get_24hVolumeUsd() / 1000000, "CAP") + " M";
                    }

                    coinViewItem.fullname = coinData.getId();

                    coinViewItem.marketcap = "$" + Converter.getCoinValueStr(coinData.getMarketCapUsd() / 1000000, "CAP") + " M";
                    coinViewItem.volume = "$" + Converter.getCoinValueStr(coinData.get_24hVolumeUsd() / 1000000, "CAP") + " M";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                coinList.add(coinViewItem);
            }
        } else {
            // All listing rows are loaded once so that each market pair can be matched to its
            // listing entry by symbol.
            ArrayList<CoinData> listCoinData = new ArrayList<>(mRealm.where(CoinData.class).findAll());

            String primaryCurrency = currencyView;

            // Only pairs from this exchange whose primaryCurrency equals the selected view
            // currency are shown, sorted on the CoinMarketData fields.
            RealmResults<CoinMarketData> marketDatas = null;
            if (sortBy == UserPrefManager.SORT_BY_CHANGE) {
                marketDatas = mRealm.where(CoinMarketData.class).equalTo("exchangeId", exchangeID).equalTo("primaryCurrency", primaryCurrency).findAllSorted("percentChange24h", sort);
            } else if (sortBy == UserPrefManager.SORT_BY_VOL) {
                marketDatas = mRealm.where(CoinMarketData.class).equalTo("exchangeId", exchangeID).equalTo("primaryCurrency", primaryCurrency).findAllSorted("_24hVolume", sort);
            } else marketDatas = mRealm.where(CoinMarketData.class).equalTo("exchangeId", exchangeID).equalTo("primaryCurrency", primaryCurrency).findAllSorted("marketCapUsd", sort);

            ArrayList<CoinMarketData> marketDataArrayList = new ArrayList<>(marketDatas);

            HashMap<String, CoinData> coinDataMap = new HashMap<>();

            // If two listing rows share a symbol, the later one overwrites the earlier in this
            // map.
            for (CoinData coinData : listCoinData) {
                coinDataMap.put(coinData.getSymbol(), coinData);
            }
            CoinData btcCoinData = mRealm.where(CoinData.class).equalTo("symbol", "BTC").findFirst();
            Converter.getUserLocalCurrency(context);
            for (CoinMarketData coinMarketData : marketDataArrayList) {

                // In a market pair the secondary currency is the coin being listed and the primary
                // currency is the quote, which labels the price.
                CViewItem coinViewItem = new CViewItem(CViewItem.COIN, 1, coinMarketData.getSecondaryCurrency(), "");
                coinViewItem.symbol = coinMarketData.getSecondaryCurrency();

                coinViewItem.percentChange24h = coinMarketData.getPercentChange24h();
                coinViewItem.lastprice = Converter.getCoinValueStr(coinMarketData.getLastPrice(), coinMarketData.getPrimaryCurrency()) + " " + coinMarketData.getPrimaryCurrency();

                // Volume is shown in millions with two decimals: 2,500,000 becomes "2.50M".
                coinViewItem.volume = String.format("%1$,.2fM", coinMarketData.get_24hVolume() / 1000000);
    
                // The exchange's symbol is translated to the listing's naming before lookup, so
                // exchange-specific tickers can still find their full name and 1h/7d changes.
                String coinSymbol = Converter.getCMCCoinName(exchangeID, coinMarketData.getSecondaryCurrency());
                if (coinDataMap.containsKey(coinSymbol)) {
                    coinViewItem.fullname = coinDataMap.get(coinSymbol).getId();
                    coinViewItem.name = coinDataMap.get(coinSymbol).getName();

                    try {
                        coinViewItem.percentChange1h = coinDataMap.get(coinSymbol).getPercentChange1h();
                        coinViewItem.percentChange7d = coinDataMap.get(coinSymbol).getPercentChange7d();
                    } catch (Exception e) {

                    }
                }
                coinList.add(coinViewItem);
            }
        }

        return coinList;
    }

    /**
     * Builds the main wallet list. It starts with a TOTAL header, then for each wallet (highest
     * stored local total first) adds a wallet row, its coin rows and an add-coin row when
     * expanded, and ends with a BLANK row. The header accumulates the grand total, 1h and 24h
     * value changes, and cost and profit.
     */
    public ArrayList<CViewItem> getCViewItemWalletList(Context context, ArrayList<CViewItem> coinList) {

        int currencyViewState = getCurrencyViewState(context);
        // Ordering uses the stored wallet totals, so it reflects the last recompute, not the
        // prices computed below.
        ArrayList<Wallet> walletArrayList = new ArrayList<>(mRealm.where(Wallet.class).findAllSorted("totalLocalCurentcy", Sort.DESCENDING));
        Log.d("onCreate", walletArrayList.toString());

        getSharedPref(context).getInt("UserPriceSource", -1);
        String currencyView = Converter.getUserLocalCurrency(context);
        String currenCurrencyViewStr = getCurrenCurrencyViewStr(currencyViewState, currencyView);
        boolean hideSmallPriceCoin = getSharedPref(context).getBoolean("UserHideSmallValueCoins", false);
        int hideSmallPriceCoinValueUSD = getSharedPref(context).getInt("UserHideSmallValueCoinsIfValueUSD", 1);

        coinList.clear();
        CoinData btcCoinData = mRealm.where(CoinData.class).equalTo("symbol", "BTC").findFirst();

        // The header row is added first and filled in only after every wallet has been processed.
        CViewItem headerViewItem = new CViewItem(CViewItem.TOTAL, -1, "Total", "0 USD");
        coinList.add(headerViewItem);

        loadCoinMarketData(context);

        double grandTotal = 0;
        double total1h = 0;
        double total24h = 0;

        double localcurrencyRate = getLocalcurrencyRate(context);

        for (Wallet wallet : walletArrayList) {
            RealmResults<Coin> coins = mRealm.where(Coin.class).equalTo("exchangeid", wallet.getId()).findAllSorted("totalLocalCurentcy", Sort.DESCENDING);

            // The wallet row, including its cost, profit and cost currency, is produced by
            // Converter.getCViewItemWallet.
            CViewItem walletViewItem = Converter.getCViewItemWallet(context, wallet, currencyViewState, currencyView, localcurrencyRate);

            coinList.add(walletViewItem);

            // Only wallets with a positive cost recorded in the local currency count toward the
            // header's cost and profit.
            if (walletViewItem.cost > 0 && walletViewItem.costCurrency.equals(currencyView)) {

                headerViewItem.costCurrency = currencyView;
                // In the BTC view, local-currency cost and profit are converted to BTC using the
                // BTC USD price and the local rate, and both the wallet and the header are
                // relabelled "BTC".
                if (currencyViewState == CURRENCY_VIEWSTATE_BTC && currencyView.equals(walletViewItem.costCurrency) && !walletViewItem.costCurrency.equals("BTC")) {

                    walletViewItem.profit = Converter.getValueBTC(walletViewItem.profit, currencyView,localcurrencyRate, btcCoinData.getPriceUsd());
                    walletViewItem.cost = Converter.getValueBTC(walletViewItem.cost, currencyView,localcurrencyRate, btcCoinData.getPriceUsd());

                    walletViewItem.costCurrency = "BTC";
                    headerViewItem.costCurrency = "BTC";
                }

                headerViewItem.cost += walletViewItem.cost;
                headerViewItem.profit += walletViewItem.profit;
            }

            walletViewItem.isExpand = wallet.isExpand();

            walletViewItem.headerCurrency = currenCurrencyViewStr;

            // walletTotal sums coin values in the current view currency, including coins whose
            // rows are hidden or collapsed.
            double walletTotal = 0;

            if (coins != null) {

                for (Coin coin : coins) {

                    CoinData coinData = Coin.getCoinData(coin, wallet.getExchange());

                    CViewItem coinViewItem = new CViewItem(CViewItem.COIN, coin.getId(), coin.getTitle(), " " + currencyView);
                    coinViewItem.symbol = coin.getTitle();

                    coinViewItem.headerCurrency = currenCurrencyViewStr;
                    coinViewItem.isExpand = wallet.isExpand();
                    // These raw USD-based changes feed the header totals. They stay 0 for coins
                    // without listing data, so such coins add nothing to the 1h and 24h sums.
                    double percentChange24h = 0;
                    double percentChange1h = 0;

                    if (coinData != null) {
                        coinViewItem.fullname = coinData.getId();
                        coinViewItem.name = coinData.getName();
                        coinViewItem.symbol = coinData.getSymbol();

                        try {
                            // In the BTC view, a row shows the coin's 24h change minus BTC's,
                            // while the header sums still use the raw change.
                            if (currencyViewState == CURRENCY_VIEWSTATE_BTC) {
                                coinViewItem.percentChange24h = coinData.getPercentChange24h() - btcCoinData.getPercentChange24h();
                            } else {
                                coinViewItem.percentChange24h = coinData.getPercentChange24h();
                            }
                            percentChange24h = coinData.getPercentChange24h();
                            percentChange1h = coinData.getPercentChange1h();
                        } catch (Exception e) {

                        }
                    } else {
                        coinViewItem.percentChange24h = percentChange24h;
                    }

                    // Price and total are computed in the view currency string, which is "BTC",
                    // "USD" or the local currency for the states this list handles.
                    double coinLastPrice = Coin.getCoinPrice(context, coin, wallet.getExchange(), currenCurrencyViewStr, currencyView, localcurrencyRate);
                    double coinTotalPrice = Coin.getTotal(context, coin, currenCurrencyViewStr, coinLastPrice, currencyView, localcurrencyRate);

                    coinViewItem.lastprice = Converter.getCoinValueStr(coinLastPrice, currenCurrencyViewStr);
                    coinViewItem.total = Converter.getCoinValueStr(coinTotalPrice, currenCurrencyViewStr) + " " + currenCurrencyViewStr;

                    // Each coin adds its value times its percent change. A coin worth 1000 with a
                    // 1h change of +2% adds 20 to total1h.
                    walletTotal += coinTotalPrice;
                    total1h += (coinTotalPrice * percentChange1h / 100);
                    total24h += (coinTotalPrice * percentChange24h / 100);

                    if (coin.getAvgCost() != 0) {
                        coinViewItem.costCurrency = coin.getCostCurrency();
                        coinViewItem.cost = coin.getNetCost();
                        coinViewItem.profit = coin.getProfitLoss(coinViewItem.costCurrency, coin.getTotalCostCurrency(), currencyView, localcurrencyRate);
                    }

                    coinViewItem.amount = coin.getTotal();
                    // The share uses stored local values: a coin stored at 250 in a wallet stored
                    // at 1000 gets 0.25.
                    coinViewItem.percentage = coin.getTotalLocalCurentcy() / (wallet.getTotalLocalCurentcy());
                    coinViewItem.exchange = wallet.getExchange();

                    // small values are hidden only for exchange wallets
                    if (!hideSmallPriceCoin || (hideSmallPriceCoin && coin.getTotalLocalCurentcy() / localcurrencyRate > hideSmallPriceCoinValueUSD) || wallet.getWalletType() != Wallet.TYPE_EXCHANGE_API) {
                        // Collapsed wallets add no coin rows, but their coins have already counted
                        // toward the totals.
                        if (walletViewItem.isExpand)
                            coinList.add(coinViewItem);
                    }
                }

            }

            // The wallet row's total is the sum of its coins in the view currency, formatted by
            // Converter.getCoinValueWalletStr.
            walletViewItem.total = Converter.getCoinValueWalletStr(walletTotal, currenCurrencyViewStr) + " " + currenCurrencyViewStr;
            // Manual and private wallets get an ADD_COIN row carrying the wallet id and type,
            // shown only while the wallet is expanded.
            if (wallet.getWalletType() == Wallet.TYPE_MANUAL_INPUT || wallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {
                CViewItem buyMoreViewItem = new CViewItem(CViewItem.ADD_COIN, wallet.getId(), "Add coin", "0 USD");
                buyMoreViewItem.walletType = wallet.getWalletType();
                buyMoreViewItem.isExpand = wallet.isExpand();
                if (buyMoreViewItem.isExpand)
                    coinList.add(buyMoreViewItem);
            }
            grandTotal += walletTotal;
        }
        // A trailing BLANK row with id -9 always closes the list.
        coinList.add(new CViewItem(CViewItem.BLANK, -9, "Blank", ""));
        // The header total shows seven decimals in the BTC view, whole local units in the local
        // view, and whole USD for every other state.
        if (currencyViewState == CURRENCY_VIEWSTATE_BTC) {
            headerViewItem.total = String.format("%1$,.7f", grandTotal) + " BTC";
        } else if(currencyViewState == CURRENCY_VIEWSTATE_LOCAL) {
            headerViewItem.total = String.format("%1$,.0f", grandTotal) + " " + currencyView;
        } else {
            headerViewItem.total = String.format("%1$,.0f", grandTotal) + " USD";
        }
        headerViewItem.change1h = total1h;
        headerViewItem.change24h = total24h;
        // Percent changes are the summed value changes over the grand total: a change of 20 on a
        // total of 1000 gives 2%.
        headerViewItem.percentChange1h = (total1h * 100) / grandTotal ;
        headerViewItem.percentChange24h = (total24h * 100) / grandTotal ;;
        // Profit percent is profit over cost: a profit of 50 on a cost of 200 gives 25.
        headerViewItem.profitPercent = (headerViewItem.profit * 100) / headerViewItem.cost ;;

        Log.d("onCreate", new ArrayList<>(mRealm.where(Coin.class).findAll()).toString());
        return coinList;
    }

    /**
     * Translates a currency-view state into the currency code used for prices. The currencyView
     * argument is returned unchanged only for CURRENCY_VIEWSTATE_LOCAL.
     */
    public String getCurrenCurrencyViewStr(int currencyViewState, String currencyView) {
        if (currencyViewState == CURRENCY_VIEWSTATE_BTC) {
            currencyView = "BTC";
        } else if (currencyViewState == CURRENCY_VIEWSTATE_USD) {
            currencyView = "USD";
        } else if (currencyViewState == CURRENCY_VIEWSTATE_LOCAL) {
            currencyView = currencyView;
        } else currencyView = "";
        return currencyView;
    }

    /**
     * Looks up a stored rate by currency name. "USD" returns 1, but only when a USD row exists;
     * any currency with no stored row returns 0.
     */
    public double getCurrencyRate(Context context, String currencyName) {

        CurrencyRate currency = mRealm.where(CurrencyRate.class).equalTo("name", currencyName).findFirst();

        if (currency != null) {
            if (currencyName.equals("USD")) {
                return 1;
            }
            return currency.getRate();
        } else return 0;
    }

    /**
     * Lists the quote currencies offered on an exchange's ticker, in display order;
     * getTickerCurrencyViewState falls back to the first one.
     */
    public ArrayList<String> getCurrencys(Context context, int exchangeId) {

        String userLocalCurrecy = Converter.getUserLocalCurrency(context);
        ArrayList<String> currencys = new ArrayList<>();
        // For EXCHANGE_COINMARKETCAP a non-USD local currency is listed first, so local EUR gives
        // [EUR, USD, BTC] and local USD gives [USD, BTC].
        if (exchangeId == Wallet.EXCHANGE_COINMARKETCAP) {
            if (!userLocalCurrecy.equals("USD")) {
                currencys.add(userLocalCurrecy);
            }
            currencys.add("USD");
            currencys.add("BTC");
        } else if (exchangeId == Wallet.EXCHANGE_BITREX) {
            currencys.add("USDT");
            currencys.add("BTC");
            currencys.add("ETH");
        } else if (exchangeId == Wallet.EXCHANGE_BITFINEX) {
            currencys.add("USD");
            currencys.add("BTC");
            currencys.add("ETH");
        } else if (exchangeId == Wallet.EXCHANGE_KOINEX) {
            currencys.add("INR");
        } else if (exchangeId == Wallet.EXCHANGE_KRAKEN) {
            currencys.add("EUR");
            currencys.add("USD");
            currencys.add("BTC");
        } else if (exchangeId == Wallet.EXCHANGE_BINANCE) {
            currencys.add("BNB");
            currencys.add("BTC");
            currencys.add("ETH");
        } else if (exchangeId == Wallet.EXCHANGE_COINONE) {
            currencys.add("KRW");
        } else {
            currencys.add("THB");
            currencys.add("BTC");
        }
        return currencys;
    }

    /**
     * Exports every wallet as a JSON array of objects holding the title, stored API key and
     * secret, a type label, an export id when one is mapped, and for CUSTOM wallets their coin
     * symbols and amounts.
     */
    public String getJSONWalletData(Context context) {
        getCurrencyViewState(context);
        ArrayList<Wallet> walletArrayList = new ArrayList<>(mRealm.where(Wallet.class).findAll());

        // The wallet type is used as an index, so type values 0 to 3 map by position to these
        // labels, and two of them share "CUSTOM".
        String[] walletTypeStr = {
            "EXCHANGE",
            "CUSTOM",
                "CUSTOM",
                "MINING"
        };

        JSONArray jsonObjectWallets = new JSONArray();

        for (Wallet wallet : walletArrayList) {

            JSONObject jsonWallet = new JSONObject();

            try {
                jsonWallet.put("title", wallet.getTitle());
                jsonWallet.put("api_key", wallet.getApiKey());
                jsonWallet.put("api_secret", wallet.getSecret());
                jsonWallet.put("wallet_type",walletTypeStr[wallet.getWalletType()]);

                // api_id is written only for EXCHANGE or MINING labels, and only when
                // Wallet.mapExport has an entry for the wallet's exchange id.
                if ((walletTypeStr[wallet.getWalletType()].equals("EXCHANGE") || walletTypeStr[wallet.getWalletType()].equals("MINING")) && Wallet.mapExport.containsKey(wallet.getExchange())) {
                    jsonWallet.put("api_id", Wallet.mapExport.get(wallet.getExchange()));
                }

                if (walletTypeStr[wallet.getWalletType()].equals("CUSTOM")) {
                    RealmResults<Coin> coins = mRealm.where(Coin.class).equalTo("exchangeid", wallet.getId()).findAllSorted("totalLocalCurentcy", Sort.DESCENDING);

                    JSONArray jsonArray = new JSONArray();

                    if (coins != null) {

                        for (int j = 0; j < coins.size(); j++) {
                            JSONObject jsonObjectCoin = new JSONObject();

                            Coin coin = coins.get(j);

                            jsonObjectCoin.put("symbol", coin.getTitle());
                            jsonObjectCoin.put("amount", coin.getTotal());
                            // Only private-wallet coins carry an address in the export.
                            if (wallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {
                                jsonObjectCoin.put("address", coin.getAddress());
                            }
                            jsonArray.put(jsonObjectCoin);
                        }
                    }

                    jsonWallet.put("coins", jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A JSONException only stops filling that wallet's object; the partly filled object is
            // still appended.
            jsonObjectWallets.put(jsonWallet);
        }
        return jsonObjectWallets.toString();
    }

    /**
     * Returns the local currency's rate, defaulting to 1.0 when no row is stored or the lookup
     * throws, so callers can multiply or divide by it without getting zero.
     */
    public double getLocalcurrencyRate(Context context) {

        double localcurrencyRate = 1.0;
        try {
            String localCurrency = Converter.getUserLocalCurrency(context);

            CurrencyRate currency = mRealm.where(CurrencyRate.class).equalTo("name", localCurrency).findFirst();
            if (currency != null) {
                if (localCurrency.equals("USD")) return 1.0;
                else localcurrencyRate = currency.getRate();
            }
        } catch (Exception e) {

        }

        return localcurrencyRate;
    }

    /**
     * Builds the symbol list for private-wallet coins. It contains a fixed set, then
     * ChainSoApiAdapter's supported coins, then every stored token symbol, then the
     * block_expert_token resource array, then "XZC". Duplicates are kept.
     */
    public ArrayList<String> getPrivateToken(Context context) {

        Converter.getUserLocalCurrency(context);

        ArrayList<String> tokenStringArray = new ArrayList<>();

        ArrayList<TokenAddress> mTokenAddressArray = new ArrayList<>(mRealm.where(TokenAddress.class).findAll());

        tokenStringArray.add("BTC");
        tokenStringArray.add("BCH");
        tokenStringArray.add("ETH");
        tokenStringArray.add("XRP");
        tokenStringArray.add("ZEC");
        tokenStringArray.add("XLM");
        tokenStringArray.add("NEO");
        tokenStringArray.addAll(ChainSoApiAdapter.getSupportedCoinsList());
        for (TokenAddress tokenAddress : mTokenAddressArray) {
            tokenStringArray.add(tokenAddress.getSymbol());
        }

        String[] coins = context.getResources().getStringArray(R.array.block_expert_token);
        for(String coin : coins) tokenStringArray.add(coin);

        tokenStringArray.add("XZC");

        return tokenStringArray;
    }

    /**
     * Maps each stored token symbol to its contract address; when a symbol repeats, the last row
     * read wins.
     */
    public HashMap<String, String> getPrivateTokenAddress(Context context) {

        Converter.getUserLocalCurrency(context);

        HashMap<String, String> tokenStringArray = new HashMap<>();

        ArrayList<TokenAddress> mTokenAddressArray = new ArrayList<>(mRealm.where(TokenAddress.class).findAll());

        for (TokenAddress tokenAddress : mTokenAddressArray) {
            tokenStringArray.put(tokenAddress.getSymbol(), tokenAddress.getAddress());
        }

        return tokenStringArray;
    }

    /**
     * Counts every wallet except manual-input ones.
     */
    public int getWalletCount() {
        return mRealm.where(Wallet.class).notEqualTo("walletType", Wallet.TYPE_MANUAL_INPUT).findAll().size();
    }

    /**
     * True when at least one stored wallet has this exchange id.
     */
    public boolean isActiveExchange(int exchangeId) {
        Wallet wallet = mRealm.where(Wallet.class).equalTo("exchange", exchangeId).findFirst();
        return wallet != null ? true : false;
    }

    /**
     * Builds a "primary/secondary" to last-price map for one exchange from the given Realm. A pair
     * stored twice keeps the price read last.
     */
    public HashMap<String, Double> loadCoinMarketPrice(Context context, Realm realm, int exchange) {

        HashMap<String, Double> coinMarketDataMap = new HashMap<>();

        ArrayList<CoinMarketData> coinMarketDatas = new ArrayList<>(realm.where(CoinMarketData.class).equalTo("exchangeId", exchange).findAll());

        for (CoinMarketData coinMarketData : coinMarketDatas) {
            String symbol = coinMarketData.getPrimaryCurrency() + "/" + coinMarketData.getSecondaryCurrency();
            coinMarketDataMap.put(symbol, coinMarketData.getLastPrice());
        }
        return coinMarketDataMap;
    }

    /**
     * Deletes one coin by id and, for manual-input wallets, recomputes that wallet's totals.
     */
    public void removeCoin(Context context, int id) {
        Coin coin =  mRealm.where(Coin.class).equalTo("id", id).findFirst();
        if (coin != null) {
            // The wallet type and id are read before deletion, because a managed Realm object can
            // no longer be read once its row is removed.
            int walletType = coin.getWalletType();
            int walletId = coin.getExchangeid();

            mRealm.executeTransaction(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // All rows with this id are deleted, not just the one found above.
                            RealmResults<Coin> coinRealmResults = mRealm.where(Coin.class).equalTo("id", id).findAll();
                            coinRealmResults.clear();
                        }
            });
            if (walletType == Wallet.TYPE_MANUAL_INPUT) {
                String currentLocalCurrency = Converter.getUserLocalCurrency(context);
                Wallet wallet = mRealm.where(Wallet.class).equalTo("id", walletId).findFirst();
                if (wallet != null) {
                    getInstance().updateManualWallet(context, wallet, currentLocalCurrency);
                }
            }
        }
    }

    /**
     * Deletes the wallet and every coin linked to it by exchangeid in one transaction, so neither
     * deletion is committed without the other. Failures are logged.
     */
    public void removeWallet(int id) {

        try {
            mRealm.executeTransaction(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmResults<Wallet> walletRealmResults = realm.where(Wallet.class).equalTo("id", id).findAll();
                            walletRealmResults.clear();

                            RealmResults<Coin> coinRealmResults = mRealm.where(Coin.class).equalTo("exchangeid", id).findAll();
                            coinRealmResults.clear();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites a coin's amount only; the stored BTC and local totals stay as they were until a
     * later recompute.
     */
    public void saveCoinAmount(int id, double amount) {
        Coin coin = mRealm.where(Coin.class).equalTo("id", id).findFirst();
        mRealm.beginTransaction();
        coin.setTotal(amount);
        mRealm.commitTransaction();
    }


    /**
     * Stores cost fields exactly as given, with no derivation from avgCost, then refreshes a
     * manual-input wallet's totals.
     */
    public void saveCoinData(Context context, int id, double avgCost, double netCost, String costCurrency) {
        Coin coin = mRealm.where(Coin.class).equalTo("id", id).findFirst();
        mRealm.beginTransaction();
        coin.setAvgCost(avgCost);
        coin.setNetCost(netCost);
        coin.setCostCurrency(costCurrency);
        mRealm.commitTransaction();

        // The coin is still a valid managed object after commit, so its type and wallet id can be
        // read here.
        if (coin.getWalletType() == Wallet.TYPE_MANUAL_INPUT) {
            String currentLocalCurrency = Converter.getUserLocalCurrency(context);
            Wallet wallet = mRealm.where(Wallet.class).equalTo("id", coin.getExchangeid()).findFirst();
            if (wallet != null) {
                getInstance().updateManualWallet(context, wallet, currentLocalCurrency);
            }
        }
    }

    /**
     * Sets the favourite flag on the first listing row with this id; an unknown id changes
     * nothing.
     */
    public void setCoinFaverite(String id, Boolean isFaverite) {
        RealmResults<CoinData> coinArray = mRealm.where(CoinData.class).equalTo("id", id).findAll();
        if (coinArray.size() > 0) {
            try {
                mRealm.beginTransaction();
            } catch (Exception ee) {
                mRealm.commitTransaction();
                mRealm.beginTransaction();
            }

            CoinData coin = coinArray.first();
            coin.setIsFaverite(isFaverite);
            mRealm.commitTransaction();
        }
    }

    /**
     * Flips one wallet's expanded flag. getCViewItemWalletList uses the flag to decide whether
     * coin and add-coin rows appear.
     */
    public void toggleWalletCollapse(int id) {
        try {
            mRealm.executeTransaction(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Wallet wallet = realm.where(Wallet.class).equalTo("id", id).findFirst();
                            if (wallet != null) wallet.setExpand(!wallet.isExpand());
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the coin listing asynchronously and syncs the stored listing rows with it. It then
     * starts the exchange market-data fetches right away, without waiting for the listing
     * response.
     */
    public void updateCoinData(Context context, final OnRefreshListener onRefreshListener) {

        /* create an instance of Web Service used to load data from internet */
        PublicApi apiService = retrofit.create(PublicApi.class);

        /* execute HTTP Get Request */
        Call<ResponseBody> call = apiService.getDataFromPublicApi("https://listing-server.example/crypto_listing");


        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // Retrofit on Android delivers this callback on the main thread, where the
                    // singleton's mRealm is normally used.
                    if (context == null || response == null || response.body() == null)
                        return;
                    String JSONStr = response.body().string();

                    if (mRealm == null) {
                        mRealm = Realm.getDefaultInstance();
                    }

                    JSONArray jsonArray = new JSONArray(JSONStr);

                    // An empty array is treated as an error and its raw text is shown in a toast;
                    // nothing stored changes and the listener is not called.
                    if (jsonArray.length() <= 0) {

                        Toast.makeText(context, JSONStr, Toast.LENGTH_SHORT)
                                .show();
                    } else {

                        HashMap<String, String> coinNameMap = new HashMap<>();
                        HashMap<String, CoinData> coinIdArray = new HashMap<>();

                        // A snapshot of every stored listing row is taken before any changes; both
                        // the duplicate pass and the deletion pass below iterate it.
                        ArrayList<CoinData> coinDatas = new ArrayList<>(mRealm.where(CoinData.class).findAll());

                        //Delete duplicate coin data
                        for (CoinData coinDataObject : coinDatas) {
                            // An id seen earlier in the stored rows deletes only this extra copy;
                            // the first row with that id is kept and updated below.
                            if (coinIdArray.containsKey(coinDataObject.getId())) {
                                mRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        coinDataObject.removeFromRealm();
                                    }
                                });
                            } else {
                                coinIdArray.put(coinDataObject.getId(), coinDataObject);
                            }
                        }

                        // Read before the write transaction, because this call also commits a
                        // preference change.
                        boolean isFirstLoadCoinData = isFirstLoadCoinData(context);
                        try {
                            mRealm.beginTransaction();
                        } catch (Exception ee) {
                            mRealm.commitTransaction();
                            mRealm.beginTransaction();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject coinObject = jsonArray.getJSONObject(i);

                                String coinId = coinObject.getString("slug");
                                CoinData coinData;
                                // Ids seen in the stored rows are updated in place; new ids get a
                                // new row. Because duplicates were already removed, the query
                                // finds exactly the one kept row.
                                if (coinIdArray.containsKey(coinId)) {
                                    coinData = mRealm.where(CoinData.class).equalTo("id", coinId).findAll().first();
                                } else {
                                    coinData = mRealm.createObject(CoinData.class);
                                    coinData.setId(coinObject.getString("slug"));
                                }
                                coinData.setName(coinObject.getString("name"));
                                coinData.setSymbol(coinObject.getString("symbol"));

                                coinNameMap.put(coinId, coinObject.getString("name"));

                                // Each optional field is written only when present and not null,
                                // so a null in the response keeps the previously stored value.
                                if (!coinObject.isNull("cmc_rank")) {
                                    coinData.setRank(coinObject.getInt("cmc_rank"));
                                }
                                if (!coinObject.isNull("circulating_supply")) {
                                    coinData.setAvailableSupply(coinObject.getString("circulating_supply"));
                                }
                                if (!coinObject.isNull("total_supply")) {
                                    coinData.setTotalSupply(coinObject.getString("total_supply"));
                                }
                                // A present "quote" must contain "USD", or getJSONObject throws.
                                // In that case the exception is swallowed, and this entry keeps
                                // its new name and symbol but none of the price fields.
                                if (!coinObject.isNull("quote")) {
                                    JSONObject quoteUSDObject = coinObject.getJSONObject("quote").getJSONObject("USD");

                                    if (!quoteUSDObject.isNull("price")) {
                                        coinData.setPriceUsd(quoteUSDObject.getDouble("price"));
                                    }
                                    // The BTC price is read from its own quote object and is
                                    // updated only when that object exists.
                                    if (!coinObject.getJSONObject("quote").isNull("BTC")) {
                                        coinData.setPriceBtc(coinObject.getJSONObject("quote").getJSONObject("BTC").getDouble("price"));
                                    }
                                    if (!quoteUSDObject.isNull("volume_24h")) {
                                        coinData.set_24hVolumeUsd(quoteUSDObject.getDouble("volume_24h"));
                                    }
                                    if (!quoteUSDObject.isNull("market_cap")) {
                                        coinData.setMarketCapUsd(quoteUSDObject.getDouble("market_cap"));
                                    }
                                    if (!quoteUSDObject.isNull("percent_change_1h")) {
                                        coinData.setPercentChange1h(quoteUSDObject.getDouble("percent_change_1h"));
                                    }
                                    if (!quoteUSDObject.isNull("percent_change_7d")) {
                                        coinData.setPercentChange7d(quoteUSDObject.getDouble("percent_change_7d"));
                                    }
                                    if (!quoteUSDObject.isNull("percent_change_24h")) {
                                        coinData.setPercentChange24h(quoteUSDObject.getDouble("percent_change_24h"));
                                    }
                                    if (!quoteUSDObject.isNull("last_updated")) {
                                        coinData.setLastUpdated(quoteUSDObject.getString("last_updated"));
                                    }

                                    // BTC is made a favourite on every refresh that includes a
                                    // quote for it.
                                    if (coinData.getSymbol().toUpperCase().equals("BTC")) {
                                        coinData.setIsFaverite(true);
                                    }
                                }
                                // Only on the very first load, entries ranked below 10 (ranks 1 to
                                // 9) become favourites. A missing rank throws here, and the
                                // exception is swallowed.
                                if (isFirstLoadCoinData) {
                                    if (coinObject.getInt("cmc_rank") < 10) {
                                        coinData.setIsFaverite(true);
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                        // All upserts commit together; a failing entry is skipped without aborting
                        // the batch.
                        mRealm.commitTransaction();

                        //delete removed coin data
                        for (CoinData coinDataObject : coinDatas) {
                            // The extra copies deleted above can no longer be read.
                            if (!coinDataObject.isValid()) continue;
                            // Stored rows whose id is absent from this response are deleted, so
                            // the listing mirrors the latest fetch.
                            if (!coinNameMap.containsKey(coinDataObject.getId())) {
                                mRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        RealmResults<CoinData> coinRealmResults = mRealm.where(CoinData.class).equalTo("id", coinDataObject.getId()).findAll();
                                        coinRealmResults.clear();
                                    }
                                });
                            } else {
                                coinIdArray.put(coinDataObject.getId(), coinDataObject);
                            }
                        }
                        coinNameMap.clear();
                        coinIdArray.clear();
                        // The listener runs only after a non-empty response has been stored and
                        // pruned.
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefreshData();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Some market-data fetches depend on whether a wallet uses that exchange id or on the
        // local currency code. For example, local currency KRW with no wallets runs only the fetch
        // guarded by the KRW check, plus the two unconditional fetches.
        if (getInstance().isActiveExchange(Wallet.EXCHANGE_BX) || Converter.getUserLocalCurrency(context).equals("THB")) BXApiAdapter.fetchCoinMarketData(context, mRealm);

        if (getInstance().isActiveExchange(Wallet.EXCHANGE_KRAKEN) || Converter.getUserLocalCurrency(context).equals("EUR") || Converter.getUserLocalCurrency(context).equals("JPY"))
                KrakenApiAdapter.fetchCoinMarketData(context, mRealm);

        if (Converter.getUserLocalCurrency(context).equals("INR"))
            KoinexApiAdapter.fetchCoinMarketData(context, mRealm);

        if (Converter.getUserLocalCurrency(context).equals("KRW"))
            CoinOneApiAdapter.fetchCoinMarketData(context, mRealm);

        if (getInstance().isActiveExchange(Wallet.EXCHANGE_BINANCE)) BinanceApiAdapter.fetchCoinMarketData(context, mRealm);

        // These two market-data fetches run on every call, whatever wallets or local currency are
        // set.
        BittrexApiAdapter.fetchCoinMarketData(context, mRealm);
        BitfinexApiAdapter.fetchCoinMarketData(context, mRealm);
    }

    /**
     * Refreshes stored currency rates at most once per weekday value, or whenever the local
     * currency has no stored rate.
     */
    public void updateCurrencyData(Context context) {

        // 1 = Sunday, 7 = Saturday
        int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        CurrencyRate currencyRate = mRealm.where(CurrencyRate.class).equalTo("name", Converter.getUserLocalCurrency(context)).findFirst();
        // The stored day-of-week is compared with today's. A last update on Monday (2) checked on
        // Tuesday (3) triggers a fetch; a missing local rate triggers one on any day.
        if (Converter.getLocalCurrencyUpdateDate(context) != currentDayOfWeek || currencyRate == null) {
            /* create an instance of Web Service used to load data from internet */
            PublicApi apiService = retrofit.create(PublicApi.class);

            /* execute HTTP Get Request */
            Call<ResponseBody> call = apiService.getDataFromPublicApi("https://currency-api.example/api/currency/.json");

            call.enqueue(new retrofit2.Callback<ResponseBody>() {

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    Log.e("onFailure", t.toString());
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        if (context == null || response == null || response.body() == null)
                            return;
                        String JSONStr = response.body().string();

                        System.out.println(JSONStr);
                        if (mRealm == null) {
                            mRealm = Realm.getDefaultInstance();
                        }

                        JSONObject jsonObject = new JSONObject(JSONStr);

                        Log.d("onCreate", new ArrayList<>(mRealm.where(Coin.class).findAll()).toString());

                        try {
                            mRealm.beginTransaction();
                        } catch (Exception ee) {
                            mRealm.commitTransaction();
                            mRealm.beginTransaction();
                        }
                        // Every stored rate is removed inside the same transaction that writes the
                        // new ones, so after commit the table holds exactly the keys of this
                        // response.
                        RealmResults<CurrencyRate> existCurrencyRate = mRealm.where(CurrencyRate.class).findAll();
                        existCurrencyRate.clear();

                        Iterator<String> i = jsonObject.keys();
                        while ( i.hasNext() ) {
                            String key = i.next();

                            // Each top-level key of the response becomes a currency name, and its
                            // number becomes the rate.
                            CurrencyRate currencyRate = mRealm.createObject(CurrencyRate.class);
                            currencyRate.setName(key);
                            currencyRate.setRate(jsonObject.getDouble(key));
                        }
                        mRealm.commitTransaction();
                        // The update day is saved only after a successful commit, so a failed
                        // fetch or parse is retried on the next call.
                        Converter.setLocalCurrencyUpdateDate(context, currentDayOfWeek);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Refreshes every wallet by its type. Exchange-API and mining wallets load balances
     * asynchronously through their adapters; private and manual wallets are recomputed
     * synchronously on this thread.
     */
    public void updateExchangesData(Context context, final OnRefreshListener onRefreshListener) {

        ArrayList<Wallet> walletArrayList = new ArrayList<>(mRealm.where(Wallet.class).findAll());

        for (Wallet coinWallet : walletArrayList) {

            if (coinWallet.getWalletType() == Wallet.TYPE_EXCHANGE_API || coinWallet.getWalletType() == Wallet.TYPE_MINING_WALLET) {

                ExchangeAdapter exchangeAdapter = DataManager.getExchangeAdapter(context, coinWallet.getExchange(), coinWallet.getApiKey(), coinWallet.getSecret(), coinWallet.getPassphrase());

                // Wallets whose exchange id has no adapter are skipped.
                if (exchangeAdapter == null) continue;

                // Each adapter builds its own balance request on the shared Retrofit object.
                Call<ResponseBody> call = exchangeAdapter.loadBalanceData(retrofit);

                call.enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("onFailure", t.toString());
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {

                            if (context == null || response == null || response.body() == null)
                                return;
                            String JSONStr = response.body().string();

                            System.out.println(JSONStr);
                            if (mRealm == null) {
                                mRealm = Realm.getDefaultInstance();
                            }
                            // The wallet is re-read by id inside the callback so it is a live
                            // managed object on the callback's thread.
                            mRealm.beginTransaction();
                            Wallet selectWalet = mRealm.where(Wallet.class).equalTo("id", coinWallet.getId()).findFirst();

                            RealmList<Coin> coins = exchangeAdapter.getCoinsFromJsonResult(selectWalet, JSONStr, context);
                            // The adapter turns the raw response into coins for this wallet, and
                            // they replace the wallet's coin list in the first transaction.
                            selectWalet.setCoins(coins);

                            mRealm.commitTransaction();
                            // A second transaction deletes this wallet's coin rows whose title is
                            // not among the freshly parsed coins. For example, if the wallet held
                            // BTC and LTC and the response has only BTC, the LTC row is deleted.
                            mRealm.beginTransaction();

                            try {
                                HashMap<String, Coin> coinMap = new HashMap<String, Coin>();

                                ArrayList<Coin> coinArrayList = new ArrayList<>(coins);
                                for (Coin coin : coinArrayList) {
                                    coinMap.put(coin.getTitle(), coin);
                                }

                                RealmResults<Coin> removeCoins = mRealm.where(Coin.class).equalTo("exchangeid", selectWalet.getId()).findAll();
                                for (Coin coin : removeCoins) {
                                    if (!coinMap.containsKey(coin.getTitle())) {
                                        coin.removeFromRealm();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mRealm.commitTransaction();

                            // new Handler() binds to the looper of the thread running this
                            // callback, so the refresh runs there one second later.
                            if (onRefreshListener != null) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onRefreshListener.onRefreshData();
                                    }
                                }, 1000);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            // On failure any open transaction is cancelled, so the partial writes
                            // of this wallet are dropped and mRealm is not left mid-transaction.
                            if (mRealm.isInTransaction()) mRealm.cancelTransaction();
                            e.printStackTrace();
                        } catch (Exception e) {
                            if (mRealm.isInTransaction()) mRealm.cancelTransaction();
                            e.printStackTrace();
                        }
                    }
                });
            } else if (coinWallet.getWalletType() == Wallet.TYPE_PRIVATE_WALLET) {

                // Private and manual wallets use the local currency for their recompute.
                updatePrivateWallet(context, coinWallet, Converter.getUserLocalCurrency(context));
            } else if (coinWallet.getWalletType() == Wallet.TYPE_MANUAL_INPUT) {
                updateManualWallet(context, coinWallet, Converter.getUserLocalCurrency(context));
            }
        }
    }

    /**
     * Replaces the stored ERC20 token list from a remote JSON array, at most once per weekday
     * value, or whenever the local currency has no stored rate.
     */
    public void updateTokenAddress(Context context) {

        // 1 = Sunday, 7 = Saturday
        int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        CurrencyRate currencyRate = mRealm.where(CurrencyRate.class).equalTo("name", Converter.getUserLocalCurrency(context)).findFirst();
        // The check mirrors updateCurrencyData but compares the separate token update day.
        if (Converter.getTokenAddressUpdateDate(context) != currentDayOfWeek || currencyRate == null) {
            /* create an instance of Web Service used to load data from internet */
            PublicApi apiService = retrofit.create(PublicApi.class);

            /* execute HTTP Get Request */
            Call<ResponseBody> call = apiService.getDataFromPublicApi("https://raw.githubusercontent.com/example-user/etherwallet/mercury/app/scripts/tokens/ethTokens.json");

            call.enqueue(new retrofit2.Callback<ResponseBody>() {

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        String JSONStr = response.body().string();

                        System.out.println(JSONStr);
                        if (mRealm == null) {
                            mRealm = Realm.getDefaultInstance();
                        }

                        JSONArray jsonArray = new JSONArray(JSONStr);

                        Log.d("onCreate", new ArrayList<>(mRealm.where(Coin.class).findAll()).toString());

                        try {
                            mRealm.beginTransaction();
                        } catch (Exception ee) {
                            mRealm.commitTransaction();
                            mRealm.beginTransaction();
                        }
                        // All stored token rows are deleted before the new list is written in the
                        // same transaction.
                        RealmResults<TokenAddress> tokenAddressRealmResults = mRealm.where(TokenAddress.class).findAll();
                        tokenAddressRealmResults.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject coinObject = jsonArray.getJSONObject(i);

                            // Each array entry must have "address", "symbol" and "decimal" keys;
                            // every stored token is typed "ERC20".
                            TokenAddress token = mRealm.createObject(TokenAddress.class);
                            token.setAddress(coinObject.getString("address"));
                            token.setSymbol(coinObject.getString("symbol"));
                            token.setDecimal(coinObject.getInt("decimal"));
                            token.setType("ERC20");
                        }
                        mRealm.commitTransaction();
                        // Like the currency update, the day is saved only after a successful
                        // commit.
                        Converter.setTokenAddressUpdateDate(context, currentDayOfWeek);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Recomputes every coin's last price and local value in the local currency, and each wallet's
     * local total, in one transaction across all wallets. getCViewItemWalletList later uses these
     * stored values for ordering and coin shares.
     */
    public void updateWallet(Context context) {
        int currencyViewState = getCurrencyViewState(context);
        String currencyView = Converter.getUserLocalCurrency(context);
        getCurrenCurrencyViewStr(currencyViewState, currencyView);

        double localcurrencyRate = getLocalcurrencyRate(context);

        try {
            mRealm.beginTransaction();
        } catch (Exception e1) {
            mRealm.commitTransaction();
            mRealm.beginTransaction();
        }

        ArrayList<Wallet> walletArrayList = new ArrayList<>(mRealm.where(Wallet.class).findAll());
        for (Wallet wallet : walletArrayList) {
            RealmResults<Coin> coins = mRealm.where(Coin.class).equalTo("exchangeid", wallet.getId()).findAllSorted("totalLocalCurentcy", Sort.DESCENDING);
            double totalLocal = 0;
            double totalNet = 0;
            if (coins != null) {
                for (int i = 0; i < coins.size(); i++) {

                    Coin coin = coins.get(i);

                    double coinLastPrice = Coin.getCoinPrice(context, coin, wallet.getExchange(), currencyView, currencyView, localcurrencyRate);
                    double coinTotalPrice = Coin.getTotal(context, coin, currencyView, coinLastPrice, currencyView, localcurrencyRate);

                    // Coins with an average cost also get their current value in their own cost
                    // currency, stored as totalCostCurrency, which getProfitLoss reads in the list
                    // builders.
                    if (coin.getAvgCost() != 0) {
                        double coinCostPrice = Coin.getCoinPrice(context, coin, wallet.getExchange(), coin.getCostCurrency(), currencyView, localcurrencyRate);
                        coin.setTotalCostCurrency(Coin.getTotal(context, coin, coin.getCostCurrency(), coinCostPrice, currencyView, localcurrencyRate));
                    }

                    coin.setLastPrice(coinLastPrice);
                    coin.setTotalLocalCurentcy(coinTotalPrice);

                    totalLocal += coinTotalPrice;
                    if (coin.getCostCurrency() != null && coin.getNetCost() != 0 && coin.getCostCurrency().equals(currencyView))
                        totalNet += coin.getNetCost();
                }
            }
            wallet.setTotalLocalCurentcy(totalLocal);
            // The wallet's BTC total is reset to 0 here; only updateManualWallet and
            // updatePrivateWallet write a BTC total.
            wallet.setTotalBTC(0);
        }
        // One commit saves the recomputed values for all wallets together.
        mRealm.commitTransaction();
    }
}
