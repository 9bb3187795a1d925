package playbilling;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import params.OldPurchaseParams;

/**
 * Stand-in for the Play Store's side of billing: the store that {@link BillingConnection} talks
 * to. It starts unavailable and empty, so the connection does not come up and nothing can be
 * bought. Only a test's own call changes that: {@link #setAvailable}, then products
 * ({@link #addSubscription}, {@link #addOneTimeProduct}, {@link #addProduct}) and purchases
 * ({@link #addPurchase}); a launched purchase flow ends with {@link #completePurchase} or
 * {@link #cancelPurchase}. The state is static: tests call {@link #reset} when they finish.
 * Answers reach the app on the main looper (idle it in Robolectric).
 */
public final class FakeStore {
    static boolean available;
    static final Map<String, ProductDetailsInfo> products = new LinkedHashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static final List<BillingConnection> connections = new ArrayList<>();
    static BillingConnection flowClient;
    static String flowProductId;
    static String flowOldToken;
    static int flowReplacementMode;
    static int orders;

    private FakeStore() {
    }

    /** Back to the start: unavailable, no products, no purchases, no flow. */
    public static void reset() {
        available = false;
        products.clear();
        purchases.clear();
        connections.clear();
        flowClient = null;
        orders = 0;
    }

    /** Makes the store reachable, or takes it away (connected clients are disconnected). */
    public static void setAvailable(boolean value) {
        available = value;
        if (!value) {
            for (BillingConnection connection : connections) {
                connection.disconnect();
            }
            connections.clear();
            flowClient = null;
        }
    }

