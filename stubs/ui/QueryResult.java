package ui;

import java.util.List;

/** Stand-in for Play Billing's QueryProductDetailsResult (getProductDetailsList as items). */
public final class QueryResult {
    /** playbilling.ProductDetailsInfo */
    public final List items;

    public QueryResult(List items) {
        this.items = items;
    }
}
