package com.billing.util;

import java.util.Set;

/**
 * Stand-in for the billing helper's inventory (see BillingHelper): the SKUs that are paid.
 */
public class Inventory {

    private final Set<String> purchasedSkus;

    Inventory(Set<String> purchasedSkus) {
        this.purchasedSkus = purchasedSkus;
    }

    public boolean hasPurchase(String sku) {
        return purchasedSkus.contains(sku);
    }
}
