/*
 * Realm model for one portfolio wallet, holding its credentials, totals, cost settings and linked
 * coins, plus static tables that describe where a wallet's data comes from. Integer ids name
 * exchange sources (-1 and 0 to 31) and mining sources (1001 to 1005). The exchange field stores
 * one of these ids, mapExport maps most of them to an export name, and marketPriceExchangeIds
 * groups eight of them. The TYPE_ constants give the values walletType takes. The passphrase,
 * cost, costCurrency, walletType and isExpand fields are among those that Migration adds to older
 * databases.
 */
package com.nortevex.cryptoport.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Required;

import java.util.HashMap;
import java.util.Map;

public class Wallet extends RealmObject {
    /**
     * The -1 id has no mapExport entry and appears only in marketPriceExchangeIds.
     */
    public static final int EXCHANGE_COINMARKETCAP = -1;
    public static final int EXCHANGE_POLONIEX = 0;
    public static final int EXCHANGE_BITREX = 1;
    public static final int EXCHANGE_BX = 2;
    public static final int EXCHANGE_CRYPTOPIA = 3;
    public static final int EXCHANGE_BITFINEX = 4;
    public static final int EXCHANGE_BITHUMB = 5;
     public static final int EXCHANGE_HITBTC = 6;
     public static final int EXCHANGE_YOBIT = 7;
     public static final int EXCHANGE_COINCHECK = 8;
     public static final int EXCHANGE_KRAKEN = 9;
     public static final int EXCHANGE_COINBASE = 10;
     public static final int EXCHANGE_GDAX = 11;
     public static final int EXCHANGE_KUCOIN = 12;
     public static final int EXCHANGE_BINANCE = 13;
     public static final int EXCHANGE_BTCMARKET = 14;
     public static final int EXCHANGE_LIQUI = 15;
     public static final int EXCHANGE_CEX = 16;
     public static final int EXCHANGE_EXMO = 17;
     public static final int EXCHANGE_BITCOININDONESIA = 18;
     public static final int EXCHANGE_MERCADO = 19;
     public static final int EXCHANGE_KOINEX = 20;
     public static final int EXCHANGE_COINONE = 21;
     public static final int EXCHANGE_LIVECOIN = 22;
     public static final int EXCHANGE_BITGRAIL = 23;
     public static final int EXCHANGE_BITSTAMP = 24;
     public static final int EXCHANGE_OKEX = 25;
     public static final int EXCHANGE_GATEIO= 26;
     public static final int EXCHANGE_BLEUTRADE= 27;
     public static final int EXCHANGE_QUADRIGA_CX= 28;
     public static final int EXCHANGE_BITBAY= 29;
     public static final int EXCHANGE_QUOINEX= 30;
     public static final int EXCHANGE_WEX= 31;

    // Mining
    public static final int MINING_NICEHASH= 1001;
    /**
     * Mining ids start at 1001, so they can never collide with the exchange ids 0 to 31 in the
     * same exchange field or map.
     */
    public static final int MINING_ETHERMINE= 1002;
    public static final int MINING_ETHPOOL= 1003;
    public static final int MINING_FLYPOOL= 1004;
    public static final int MINING_ETHERMINE_ETC= 1005;

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass filled at class load. Ids
     * -1, 10, 18, 20, 23 and 26 have no entry, so get returns null for them.
     */
    public static final Map<Integer,String> mapExport = new HashMap<Integer,String>()
    {{
        put(EXCHANGE_POLONIEX, "poloniex");
        put(EXCHANGE_BITREX, "bittrex");
        put(EXCHANGE_BX, "bxinth");
        put(EXCHANGE_CRYPTOPIA, "cryptopia");
        put(EXCHANGE_BITFINEX, "bitfinex");
        put(EXCHANGE_BITHUMB, "bithumb");
        put(EXCHANGE_HITBTC, "hitbtc");
         put(EXCHANGE_YOBIT, "yobit");
         put(EXCHANGE_COINCHECK, "coincheck");
         put(EXCHANGE_KRAKEN, "kraken");
         put(EXCHANGE_GDAX, "gdax");
         put(EXCHANGE_KUCOIN, "kucoin");
         put(EXCHANGE_BINANCE, "binance");
         put(EXCHANGE_BTCMARKET, "btcmarkets");
         put(EXCHANGE_LIQUI, "liqui");
         put(EXCHANGE_CEX, "cex");
         put(EXCHANGE_EXMO, "exmo");
         put(EXCHANGE_MERCADO, "mercado");
         put(EXCHANGE_COINONE, "coinone");
         put(EXCHANGE_LIVECOIN, "livecoin");
         put(EXCHANGE_BITSTAMP, "bitstamp");
         put(EXCHANGE_OKEX, "okex");
         put(EXCHANGE_BLEUTRADE, "bleutrade");
         put(EXCHANGE_QUADRIGA_CX, "quadrigacx");
         put(EXCHANGE_BITBAY, "bitbay");
        put(EXCHANGE_QUOINEX, "quoinex");
        put(EXCHANGE_WEX, "wex");
        put(MINING_NICEHASH, "NiceHash");
        put(MINING_ETHERMINE, "Ethermine");
        put(MINING_ETHPOOL, "Ethpool");
        put(MINING_FLYPOOL, "Flypool");
        put(MINING_ETHERMINE_ETC, "Ethermine-ETC");
    }};

