/*
 * Realm row marking one coin as a favorite by its symbol; Realm rejects a null symbol.
 */
package com.nortevex.cryptoport.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class FaveriteCoin extends RealmObject {

    @Required
    private String symbol;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
