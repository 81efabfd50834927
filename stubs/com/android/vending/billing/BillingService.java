// Stand-in for Google Play's in-app billing service, which cannot be reached here. It owns nothing
// and refuses every purchase; only tests (from this package under src/test) may add owned skus.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public class BillingService {

    /** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE */
    static final int BILLING_UNAVAILABLE = 3;

    private static BillingService instance;

    final Set<String> owned = new HashSet<>();

    public static BillingService getInstance() {
        if (instance == null) {
            instance = new BillingService();
        }
        return instance;
    }

    public boolean isPurchased(String sku) {
        return owned.contains(sku);
    }

    public int purchase(String sku) {
        return BILLING_UNAVAILABLE;
    }
}
