/*
 * Each run starts a new connection attempt on the view model's billing client, passing the view
 * model itself to connect.
 */
package tasks;

import app.billing.BillingViewModel;

/**
 * Runnable that BillingViewModel posts with back-off. Its one kind, 2, connects the billing client
 * again after a failed setup or a lost connection.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final BillingViewModel viewModel;

    public IndexedRunnable(int kind, BillingViewModel viewModel) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        this.viewModel.billingClient.connect(this.viewModel);
    }
}
