/*
 * Realm model holding one token record: a symbol, an address, an int decimal and a type string.
 * These are the same four fields that Migration's step 13 creates for the TokenAddress class in
 * older databases.
 */
package com.nortevex.cryptoport.model;

import io.realm.RealmObject;

public class TokenAddress extends RealmObject {

    private String symbol;
    private String address;
    private int decimal;
    private String type;

    public String getAddress() {
        return address;
    }

    public int getDecimal() {
        return decimal;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setType(String type) {
        this.type = type;
    }
}
