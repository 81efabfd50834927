/*
 * Carries the data for one row of a portfolio or coin list. The final type field, set once in the
 * constructor, names the row kind using the constants below. The other fields are public and
 * mutable and are filled in after construction for whichever kind is in use. Implementing
 * Serializable lets a whole item go through Java serialization.
 */
package com.nortevex.cryptoport.model;

import java.io.Serializable;

public class CViewItem implements Serializable{

    public final static int TOTAL = 0;
    public final static int EXCHANGE = 1;
    public final static int COIN = 2;
    public final static int HEADER = 3;
    public final static int ADD_COIN = 4;
    public final static int BLANK = 5;

    /**
     * Only type, id, name and total are set here. The remaining fields keep Java defaults, except
     * rank, which starts at 0, and isExpand, which starts true.
     */
    public CViewItem(int type, int id, String name, String total) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.total = total;
    }

    public final int type;

    //portfolio properties
    public int id;
    public String name;
    public String total;
    public double totalUsd;
    public double values;
    public int viewmode;
    public String costCurrency;
    public double profit;
    public double profitPercent;

    //filter properties
    public int walletType;
    public int exchange;
    public double amount;
    public double cost;

    //coin properties
    public int rank = 0;
    public String coinid;
    public String symbol;
    public Integer color;
    public String fullname;
    public double change24h;
    public double change1h;
    public double change7d;
    public boolean isExpand = true;
    public boolean isFaverite;
    public double percentage;
    public String marketcap;
    public String volume;
    public String lastprice;

    public int listPosition;
    public String headerCurrency;
    public String localCurrency;
    public double percentChange7d;
    public double percentChange1h;
    public double percentChange24h;

    public int sectionPosition;

}