    /**
     * Eight ids in a fixed order. Both -1 and EXCHANGE_KOINEX (20) are in this list but lack a
     * mapExport name, so code using both tables must handle a null name.
     */
    public static final Integer[] marketPriceExchangeIds = new Integer[] {EXCHANGE_COINMARKETCAP, EXCHANGE_BITFINEX, EXCHANGE_BITREX, EXCHANGE_BX, EXCHANGE_KOINEX, EXCHANGE_KRAKEN, EXCHANGE_BINANCE, EXCHANGE_COINONE};

    /**
     * These four values are the ones the walletType field takes, as its inline comment lists.
     */
    public static final int TYPE_EXCHANGE_API = 0;
    public static final int TYPE_MANUAL_INPUT = 1;
    public static final int TYPE_PRIVATE_WALLET = 2;
    public static final int TYPE_MINING_WALLET = 3;

    /**
     * There is no primary key annotation, so Realm does not enforce that id values are unique.
     */
    private int id;

    /**
     * Realm treats a Required String as non-nullable and rejects null, which also applies to
     * apiKey and secret below.
     */
    @Required
    private String title;
    /**
     * Holds one of the EXCHANGE_ or MINING_ ids above.
     */
    private int exchange;
    private double total;
    private double totalBTC;
    private double totalLocalCurentcy;
    /**
     * A link list to Coin objects stored in the same Realm; the getter and setter pass the list
     * through as it is.
     */
    private RealmList<Coin> coins;

    @Required
    private String apiKey;

    @Required
    private String secret;

    /**
     * Defaults to an empty string, while rows migrated at step 7 hold whatever Realm assigns to
     * the new nullable column.
     */
    private String passphrase = "";
    /**
     * Defaults to TYPE_EXCHANGE_API (0), the same value that migrated rows receive from step 4.
     */
    private int walletType = 0; // 0: Exchange API  1: Manual 2: Private 3: mining
    private String costCurrency;
    /**
     * cost and costCurrency are read and written only through the plain accessors; no conversion
     * happens in this class.
     */
    private double cost = 0;
    /**
     * New wallets start expanded, which matches the value that migration step 16 writes into
     * existing rows.
     */
    private boolean isExpand = true;

    public String getApiKey() {
        return apiKey;
    }

    public RealmList<Coin> getCoins() {
        return coins;
    }

    public double getCost() {
        return cost;
    }

    public String getCostCurrency() {
        return costCurrency;
    }

    public int getExchange() {
        return exchange;
    }

    public int getId() {
        return id;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public String getSecret() {
        return secret;
    }

        public String getTitle() {
        return title;
    }

  public double getTotal() {
        return total;
    }

    public double getTotalBTC() {
        return totalBTC;
    }

    public double getTotalLocalCurentcy() {
        return totalLocalCurentcy;
    }

    public int getWalletType() {
        return walletType;
    }

    /**
     * The getter is named isExpand and the setter setExpand, so both map to the isExpand field.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setCoins(RealmList<Coin> coins) {
        this.coins = coins;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCostCurrency(String costCurrency) {
        this.costCurrency = costCurrency;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

        public void setTitle(String title) {
        this.title = title;
    }

        public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalBTC(double totalBTC) {
        this.totalBTC = totalBTC;
    }

    public void setTotalLocalCurentcy(double totalLocalCurentcy) {
        this.totalLocalCurentcy = totalLocalCurentcy;
    }

    /**
     * Accepts any int; nothing here checks that the value is one of the TYPE_ constants.
     */
    public void setWalletType(int walletType) { this.walletType = walletType; }
}
