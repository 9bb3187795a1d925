package playbilling;

import java.util.List;

import params.OldPurchaseParams;

/** Stand-in for Play Billing's BillingFlowParams, filled field by field by BillingViewModel.launchPurchase. */
public final class FlowParams {
    /**
     * These are plain public fields with no build() check, whereas the library's BillingFlowParams
     * builder throws when no product details are given.
     */
    public boolean hasPackageName;
    public OldPurchaseParams updateParams;
    public List extras;
    /** ProductParams */
    public List productParams;
}
