// Stand-in for the Play Billing client (Google Play is not available here): it talks only to StoreStandIn, which by
// default knows no products and leaves every purchase unpaid. Callbacks arrive later on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Builder, connection and billing flow skip every Play check and all Play UI, and
 * launchBillingFlow settles each purchase at once, posting the result to the listener.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Play Billing's build() throws when no purchases listener was set; here a null listener
         * is accepted and deliver simply drops the results.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reports OK every time, and with no service connection to lose, onBillingServiceDisconnected
     * is never called.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            String price = StoreStandIn.priceOf(sku);
            if (price != null) {
                found.add(new SkuDetails(sku, price));
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        String sku = details == null ? null : details.getSku();
        if (sku == null || StoreStandIn.priceOf(sku) == null) {
            deliver(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available"), null);
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available");
        }
        if (StoreStandIn.takePayment()) {
            Purchase purchase = new Purchase(UUID.randomUUID().toString(),
                    "GPA." + UUID.randomUUID().toString(), sku);
            deliver(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        } else {
            deliver(new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase was not paid"), null);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private void deliver(final BillingResult result, final List<Purchase> purchases) {
        if (listener != null) {
            main.post(() -> listener.onPurchasesUpdated(result, purchases));
        }
    }
}
