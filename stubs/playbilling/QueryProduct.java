package playbilling;

/** Stand-in for Play Billing's QueryProductDetailsParams.Product (built by builders.ParamsBuilder kind 26). */
public final class QueryProduct {
    public final String productId;
    public final String productType;

    /**
     * Null id or type is kept here; the library's builder throws when either is missing.
     */
    public QueryProduct(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
