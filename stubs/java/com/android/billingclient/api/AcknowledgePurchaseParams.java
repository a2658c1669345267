// Stand-in for Google Play Billing (not served here): the purchase to acknowledge.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {}

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {}

        /** The stand-in's purchases come acknowledged, so the token is not looked at. */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        /**
         * Builds even without a token, whereas Play Billing's build() throws when none was set.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
