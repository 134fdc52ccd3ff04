// Stand-in for the Android In-App Billing v3 library: not the real library; no payment is ever made.
package com.anjlab.android.iab.v3;

/** What a completed purchase reports. */
public class TransactionDetails {
    public final String productId;

    TransactionDetails(String productId) {
        this.productId = productId;
    }
}
