/*
 * Persists one portfolio holding as a Realm object and supplies static helpers that price it,
 * convert it and refresh its balance. getAdapter picks a CoinApiAdapter from the symbol and token
 * address, and getRequestBalance, syncBalance and validateAddress all go through it to build or
 * parse balance requests. getCoinPrice tries a user-chosen price source, then exchange market
 * prices, then stored CoinData. getTotal converts an owned amount with a given rate or with stored
 * CurrencyRate rows. The getProfitLoss overloads compute a gain and also cache it in profitLoss.
 */
package com.nortevex.cryptoport.model;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiadapter.privatewallet.BCHApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.BTCApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.BlockExpertApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.ChainSoApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.CoinApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.ERC20Adapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.ETHApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.NEOApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.XLMApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.XRPApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.XZCApiAdapter;
import com.nortevex.cryptoport.apiadapter.privatewallet.ZECApiAdapter;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Coin extends RealmObject {

    /**
     * Primary key, so Realm keeps one row per id.
     */
    @PrimaryKey
    private int id;
    private String coinid;
    /**
     * Realm rejects a null title. The title also serves as the symbol passed to getAdapter and as
     * the key for price and rate lookups.
     */
    @Required
    private String title;
    /**
     * Wallet address that syncBalance sends to the adapter's balance request.
     */
    private String address = "";
    private int exchangeid;
    /**
     * Defaults to "", which getAdapter treats like null, so ERC20 is not chosen.
     */
    private String tokenAddress = "";
    private int walletType = 0;
    private double total;
    private double avgCost = 0;
    private double netCost = 0;
    private double totalCostCurrency = 0;
    /**
     * Holding value in local currency; the three-argument getProfitLoss divides it by price to
     * reach USD.
     */
    private double totalLocalCurentcy;
    private double totalBTC;
    /**
     * Holds the last result from either getProfitLoss overload. A currency case they do not match
     * leaves it as it was.
     */
    private double profitLoss = 0;
    private double lastPrice = 0;
    /**
     * Defaults to "", so the equals calls in getProfitLoss do not meet null on a new object.
     */
    private String costCurrency = "";

    public int getId() {
        return id;
    }

    public String getCoinid() {
        return coinid;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public int getExchangeid() {
        return exchangeid;
    }

    public String getTokenAddress() {
        return tokenAddress;
    }

    public int getWalletType() {
        return walletType;
    }

    public double getTotal() {
        return total;
    }

    public double getAvgCost() {
        return avgCost;
    }

    public double getNetCost() {
        return netCost;
    }

    public double getTotalCostCurrency() {
        return totalCostCurrency;
    }

    public double getTotalLocalCurentcy() {
        return totalLocalCurentcy;
    }

    public double getTotalBTC() {
        return totalBTC;
    }

    public double getProfitLoss() {
        return profitLoss;
    }

    /**
     * A null currency returns 0 and leaves the cache alone. Otherwise factorLocalCurrency minus
     * netCost is stored and returned, e.g. 1200 − 1000 = 200. Of the arguments, only currency and
     * factorLocalCurrency are read.
     */
    public double getProfitLoss(String currency, double factorLocalCurrency, String localCurrency, double factorPrimaryCurrency) {
        if(currency == null) return 0;

        profitLoss = factorLocalCurrency - getNetCost();
        return profitLoss;
    }

    /**
     * Three currency cases are handled. When none matches, such as currency BTC with cost in USD,
     * profitLoss is returned unchanged. Example for USD with USD cost: a total of 900 local, price
     * 0.9 and cost 800 give 900 / 0.9 − 800 = 200.
     */
    public double getProfitLoss(String currency, String localCurrency, double price) {
        if(currency == null) return 0;

        double cost = getNetCost();
        String costCurrency = getCostCurrency();

        // Converts the local total to USD and then to BTC: 900 / 0.9 / 50000 = 0.02 BTC, and
        // subtracting a cost of 0.015 gives 0.005.
        if (currency.equals("BTC") && costCurrency.equals("BTC")) {
            this.profitLoss = (this.getTotalLocalCurentcy() / price / Converter.getPrice("BTC")) - cost;
        } else if (currency.equals("USD")) {
            if (costCurrency.equals("USD")) {
                this.profitLoss = (this.getTotalLocalCurentcy() / price) - cost;
            }
            else if (costCurrency.equals("BTC")) {
                // A BTC cost is valued in USD at the current BTC price before subtracting, e.g.
                // 0.01 × 50000 = 500.
                this.profitLoss = (this.getTotalLocalCurentcy() / price) - (cost * Converter.getPrice("BTC"));
            }
            else if (costCurrency.equals(localCurrency)) {
                // Both the total and the cost are moved out of local currency.
                this.profitLoss = (this.getTotalLocalCurentcy() / price) - (cost / price);
            }
        } else if (currency.equals(localCurrency) && costCurrency.equals(localCurrency)) {
            // Both sides are already in local currency, so nothing is converted.
            this.profitLoss = this.getTotalLocalCurentcy() - cost;
        }

        return profitLoss;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public String getCostCurrency() {
        return costCurrency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCoinid(String coinid) {
        this.coinid = coinid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setExchangeid(int exchangeid) {
        this.exchangeid = exchangeid;
    }

    public void setTokenAddress(String tokenAddress) {
        this.tokenAddress = tokenAddress;
    }

    public void setWalletType(int walletType) {
        this.walletType = walletType;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setAvgCost(double avgCost) {
        this.avgCost = avgCost;
    }

    public void setNetCost(double netCost) {
        this.netCost = netCost;
    }

    public void setTotalCostCurrency(double totalCostCurrency) {
        this.totalCostCurrency = totalCostCurrency;
    }

    public void setTotalLocalCurentcy(double totalLocalCurentcy) {
        this.totalLocalCurentcy = totalLocalCurentcy;
    }

    public void setTotalBTC(double totalBTC) {
        this.totalBTC = totalBTC;
    }

    public void setProfitLoss(double profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setCostCurrency(String costCurrency) {
        this.costCurrency = costCurrency;
    }

    /**
     * Order matters. The listed symbols win first, then the ChainSo list. After that, a non-empty
     * tokenAddress selects ERC20; null or "" (a Coin's default) falls through to BlockExpert.
     */
    public static CoinApiAdapter getAdapter(String symbol, String tokenAddress) {
        // A null symbol throws at the first equals call. Each call returns a new adapter, never
        // null.
        return  symbol.equals("BTC") ? new BTCApiAdapter() :
                symbol.equals("ETH") ? new ETHApiAdapter() :
                symbol.equals("BCH") ? new BCHApiAdapter() :
                symbol.equals("XRP") ? new XRPApiAdapter() :
                symbol.equals("XZC") ? new XZCApiAdapter() :
                symbol.equals("ZEC") ? new ZECApiAdapter() :
                symbol.equals("XLM") ? new XLMApiAdapter() :
                symbol.equals("NEO") ? new NEOApiAdapter() :
                ChainSoApiAdapter.getSupportedCoinsList().contains(symbol) ? new ChainSoApiAdapter() :
                tokenAddress != null && !tokenAddress.isEmpty() ? new ERC20Adapter() :
                new BlockExpertApiAdapter();
    }

    /**
     * Looks up by coinid when one is set. Otherwise it maps exchangeId and the title to a symbol.
     * Returns null when nothing matches.
     */
    public static CoinData getCoinData(Coin coin, int exchangeId) {
        CoinData cdata = null;
        // A set coinid decides the lookup even if no CoinData row has that id. In that case null
        // is returned without trying the symbol.
        if(coin.getCoinid() != null) {
            cdata = Realm.getDefaultInstance().where(CoinData.class).equalTo("id", coin.getCoinid()).findFirst();
        } else {
            String cSymbol = Converter.getCMCCoinName(exchangeId, coin.getTitle());
            cdata = Realm.getDefaultInstance().where(CoinData.class).equalTo("symbol", cSymbol).findFirst();
        }
        return cdata;
    }

    /**
     * A price of 0 means "not found" at every step, so each source is tried only until one yields
     * a non-zero price. Any exception ends the search and returns 0, because non-zero prices are
     * returned as soon as they are found.
     */
    public static double getCoinPrice(Context context, Coin coin, int exchangeId, String primaryCurrency, String localCurrency, double localcurrencyRate) {
        String cKey = coin.getTitle();
        double price = 0;

        try {
            // -1 means the user picked no price source. A chosen source is asked only for the
            // primaryCurrency pair.
            int priceSource = DataManager.getSharedPref(context).getInt("UserPriceSource", -1);
            if(priceSource != -1) {
                price = Converter.getMarketPrice(priceSource, primaryCurrency, cKey);
                if(price != 0) {
                    return price;
                }
            }
            // The CoinMarketCap id skips exchange prices and goes straight to CoinData.
            if (exchangeId != Wallet.EXCHANGE_COINMARKETCAP) {
                if (Arrays.asList(Wallet.marketPriceExchangeIds).contains(exchangeId)) {
                    price = Converter.getMarketPrice(exchangeId, primaryCurrency, cKey);
                    if (price != 0) {
                        return price;
                    } else if (localCurrency.equals(primaryCurrency)) {
                        price = Converter.getMarketPrice(exchangeId, "USD", cKey);
                        if (price != 0) {
                            return price * localcurrencyRate;
                        } else {
                            price = Converter.getMarketPrice(exchangeId, "USDT", cKey);
                            if (price != 0) {
                                return price * localcurrencyRate;
                            } else {
                                price = Converter.getMarketPrice(exchangeId, "BTC", cKey);
                                if (price != 0) {
                                    // A BTC quote is converted through the BTC price first: 0.0001
                                    // × 50000 × 0.9 = 4.5.
                                    return price * Converter.getPrice("BTC") * localcurrencyRate;
                                }
                            }
                        }
                    }
                }
            }
            // Reached when no exchange price was found. A primaryCurrency other than the local
            // currency, BTC, USD or ETH leaves the price at 0.
            CoinData cdata = getCoinData(coin, exchangeId);
            if (cdata != null) {
                if (localCurrency.equals(primaryCurrency)) {
                    price = cdata.getPriceUsd() * localcurrencyRate;
                } else if ("BTC".equals(primaryCurrency)) {
                    price = cdata.getPriceBtc();
                } else if ("USD".equals(primaryCurrency)) {
                    price = cdata.getPriceUsd();
                } else if ("ETH".equals(primaryCurrency)) {
                    // The ETH price is derived by dividing the USD price by ETH's USD price.
                    price = cdata.getPriceUsd() / Converter.getPrice("ETH");
                }
            }

        } catch (Exception ignored) {
        }
        return price;
    }

    /**
     * Only builds the Retrofit call; the caller must enqueue or execute it.
     */
    public static Call<ResponseBody> getRequestBalance(String symbol, String address, String tokenAddress) {
        return getAdapter(symbol, tokenAddress).loadBalanceData(address, symbol, tokenAddress);
    }

    /**
     * A non-zero currencyRate is used as a direct multiplier. A currencyRate of 0 means none was
     * given, and the coin's title is then looked up by name in CurrencyRate. Returns 0 when no
     * branch or rate row matches.
     */
    public static double getTotal(Context context, Coin coin, double ownedAmount, String currencyname, double currencyRate, String localCurrency, double localcurrencyRate) {
        double total = 0;
        Realm realm = Realm.getDefaultInstance();
        if(currencyRate != 0) {
            total = ownedAmount * currencyRate;
        } else {
            String cKey = coin.getTitle();
            if(currencyname.equals(localCurrency)) {
                if(cKey.equals("USD")) {
                    total = ownedAmount * DataManager.getInstance().getLocalcurrencyRate(context);
                } else {
                    CurrencyRate cRate = realm.where(CurrencyRate.class).equalTo("name", cKey).findFirst();
                    // Dividing the amount by the stored rate gives USD, which the local rate then
                    // converts. For example, 100 at rate 2 is 50 USD, and 50 × 0.9 is 45.
                    if(cRate != null) total = (ownedAmount / cRate.getRate()) * DataManager.getInstance().getLocalcurrencyRate(context);
                }
            } else if (currencyname.equals("USD")) {
                if(cKey.equals("USD")) {
                    total = ownedAmount;
                } else {
                    CurrencyRate cRate = realm.where(CurrencyRate.class).equalTo("name", cKey).findFirst();
                    if(cRate != null) {
                        DataManager.getInstance().getLocalcurrencyRate(context);
                        total = ownedAmount / cRate.getRate();
                    }
                }
            } else if (currencyname.equals("BTC")) {
                if(cKey.equals("BTC")) {
                    total = ownedAmount;
                } else if(cKey.equals("USD")) {
                    // USD converts to BTC by dividing by BTC's price: 500 / 50000 = 0.01.
                    total = ownedAmount / Converter.getPrice("BTC");
                } else {
                    CurrencyRate cRate = realm.where(CurrencyRate.class).equalTo("name", cKey).findFirst();
                    if(cRate != null) {
                        DataManager.getInstance().getLocalcurrencyRate(context);
                        total = (ownedAmount / cRate.getRate()) / Converter.getPrice("BTC");
                    }
                }
            }
        }
        // The Realm opened above is closed before returning; only a plain double leaves the
        // method.
        realm.close();
        return total;
    }

    /**
     * Uses the coin's stored total as the owned amount.
     */
    public static double getTotal(Context context, Coin coin, String currencyname, double currencyRate, String localCurrency, double localcurrencyRate) {
        return getTotal(context, coin, coin.getTotal(), currencyname, currencyRate, localCurrency, localcurrencyRate);
    }

    /**
     * Sends an asynchronous request and returns at once. The stored total changes later, and only
     * when the response parses to a balance other than -1, which marks a failed parse. Network
     * failures are logged and leave the coin untouched.
     */
    public static void syncBalance(Coin coin) {
        final CoinApiAdapter adapter = getAdapter(coin.getTitle(), coin.getTokenAddress());
        if(adapter!=null){
            Call<ResponseBody> call = adapter.loadBalanceData(coin.getAddress(), coin.getTitle(), coin.getTokenAddress());
            call.enqueue(new Callback<ResponseBody>(){

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try{
                        // Retrofit returns a null body for non-success responses, so that case
                        // ends in the catch below without an update.
                        String jsonresult = response.body().string();
                        System.out.println(jsonresult);
                        final Double balance = adapter.getBalance(jsonresult);
                        if(balance != -1){
                            Realm realm = Realm.getDefaultInstance();
                            // The write runs inside a Realm transaction, which Realm requires for
                            // changing managed objects.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    coin.setTotal(balance);
                                }
                            });
                            realm.close();
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Parses a balance response with the adapter chosen by symbol and token address. A result of
     * -1 is passed through; syncBalance treats that value as a failed parse.
     */
    public static double validateAddress(String symbol, String tokenAddress, String responseBody) {
        CoinApiAdapter adapter = getAdapter(symbol, tokenAddress);
        return adapter.getBalance(responseBody);
    }
}
