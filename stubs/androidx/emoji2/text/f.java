package androidx.emoji2.text;

import android.content.Context;

import config.PendingPurchasesConfig;

import playbilling.PurchasesListener;

/**
 * Stand-in for Play Billing's BillingClient.Builder, which the code names androidx.emoji2.text.f
 * (not an emoji2 class): c = setListener, a = enablePendingPurchases, a() = whether build() picks
 * the library's other client implementation (never, here).
 */
public final class f {
    public PurchasesListener c;
    public PendingPurchasesConfig a;

    /**
     * Drops the context, which the library's builder keeps.
     */
    public f(Context context) {
    }

    public boolean a() {
        return false;
    }
}
