// Stand-in for the Android In-App Billing v3 library: not the real library; no payment is ever made.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Billing that answers unpaid: a purchase ends in onBillingError and nothing is owned. Only a
 * test's own call to ownForTest makes a product owned.
 */
public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> owned = new LinkedHashSet<>();

    private final IBillingHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** TEST ONLY: makes productId owned, as if paid for; only tests call this. */
    public static void ownForTest(String productId) {
        owned.add(productId);
    }

    /** TEST ONLY: forgets what ownForTest made owned. */
    public static void resetForTest() {
        owned.clear();
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
        handler.onBillingInitialized();
    }

    /** The answer arrives on the main looper, as the store's would after its purchase screen. */
    public void purchase(Activity activity, final String productId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (owned.contains(productId)) {
                    handler.onProductPurchased(productId, new TransactionDetails(productId));
                } else {
                    handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED,
                            new IllegalStateException("Not paid: " + productId));
                }
            }
        });
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(owned);
    }

    /** No store screen is ever opened, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
