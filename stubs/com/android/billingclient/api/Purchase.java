// Stand-in for Play Billing's Purchase (Play Billing is not served here): an owned product. Only
// a test's own call to BillingClient.setPurchaseForTest creates one.
package com.android.billingclient.api;

public class Purchase {
    final String productId;
    boolean acknowledged;

    Purchase(String productId) {
        this.productId = productId;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return "test-token-" + productId;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
