// Stand-in for a Play Billing purchase (Google Play is not available here): made only by StoreStandIn when a test
// let a purchase be paid.
package com.android.billingclient.api;

public final class Purchase {
    private final String purchaseToken;
    private final String orderId;
    private final String sku;

    Purchase(String purchaseToken, String orderId, String sku) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.sku = sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }
}
