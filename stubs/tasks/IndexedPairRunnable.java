package tasks;

import com.google.android.gms.internal.play_billing.w_2;

import playbilling.BillingConnection;
import playbilling.BillingOutcome;
import playbilling.PurchasesListener;

/**
 * Stand-in for the timeout Runnable of Play Billing's queryPurchasesAsync (kind 11): the purchase
 * query took too long, so the listener gets a service timeout and no purchases.
 */
public final class IndexedPairRunnable implements Runnable {
    public final int kind;
    final BillingConnection client;
    final PurchasesListener listener;

    public IndexedPairRunnable(int kind, BillingConnection client, PurchasesListener listener) {
        this.kind = kind;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        BillingOutcome result = new BillingOutcome(-3, "Timeout communicating with service.");
        this.client.logResult(24, 9, result);
        this.listener.queryPurchases(result, w_2.f);
    }
}
