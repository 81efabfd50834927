/*
 * Realm row keyed by currency name. Coin.getTotal divides an amount in that currency by the rate
 * to get USD.
 */
package com.nortevex.cryptoport.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CurrencyRate extends RealmObject{

    @PrimaryKey
    private String name;
    private double rate;

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