    /** Adds a product from Play Billing's product-details JSON. */
    public static ProductDetailsInfo addProduct(String productDetailsJson) {
        try {
            ProductDetailsInfo product = new ProductDetailsInfo(productDetailsJson);
            products.put(product.productId, product);
            return product;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Adds a subscription ("subs") with one offer of one pricing phase. */
    public static ProductDetailsInfo addSubscription(String productId, String formattedPrice, String offerToken) {
        try {
            JSONObject phase = new JSONObject().put("formattedPrice", formattedPrice);
            JSONObject offer = new JSONObject().put("offerIdToken", offerToken)
                    .put("pricingPhases", new JSONArray().put(phase));
            return addProduct(new JSONObject().put("productId", productId).put("type", "subs")
                    .put("subscriptionOfferDetails", new JSONArray().put(offer)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Adds a one-time product ("inapp") with its one-time offer. */
    public static ProductDetailsInfo addOneTimeProduct(String productId, String formattedPrice, String offerToken) {
        try {
            JSONObject offer = new JSONObject().put("formattedPrice", formattedPrice).put("offerIdToken", offerToken);
            return addProduct(new JSONObject().put("productId", productId).put("type", "inapp")
                    .put("oneTimePurchaseOfferDetails", offer).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Gives the user a purchase of a product already in the store: pending, or purchased and (un)acknowledged. */
    public static Purchase addPurchase(String productId, boolean pending, boolean acknowledged) {
        if (!products.containsKey(productId)) {
            throw new IllegalArgumentException("No product " + productId + " in the store");
        }
        orders++;
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-" + orders)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", pending ? 4 : 0)
                    .put("purchaseToken", "token-" + orders + "-" + productId)
                    .put("acknowledged", acknowledged);
            Purchase purchase = new Purchase(json.toString());
            purchases.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The user's purchases as the store holds them now. */
    public static List<Purchase> purchases() {
        return new ArrayList<>(purchases);
    }

    /** The product of the purchase flow that is waiting for the user, or null. */
    public static String launchedProductId() {
        return flowClient == null ? null : flowProductId;
    }

    /**
     * The user pays for the launched flow. A new purchase (unacknowledged; pending if asked) goes
     * to the listener; a switch with replacement mode 6 (deferred) only takes effect when the old
     * plan's period ends, so the listener gets OK with no purchases and the old one stays.
     */
    public static Purchase completePurchase(boolean pending) {
        BillingConnection client = takeFlow();
        if (flowOldToken != null && !flowOldToken.isEmpty()) {
            if (flowReplacementMode == 6) {
                client.deliver(BillingConnection.OK, null);
                return null;
            }
            purchases.remove(find(flowOldToken));
        }
        Purchase purchase = addPurchase(flowProductId, pending, false);
        client.deliver(BillingConnection.OK, Collections.singletonList(purchase));
        return purchase;
    }

    /** The user leaves the launched flow without buying. */
    public static void cancelPurchase() {
        takeFlow().deliver(new BillingOutcome(1, "User canceled."), null);
    }

    private static BillingConnection takeFlow() {
        BillingConnection client = flowClient;
        if (client == null) {
            throw new IllegalStateException("No purchase flow was launched");
        }
        flowClient = null;
        return client;
    }

    static BillingOutcome connect(BillingConnection connection) {
        if (!available) {
            return new BillingOutcome(3, "Billing service unavailable on device.");
        }
        if (!connections.contains(connection)) {
            connections.add(connection);
        }
        return BillingConnection.OK;
    }

    /** The store's products named by the query's QueryProducts (id and type). */
    static List products(List queryProducts) {
        List found = new ArrayList();
        for (Object item : queryProducts) {
            QueryProduct queryProduct = (QueryProduct) item;
            ProductDetailsInfo product = products.get(queryProduct.productId);
            if (product != null && product.productType.equals(queryProduct.productType)) {
                found.add(product);
            }
        }
        return found;
    }

    static List purchasesOf(String productType) {
        List found = new ArrayList();
        for (Purchase purchase : purchases) {
            ProductDetailsInfo product = products.get(purchase.a().get(0));
            if (product != null && product.productType.equals(productType)) {
                found.add(purchase);
            }
        }
        return found;
    }

    static Purchase find(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.c.optString("purchaseToken").equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    static boolean owned(String productId) {
        for (Purchase purchase : purchases) {
            if (purchase.a().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    static BillingOutcome launch(BillingConnection client, ProductParams params, OldPurchaseParams update) {
        ProductDetailsInfo product = products.get(params.productDetails.productId);
        if (product == null) {
            return new BillingOutcome(4, "The requested product is not available for purchase.");
        }
        if (params.offerToken != null && !offerTokens(product).contains(params.offerToken)) {
            return new BillingOutcome(5, "Invalid offer token.");
        }
        // Nothing here consumes a purchase, so once a product is bought every later launch of it
        // returns 7 until reset() or a plan switch removes the purchase; in Play Billing a
        // one-time product becomes buyable again after consumeAsync.
        if (owned(product.productId)) {
            return new BillingOutcome(7, "Item is already owned.");
        }
        String oldToken = update == null ? null : update.oldPurchaseToken;
        if (oldToken != null && !oldToken.isEmpty() && find(oldToken) == null) {
            return new BillingOutcome(5, "The old purchase is not owned.");
        }
        flowClient = client;
        flowProductId = product.productId;
        flowOldToken = oldToken;
        flowReplacementMode = update == null ? 0 : update.replacementMode;
        return BillingConnection.OK;
    }

    private static List<String> offerTokens(ProductDetailsInfo product) {
        List<String> tokens = new ArrayList<>();
        if (product.getOneTimeOffer() != null) {
            tokens.add(product.getOneTimeOffer().offerToken);
        }
        if (product.offers != null) {
            for (Object offer : product.offers) {
                tokens.add(((SubscriptionOffer) offer).offerToken);
            }
        }
        return tokens;
    }

    /** Acknowledges a purchased (not pending) purchase in the store. */
    static BillingOutcome acknowledge(String purchaseToken) {
        Purchase purchase = find(purchaseToken);
        if (purchase == null) {
            return new BillingOutcome(8, "Item is not owned by the user.");
        }
        if (purchase.c.optInt("purchaseState") == 4) {
            return new BillingOutcome(5, "A pending purchase can not be acknowledged.");
        }
        try {
            JSONObject json = new JSONObject(purchase.c.toString()).put("acknowledged", true);
            purchases.set(purchases.indexOf(purchase), new Purchase(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return BillingConnection.OK;
    }
}
