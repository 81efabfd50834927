/*
 * Holds one exchange's market figures for a currency pair as a Realm object. exchangeId,
 * primaryCurrency and secondaryCurrency together name the market. There is no primary key, so
 * Realm can store several rows for the same exchange and pair. Lookups and updates happen outside
 * this class.
 */
package com.nortevex.cryptoport.model;

import io.realm.RealmObject;

public class CoinMarketData extends RealmObject {

    /**
     * Combined with primaryCurrency and secondaryCurrency to identify one market.
     */
    private int exchangeId;
    private String primaryCurrency;
    private String secondaryCurrency;
    private double marketCapUsd;
    private double lastPrice;
    private double percentChange24h;
    /**
     * Starts with an underscore because Java identifiers cannot begin with a digit.
     */
    private double _24hVolume;

    public int getExchangeId() {
        return exchangeId;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public double getMarketCapUsd() {
        return marketCapUsd;
    }

    public double getPercentChange24h() {
        return percentChange24h;
    }

    public String getPrimaryCurrency() {
        return primaryCurrency;
    }

    public String getSecondaryCurrency() {
        return secondaryCurrency;
    }

    public double get_24hVolume() {
        return _24hVolume;
    }

    public void setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMarketCapUsd(double marketCapUsd) {
        this.marketCapUsd = marketCapUsd;
    }

    public void setPercentChange24h(double percentChange24h) {
        this.percentChange24h = percentChange24h;
    }

    public void setPrimaryCurrency(String primaryCurrency) {
        this.primaryCurrency = primaryCurrency;
    }

    public void setSecondaryCurrency(String secondaryCurrency) {
        this.secondaryCurrency = secondaryCurrency;
    }

    public void set_24hVolume(double _24hVolume) {
        this._24hVolume = _24hVolume;
    }
}
