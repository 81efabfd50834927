package com.android.vending.billing;

/**
 * Test-only: marks products as bought in the billing stand-in, as a completed store purchase would.
 */
public class Purchases {
    public static void own(String sku) {
        BillingService.getInstance().owned.add(sku);
    }

    public static void clear() {
        BillingService.getInstance().owned.clear();
    }
}
