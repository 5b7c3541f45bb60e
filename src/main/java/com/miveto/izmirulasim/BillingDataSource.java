/*
 * Keeps the app's Play Billing state. One shared instance connects to the billing service when it
 * is created. Once setup succeeds, it asks the store, for each product type that has at least one
 * product id, for the products' details and for the purchases already owned. Details fill
 * skuDetails, which getSkuPrice and launchBillingFlow read. Owned purchases, and later purchases
 * reported through onPurchasesUpdated, both pass through processPurchases into purchased, which
 * isPurchased reads. Until those asynchronous answers arrive, the lookups return null and
 * launchBillingFlow only logs.
 */
package com.miveto.izmirulasim;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Purchase state of the app's products over the Play Billing client. A product counts as
 * purchased only when Security.verifyPurchase accepts the purchase's data and signature.
 */
public class BillingDataSource implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "BillingDataSource";
    private static BillingDataSource sInstance;

    private final BillingClient billingClient;
    /**
     * Product ids by store type (in-app and subscription), filled once by the constructor and
     * walked by onBillingSetupFinished.
     */
    private final Map<String, String[]> skusByType = new HashMap<>();
    /** TRUE or FALSE once the store has answered; a missing entry means not known yet. */
    private final Map<String, Boolean> purchased = new HashMap<>();
    /**
     * Store details by product id; an id is present only after the details query has answered with
     * it.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    private BillingDataSource(Context context, String[] inappSkus, String[] subscriptionSkus) {
        skusByType.put(BillingClient.SkuType.INAPP, inappSkus);
        skusByType.put(BillingClient.SkuType.SUBS, subscriptionSkus);
        // Registering this object as listener makes purchases started through launchBillingFlow
        // arrive in onPurchasesUpdated; pending purchases have to be enabled before build.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        // The connection result comes back asynchronously in onBillingSetupFinished, and no query
        // is sent before it.
        billingClient.startConnection(this);
    }

    /**
     * Only the first call builds the instance; the arguments of later calls, including a different
     * product list, have no effect. The application context is passed so the shared instance holds
     * no activity.
     */
    public static synchronized BillingDataSource getInstance(Context context, String[] inappSkus, String[] subscriptionSkus, String[] autoConsumeSkus) {
        if (sInstance == null) {
            sInstance = new BillingDataSource(context.getApplicationContext(), inappSkus, subscriptionSkus);
        }
        return sInstance;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // On failure both maps stay empty, so isPurchased and getSkuPrice return null and
        // launchBillingFlow logs and returns.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Billing setup failed: " + result.getResponseCode());
            return;
        }
        for (Map.Entry<String, String[]> tur : skusByType.entrySet()) {
            // A type with no ids is skipped, so no query is sent for it.
            if (tur.getValue().length == 0) continue;
            List<String> skus = Arrays.asList(tur.getValue());
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(tur.getKey()).build(),
                    (detailsResult, detailsList) -> {
                        // A null list leaves skuDetails unchanged.
                        if (detailsList == null) return;
                        for (SkuDetails details : detailsList) skuDetails.put(details.getSku(), details);
                    });
            billingClient.queryPurchasesAsync(tur.getKey(), (purchasesResult, purchases) -> {
                if (purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                // Every id of this type is first set to FALSE, then processPurchases turns the
                // verified owned ones to TRUE; for example ids a and b with a verified purchase of
                // b end as a=FALSE, b=TRUE. This step is what turns an unknown (null) answer into
                // a known FALSE.
                for (String sku : skus) purchased.put(sku, false);
                processPurchases(purchases);
            });
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.w(TAG, "Billing service disconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow, or a null list, leaves the state as it was.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases);
        }
    }

    private void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // A purchase that fails verification is skipped, so its ids keep their previous value.
            if (!Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                Log.w(TAG, "Purchase not verified: " + purchase.getSkus());
                continue;
            }
            // A purchase can carry several ids and each one is marked; nothing in this method sets
            // an id back to FALSE.
            for (String sku : purchase.getSkus()) purchased.put(sku, true);
        }
    }

    /** TRUE or FALSE, or null while the store has not answered. */
    public Boolean isPurchased(String sku) {
        return purchased.get(sku);
    }

    /** The store's formatted price, or null while it is not known. */
    public String getSkuPrice(String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details == null ? null : details.getPrice();
    }

    public void launchBillingFlow(Activity activity, String sku) {
        // Details exist only after the setup query has answered, so a call before that only logs.
        SkuDetails details = skuDetails.get(sku);
        if (details == null) {
            Log.w(TAG, "No details for " + sku);
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }
}
