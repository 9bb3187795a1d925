/*
 * Adapts billing-library callbacks onto a BillingViewModel, using kind to pick how purchase
 * results are handled. Product-detail results always go to BillingViewModel.onProductDetails. A
 * kind-2 requester handles the first purchase query; if it finds nothing, it resets both plans and
 * starts a "subs" query whose results come back through a new kind-3 requester. That requester
 * falls into the default branch and passes them to onPurchasesUpdated.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.q_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.w_2;

import java.util.List;

import playbilling.BillingConnection;
import playbilling.BillingOutcome;
import playbilling.ProductDetailsListener;
import playbilling.PurchaseQueryTask;
import playbilling.PurchasesListener;
import ui.QueryResult;
import tasks.IndexedPairRunnable;

public final class PurchaseRequester implements ProductDetailsListener, PurchasesListener {
    public final int kind;
    public final BillingViewModel manager;

    public PurchaseRequester(BillingViewModel manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    public void onResult(BillingOutcome billingResult, QueryResult skuDetailsList) {
        BillingViewModel.onProductDetails(this.manager, billingResult, skuDetailsList);
    }

    public void queryPurchases(BillingOutcome billingResult, List purchases) {
        int i = this.kind;
        BillingViewModel manager = this.manager;
        switch (i) {
            case 2:
                // Only a zero response code together with a non-empty list counts as having
                // purchases; an error, null or empty list all take the fallback path.
                if (billingResult.responseCode == 0 && purchases != null && !purchases.isEmpty()) {
                    manager.processPurchases(purchases);
                } else {
                    manager.resetPlan(manager.monthlyPlan);
                    manager.resetPlan(manager.sixMonthPlan);
                    BillingConnection client = manager.billingClient;
                    PurchaseRequester callback = new PurchaseRequester(manager, 3);
                    // The subscription query is given a 30000 ms timeout. A null return means it
                    // was never submitted, so the callback is invoked synchronously here instead
                    // of by the client.
                    if (BillingConnection.runWithTimeout(new PurchaseQueryTask(client, callback, "subs"), 30000L, new IndexedPairRunnable(11, client, callback), client.getHandler(), client.getExecutor()) == null) {
                        // Submission failed: report it and deliver an empty purchase list
                        BillingOutcome result = client.getConnectionResult();
                        client.logResult(25, 9, result);
                        q_2 emptyIterator = s_2.c;
                        callback.queryPurchases(result, w_2.f);
                    }
                }
                return;
            default:
                // Kind 3 and every kind other than 2 land here, passing the result and list
                // through unchanged.
                manager.onPurchasesUpdated(billingResult, purchases);
                return;
        }
    }
}
