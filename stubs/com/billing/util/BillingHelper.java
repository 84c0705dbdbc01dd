package com.billing.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper: no billing service is reached. It answers unpaid: setup
 * succeeds, the inventory holds no purchase and a purchase flow fails, unless a test has recorded the
 * SKU as paid with setPaid; then the flow returns it as a Purchase and the inventory holds it.
 */
public class BillingHelper {

    static final int resultOk = 0;
    static final int resultUserCanceled = 1;

    private static final Set<String> paidSkus = new HashSet<>();

    public interface SetupListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onIabPurchaseFinished(BillingResult result, Purchase info);
    }

    public BillingHelper(Context context, String key) {
    }

    /** For tests only: records the SKU as paid, or not. */
    public static void setPaid(String sku, boolean paid) {
        if (paid) {
            paidSkus.add(sku);
        } else {
            paidSkus.remove(sku);
        }
    }

    public void initialize() {
    }

    public void startSetup(SetupListener listener) {
        listener.onIabSetupFinished(new BillingResult(resultOk, "Setup successful"));
    }

    public void queryInventoryAsync(InventoryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(resultOk, "Inventory refreshed"), new Inventory(new HashSet<>(paidSkus)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener) {
        if (paidSkus.contains(sku)) {
            listener.onIabPurchaseFinished(new BillingResult(resultOk, "Purchase successful"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new BillingResult(resultUserCanceled, "Not paid: " + sku), null);
        }
    }

    public void dispose() {
    }
}
