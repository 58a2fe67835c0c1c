/*
 * The purchase runs as a chain of callbacks. onCreate shows a non-cancelable dialog and starts the
 * billing connection; a successful setup triggers a product lookup for the single id in the
 * "purchase_id" extra; a found product launches the store's buy flow. The store then reports to
 * onPurchasesUpdated, because this activity is the client's listener. Each failure along the way
 * goes through close(), which hides the dialog, shows a toast and ends the screen.
 */
package com.gartaza.wonline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.wonline.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys the store plan "purchase_id" through the billing client. A paid purchase is kept as
 * "PurchaseToken", "OrderId" and "product_id" for the next sync to send, and the main screen opens
 * with sync "1"; anything else shows a message and closes the screen.
 */
public class parchase_Activity extends BaseActivity implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private FirebaseAnalytics mFirebaseAnalytics;
    String purchase_id;
    /**
     * Shared by the callbacks: it is dismissed just before the buy flow starts, or in close().
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parchase);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The only id put into the product query below.
        purchase_id = getIntent().getStringExtra("purchase_id");

        loading = ProgressDialog.show(this, "Fetching Data", "Please wait...", false, false);
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any code other than OK closes the screen, with the library's debug text shown
                // after "Error ".
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    close("Error " + billingResult.getDebugMessage());
                    return;
                }
                List<String> skuList = new ArrayList<>();
                skuList.add(purchase_id);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // INAPP looks the plan up as a one-time product, not as a subscription.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // A missing or empty list, for example when the id is not a product in the
                        // store, closes the screen.
                        if (skuDetailsList == null || skuDetailsList.size() == 0) {
                            close("This plan is not available in the store.");
                            return;
                        }
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        // The query asked for one id, so the first detail is the plan.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        billingClient.launchBillingFlow(parchase_Activity.this, flowParams);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A cancelled or failed purchase, or one reported with no purchases, counts as not
        // completed.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.size() == 0) {
            close("Purchase not completed.");
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Every purchase writes the same three keys, so with several purchases the last one in the
        // list wins.
        for (Purchase purchase : purchases) {
            Log.e("Purchase ", purchase.getSku());
            editor.putString("PurchaseToken", purchase.getPurchaseToken());
            editor.putString("OrderId", purchase.getOrderId());
            editor.putString("product_id", purchase.getSku());
        }
        // commit() writes synchronously, so the values are on disk before MainNavigationDrawer
        // starts.
        editor.commit();

        Intent intent = new Intent(this, MainNavigationDrawer.class);
        intent.putExtra("sync", "1");
        startActivity(intent);
        finish();
    }

    /**
     * Common exit for failures: it hides the dialog if it is showing, and finish() returns the
     * user to the screen that opened this one.
     */
    private void close(String message) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }
}
