/*
 * Wraps a Play Billing client for one one-time remove-ads product, covering buying it, restoring
 * it and fetching its price. The constructor connects and calls onBillingReady once setup
 * succeeds. Later actions go through runWhenConnected, which reconnects first whenever the
 * connected flag is false. Both purchase and restore results end in onPurchasesUpdated, which
 * notifies the listener, saves the remove-ads flag in SettingsStore and acknowledges purchased
 * items.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.flash.SettingsStore;

import java.util.Arrays;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    public final BillingListener listener;

    final Activity activity;
    final BillingClient billingClient;

    /**
     * Changed only by the setup callbacks: true after a successful setup and false after the
     * service disconnects. A failed setup leaves it unchanged.
     */
    boolean connected = false;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.billingClient = BillingClient
                .newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        connectBilling(listener::onBillingReady);
    }

    /**
     * onSuccess runs only on an OK setup result. Any other result leaves connected as it was and
     * runs nothing, so the requested action is dropped without notice.
     */
    public void connectBilling(Runnable onSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public void onRemoveAdsClicked() {
        runWhenConnected(this::startRemoveAdsPurchase);
    }

    public void onRestoreClicked() {
        runWhenConnected(this::queryPurchases);
    }

    /**
     * When the flag is false, for example after a disconnect, this reconnects and defers the
     * action, so a click still completes once setup succeeds.
     */
    private void runWhenConnected(Runnable action) {
        if (connected)
            action.run();
        else
            connectBilling(action);
    }

    private void startRemoveAdsPurchase() {

        List<QueryProductDetailsParams.Product> products
                = Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("com.briletia.flashalerts.removeads")
                        .setProductType("inapp")
                        .build()
        );

        QueryProductDetailsParams queryParams
                = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        // Product details arrive asynchronously and go straight to launchBillingFlow, which opens
        // the purchase screen. The purchase result then comes back through onPurchasesUpdated.
        billingClient.queryProductDetailsAsync(queryParams, this::launchBillingFlow);
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                this::onPurchasesRestored
        );
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The listener receives the raw list, which may be null, before any unlocking happens.
            listener.onPurchasesChanged(purchases);
            // Only the first purchase in the list decides whether ads are unlocked. If it is
            // PURCHASED, the listener is told and the flag is saved; a pending first purchase
            // unlocks nothing. Every purchase is then passed to acknowledgePurchase.
            if (purchases != null) {
                // Handle entitlement + acknowledge here
                if (!purchases.isEmpty() && ((Purchase) purchases.get(0)).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Purchase successful!
                    listener.onRemoveAdsUnlocked();
                    SettingsStore.getInstance().setRemoveAds(activity,true);
                }
                for (Purchase purchase : (List<Purchase>) purchases) {
                    acknowledgePurchase(purchase);
                }
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User cancellation, an unavailable item and every other failure code all produce the
            // same onBillingError call.
            listener.onBillingError();
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            // Item is unavailable
            listener.onBillingError();
        } else {
            // Handle any other error codes
            listener.onBillingError();
        }
    }

    private void launchBillingFlow(BillingResult result, List<ProductDetails> details) {
        // The BillingResult is not checked here. An empty details list ends the flow with no
        // callback to the listener.
        if (details.size() != 0) {
            List<BillingFlowParams.ProductDetailsParams> productList
                    = Arrays.asList(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details.get(0))
                            .build()
            );

            BillingFlowParams billingFlowParams
                    = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productList)
                    .build();

            billingClient.launchBillingFlow(activity, billingFlowParams);
        }
    }

    /**
     * Restored purchases reuse the purchase-update path, so an owned remove-ads item unlocks ads
     * and gets acknowledged. A non-OK query result is ignored, with no listener call.
     */
    private void onPurchasesRestored(BillingResult result, List purchaseList) {
        // Handle restored purchases here (e.g., grant access); onPurchasesUpdated unlocks an
        // owned purchase.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            onPurchasesUpdated(result, purchaseList);
        }
    }

    public void loadRemoveAdsPrice(Context context) {

        List<QueryProductDetailsParams.Product> products
                = Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("com.briletia.flashalerts.removeads")
                        .setProductType("inapp")
                        .build()
        );

        QueryProductDetailsParams queryParams
                = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        billingClient.queryProductDetailsAsync(queryParams, (result, list) -> storeRemoveAdsPrice(context,result,list));
    }

    /**
     * Each product with a one-time offer overwrites the stored values. With the single product
     * queried, the stored pair is that product's formatted price string and its currency code. The
     * result code is not consulted.
     */
    private static void storeRemoveAdsPrice(Context context, BillingResult result, List<ProductDetails> productDetailsList) {
        if (productDetailsList.size() != 0) {
            // Store the price and currency of each product
            for (ProductDetails details : productDetailsList) {
                if(details.getOneTimePurchaseOfferDetails() != null) {
                    SettingsStore.getInstance().setPurchaseValue(context, details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    SettingsStore.getInstance().setCurrencyValue(context, details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                }
            }
        }
    }

    public void acknowledgePurchase(Purchase purchase) {

        // Only items that are purchased and not yet acknowledged get acknowledged; pending or
        // already acknowledged purchases are skipped.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledge =
                    AcknowledgePurchaseParams
                            .newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            // An empty callback discards the acknowledgement result, so a failed acknowledgement
            // is not retried here.
            billingClient.acknowledgePurchase(acknowledge, BillingManager::ignoreAcknowledgeResult);
        }
    }

    private static void ignoreAcknowledgeResult(BillingResult result) { }

    public void endConnection() {
        billingClient.endConnection();
    }

    public interface BillingListener {
        void onBillingReady();
        void onRemoveAdsUnlocked();
        void onPurchasesChanged(List<Purchase> purchases);
        void onBillingError();
    }
}
