package playbilling;

import java.util.List;

/**
 * Stand-in for Play Billing's PurchasesUpdatedListener (onPurchasesUpdated) and
 * PurchasesResponseListener (onQueryPurchasesResponse); the list holds
 * com.android.billingclient.api.Purchase and is null when a purchase flow ends without one.
 */
public interface PurchasesListener {
    void queryPurchases(BillingOutcome billingResult, List purchases);
}
