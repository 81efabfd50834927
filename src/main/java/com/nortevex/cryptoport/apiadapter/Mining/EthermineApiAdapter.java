package com.nortevex.cryptoport.apiadapter.Mining;

import android.content.Context;

/**
 * Reports the unpaid ETH balance of one Ethermine mining address. Ethermine answers in Ethpool's
 * form (the same pool software), so only the host differs.
 */
public class EthermineApiAdapter extends EthpoolApiAdapter {

    public EthermineApiAdapter(Context context, String address) {
        super(context, address);
        baseUrl = "https://api.ethermine.org";
    }
}
