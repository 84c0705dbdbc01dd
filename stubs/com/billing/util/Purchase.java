package com.billing.util;

/**
 * Stand-in for the billing helper's purchase (see BillingHelper).
 */
public class Purchase {

    public final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }
}
