package com.billing.util;

/**
 * Stand-in for the billing helper's result (see BillingHelper): a response code, 0 for success.
 */
public class BillingResult {

    final int response;
    final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.resultOk;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
