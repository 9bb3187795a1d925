package playbilling;

import android.content.Context;

import androidx.emoji2.text.f;

import config.PendingPurchasesConfig;

/**
 * Stand-in for the library's other BillingClient implementation, which the builder
 * (androidx.emoji2.text.f) chooses when its a() is true; the stand-in builder never chooses it.
 */
public final class ExtendedBillingConnection extends BillingConnection {
    public ExtendedBillingConnection(PendingPurchasesConfig config, Context context, PurchasesListener purchasesListener, f builder) {
        super(config, context, purchasesListener, builder);
    }

    public ExtendedBillingConnection(PendingPurchasesConfig config, Context context, f builder) {
        super(config, context, builder);
    }
}
