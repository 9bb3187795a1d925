package playbilling;

import com.google.android.gms.internal.play_billing.w_2;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Callable inside Play Billing's queryPurchasesAsync: asks the store for the
 * purchases of one product type ("inapp" or "subs") and hands them to the listener.
 */
public final class PurchaseQueryTask implements Callable<Void> {
    final BillingConnection client;
    final PurchasesListener listener;
    final String productType;

    public PurchaseQueryTask(BillingConnection client, PurchasesListener listener, String productType) {
        this.client = client;
        this.listener = listener;
        this.productType = productType;
    }

    @Override
    public Void call() {
        if (this.client.ready) {
            // The purchases are read from FakeStore's static list when call() runs, where the
            // library asks the Play service.
            this.listener.queryPurchases(BillingConnection.OK, FakeStore.purchasesOf(this.productType));
        } else {
            this.listener.queryPurchases(BillingConnection.DISCONNECTED, w_2.f);
        }
        return null;
    }
}
