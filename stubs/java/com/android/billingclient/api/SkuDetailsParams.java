// Stand-in for Google Play Billing (not served here): which skus to ask about.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    private final List<String> skusList;

    private SkuDetailsParams(List<String> skusList) {
        this.skusList = skusList;
    }

    List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList = new ArrayList<>();

        private Builder() {}

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        /** The stand-in answers every sku asked, whatever its type. */
        public Builder setType(String type) {
            return this;
        }

        /**
         * No checks here, whereas Play Billing's build() throws when no type was set.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList);
        }
    }
}
