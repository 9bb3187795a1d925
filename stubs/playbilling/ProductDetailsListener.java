package playbilling;

import ui.QueryResult;

/** Stand-in for Play Billing's ProductDetailsResponseListener (onProductDetailsResponse). */
public interface ProductDetailsListener {
    void onResult(BillingOutcome billingResult, QueryResult productDetailsResult);
}
