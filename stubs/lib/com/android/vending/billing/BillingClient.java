// Stand-in for Google Play in-app billing (a billing service, not rebuilt): it knows the store's
// membership products and their prices, and answers every purchase unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class BillingClient {

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(String sku, boolean purchased, String purchaseInfo);
    }

    public BillingClient(Context context) {
    }

    /** The store's price of a product, or "" for an unknown one. */
    public String getPrice(String sku) {
        switch (sku) {
            case "membership_1_month":
                return "$9.99";
            case "membership_12_months":
                return "$59.99";
            default:
                return "";
        }
    }

    public void purchase(Activity activity, String sku, OnPurchaseFinishedListener listener) {
        listener.onPurchaseFinished(sku, false, null);
    }
}
