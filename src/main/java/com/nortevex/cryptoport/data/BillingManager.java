package com.nortevex.cryptoport.data;

import android.content.Context;

import com.android.vending.billing.BillingService;
import com.nortevex.cryptoport.util.billing.IabResult;

/**
 * The user's paid tier, read from the store's billing service. membership is 0 (free), 1
 * (starter) or 2 (pro); MainActivity limits the synced wallets by it.
 */
public class BillingManager {
    public static final String SKU_STARTER = "starter";
    public static final String SKU_PRO = "pro_version";

    private static BillingManager instance = null;

    public int membership = 0;
    public boolean isProversion = false;

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void init(Context context) {
        readOwnedSkus();
    }

    private void readOwnedSkus() {
        BillingService service = BillingService.getInstance();
        isProversion = service.isPurchased(SKU_PRO);
        membership = isProversion ? 2 : service.isPurchased(SKU_STARTER) ? 1 : 0;
    }

    /**
     * Asks the store to buy sku. Only a response of 0 changes the tier.
     */
    public IabResult purchase(String sku) {
        int code = BillingService.getInstance().purchase(sku);
        if (code != 0) {
            return new IabResult(code, "Purchase failed");
        }
        readOwnedSkus();
        return new IabResult(code, "");
    }
}
