package com.vending.billing.aidl;

import android.os.IBinder;

/**
 * Stand-in for the store's billing service interface: no store is reached, and a null binder gives
 * null.
 */
public interface BillingService {

    String descriptor = "com.vending.billing.aidl.BillingService";

    final class BillingServiceStub {

        /**
         * An AIDL-generated asInterface wraps a binder from another process in a proxy. This one
         * gives null, because queryLocalInterface finds no local object.
         */
        public static BillingService asInterface(IBinder binder) {
            return binder == null ? null : (BillingService) binder.queryLocalInterface(descriptor);
        }
    }
}
