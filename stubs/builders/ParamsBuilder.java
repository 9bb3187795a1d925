package builders;

import playbilling.QueryProduct;

/**
 * Stand-in for two Play Billing builders merged under one name: kind 25 is
 * BillingFlowParams.ProductDetailsParams.Builder (primary = ProductDetails, secondary = offer
 * token, read by playbilling.ProductParams); kind 26 is QueryProductDetailsParams.Product.Builder
 * (primary = product id, secondary = product type, build()).
 */
public final class ParamsBuilder {
    public final int kind;
    public Object primary;
    public String secondary;

    public ParamsBuilder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * A missing id or type is not rejected here; the library's build() throws.
     */
    public QueryProduct build() {
        return new QueryProduct((String) this.primary, this.secondary);
    }
}
