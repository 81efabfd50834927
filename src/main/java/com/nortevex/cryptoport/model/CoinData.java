/*
 * Stores one coin's market snapshot as a Realm object keyed by a string id. Coin.getCoinData finds
 * a row either by that id or by symbol. Coin.getCoinPrice then turns priceUsd or priceBtc into a
 * price. The class only holds and exposes fields; nothing here computes or checks them.
 */
package com.nortevex.cryptoport.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class CoinData extends RealmObject {

    /**
     * Matched against a Coin's coinid; Realm keeps one row per id.
     */
    @PrimaryKey
    private String id;
    private int rank;
    /**
     * Realm rejects a null name.
     */
    @Required
    private String name;
    /**
     * Second lookup key in Coin.getCoinData. It is not unique, so findFirst takes whichever
     * matching row comes first.
     */
    private String symbol;
    /**
     * Boxed, so a missing price can be null. Coin.getCoinPrice unboxes it, and a null there ends
     * that lookup with 0.
     */
    private Double priceUsd;
    private Double priceBtc;
    private Double marketCapUsd;
    private double _24hVolumeUsd;
    /**
     * Supplies are stored as text, unlike the numeric price and volume fields.
     */
    private String availableSupply;
    private String totalSupply;
    private double percentChange1h;
    private double percentChange24h;
    private double percentChange7d;
    private String lastUpdated;
    private boolean isFaverite;

    public String getAvailableSupply() {
        return availableSupply;
    }

    public String getId() {
        return id;
    }

    public boolean getIsFaverite() {
        return isFaverite;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public Double getMarketCapUsd() {
        return marketCapUsd;
    }

    public String getName() {
        return name;
    }

    public double getPercentChange1h() {
        return percentChange1h;
    }

    public double getPercentChange24h() {
        return percentChange24h;
    }

    public double getPercentChange7d() {
        return percentChange7d;
    }

    public Double getPriceBtc() {
        return priceBtc;
    }

    public Double getPriceUsd() {
        return priceUsd;
    }

    public int getRank() {
        return rank;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    public double get_24hVolumeUsd() {
        return _24hVolumeUsd;
    }

    public void setAvailableSupply(String availableSupply) {
        this.availableSupply = availableSupply;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFaverite(boolean isFaverite) {
        this.isFaverite = isFaverite;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMarketCapUsd(Double marketCapUsd) {
        this.marketCapUsd = marketCapUsd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentChange1h(double percentChange1h) {
        this.percentChange1h = percentChange1h;
    }

    public void setPercentChange24h(double percentChange24h) {
        this.percentChange24h = percentChange24h;
    }

    public void setPercentChange7d(double percentChange7d) {
        this.percentChange7d = percentChange7d;
    }

    public void setPriceBtc(Double priceBtc) {
        this.priceBtc = priceBtc;
    }

    public void setPriceUsd(Double priceUsd) {
        this.priceUsd = priceUsd;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTotalSupply(String totalSupply) {
        this.totalSupply = totalSupply;
    }

    public void set_24hVolumeUsd(double _24hVolumeUsd) {
        this._24hVolumeUsd = _24hVolumeUsd;
    }
}
