// Stand-in for Play Billing's ProductDetails (Play Billing is not served here): a product the
// store knows by id. The stand-in store has no prices, so it has no one-time offer details.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    public abstract static class OneTimePurchaseOfferDetails {
        public abstract String getFormattedPrice();

        public abstract String getPriceCurrencyCode();
    }
}
