// Stand-in for the Play store behind the billing stand-in (Google Play is not available here). By default it knows
// no products and every purchase ends unpaid; only a test's own calls can add products or let a purchase be paid.
package com.android.billingclient.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StoreStandIn {
    private static final Map<String, String> products = new LinkedHashMap<>();
    private static boolean payNext;

    private StoreStandIn() {
    }

    public static synchronized void add_product(String sku, String price) {
        products.put(sku, price);
    }

    public static synchronized void pay_next_purchase() {
        payNext = true;
    }

    public static synchronized void reset() {
        products.clear();
        payNext = false;
    }

    static synchronized String priceOf(String sku) {
        return products.get(sku);
    }

    /** Uses up the allowance, if any: true when this purchase is paid. */
    static synchronized boolean takePayment() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }
}
