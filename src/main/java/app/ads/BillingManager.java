package app.ads;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import app.flash.AppSettings;

import java.util.List;

import app.collect.FixedList;

import app.billing.AcknowledgeParams;
import app.billing.BillingStateListener;
import app.billing.PurchaseQueryParams;
import app.billing.PurchaseUpdateListener;

public class BillingManager implements PurchaseUpdateListener {

    public final BillingListener listener;

    final Activity activity;
    final BillingClient billingClient;

    boolean connected = false;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.billingClient = BillingClient
                .newBuilder(activity)
                .b()
                .setListener(this)
                .a();

        connectBilling(listener::onBillingReady);
    }

    public void connectBilling(Runnable onSuccess) {
        billingClient.startConnection(new BillingStateListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.b() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {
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

    private void runWhenConnected(Runnable action) {
        if (connected)
            action.run();
        else
            connectBilling(action);
    }

    private void startRemoveAdsPurchase() {

        FixedList<QueryProductDetailsParams.Product> product
                = FixedList.of(new QueryProductDetailsParams.Product[]{
                QueryProductDetailsParams.Product.a()
                        .b("com.briletia.flashalerts.removeads")
                        .c("inapp")
                        .a()
        });

        QueryProductDetailsParams flowParams
                = QueryProductDetailsParams.a()
                .setProductList(product)
                .a();

        billingClient.queryProductDetailsAsync(flowParams, this::launchBillingFlow);
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(
                PurchaseQueryParams.newBuilder().setProductType("inapp").build(),
                this::onPurchasesRestored
        );
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        if (result.b() == BillingClient.BillingResponseCode.OK) {
            listener.onPurchasesChanged(purchases);
            if (purchases != null) {
                // Handle entitlement + acknowledge here
                if (!purchases.isEmpty() && ((Purchase) purchases.get(0)).b() == Purchase.PurchaseState.PURCHASED) {
                    // Purchase successful!
                    listener.onRemoveAdsUnlocked();
                    AppSettings.getInstance().setRemoveAds(activity,true);
                }
                for (Purchase purchase : (List<Purchase>) purchases) {
                    acknowledgePurchase(purchase);
                }
            }
        } else if (result.b() == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onBillingError();
        } else if (result.b() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            // Item is unavailable
            listener.onBillingError();
        } else {
            // Handle any other error codes
            listener.onBillingError();
        }
    }

    private void launchBillingFlow(BillingResult result, List details) {
        if (details.size() != 0) {
            FixedList<BillingFlowParams.ProductDetailsParams> productList
                    = FixedList.of(new BillingFlowParams.ProductDetailsParams[]{
                    BillingFlowParams.ProductDetailsParams.a()
                            .setProductDetails((ProductDetails) details.get(0))
                            .a()
            });

            BillingFlowParams billingFlowParams
                    = BillingFlowParams.a()
                    .setProductDetailsParamsList(productList)
                    .a();

            billingClient.launchBillingFlow(activity, billingFlowParams);
        }
    }

    private void onPurchasesRestored(BillingResult result, List purchaseList) {
        // Handle restored purchases here (e.g., grant access)
        if (result.b() == BillingClient.BillingResponseCode.OK) {
            // Process restored purchases
            if (!purchaseList.isEmpty() && ((Purchase) purchaseList.get(0)).b() == Purchase.PurchaseState.PURCHASED) {
                listener.onRemoveAdsUnlocked();
                AppSettings.getInstance().setRemoveAds(activity,true);
            }

            onPurchasesUpdated(result, purchaseList);
        }
    }

    public void checkRemoveAdsOwnership(Context context) {

        FixedList<QueryProductDetailsParams.Product> product
                = FixedList.of(new QueryProductDetailsParams.Product[]{
                QueryProductDetailsParams.Product.a()
                        .b("com.briletia.flashalerts.removeads")
                        .c("inapp")
                        .a()
        });

        QueryProductDetailsParams flowParams
                = QueryProductDetailsParams.a()
                .setProductList(product)
                .a();

        billingClient.queryProductDetailsAsync(flowParams, (result, list) -> grantOwnedPurchases(context,result,list));
    }

    private static void grantOwnedPurchases(Context context, BillingResult result, List purchaseList) {
        if (purchaseList.size() != 0) {
            // Store the price and currency of each product
            for (ProductDetails details : (List<ProductDetails>) purchaseList) {
                if(details.a() != null) {
                    AppSettings.getInstance().setPurchaseValue(context, details.a().a());
                    AppSettings.getInstance().setCurrencyValue(context, details.a().b());
                }
            }
        }
    }

    public void acknowledgePurchase(Purchase purchase) {

        if (purchase.b() == Purchase.PurchaseState.PURCHASED && !purchase.e()) {
            AcknowledgeParams acknowledge =
                    AcknowledgeParams
                            .newBuilder()
                            .setPurchaseToken(purchase.c())
                            .build();

            billingClient.acknowledgePurchase(acknowledge, BillingManager::ignoreAcknowledgeResult);
        }
    }

    private static void ignoreAcknowledgeResult(BillingResult it) { }

    public void endConnection() {
        billingClient.b();
    }

    public interface BillingListener {
        void onBillingReady();
        void onRemoveAdsUnlocked();
        void onPurchasesChanged(List<Purchase> purchases);
        void onBillingError();
    }
}
