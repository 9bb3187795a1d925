package playbilling;

import java.util.List;

/**
 * Stand-in for Play Billing's QueryProductDetailsParams and its Builder (setProductList, build):
 * the no-argument instance is the builder, the copy is the built params.
 */
public final class ProductQuery {
    public List products;

    public ProductQuery() {
    }

    /**
     * The copy accepts any list, even a null one; the library's build() throws on an empty list or
     * on products of mixed types.
     */
    public ProductQuery(ProductQuery builder) {
        this.products = builder.products;
    }

    public void setProducts(List products) {
        this.products = products;
    }
}
