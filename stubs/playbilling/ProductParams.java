package playbilling;

import builders.ParamsBuilder;

/** Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams, built from ParamsBuilder kind 25. */
public final class ProductParams {
    public final ProductDetailsInfo productDetails;
    public final String offerToken;

    /**
     * No check is made here, unlike the library's builder, which throws without product details,
     * or without an offer token for a subscription.
     */
    public ProductParams(ParamsBuilder builder) {
        this.productDetails = (ProductDetailsInfo) builder.primary;
        this.offerToken = builder.secondary;
    }
}
