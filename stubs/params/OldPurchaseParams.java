package params;

/**
 * Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams: the purchase token of the
 * plan being replaced and the replacement mode (6 = ReplacementMode.DEFERRED).
 */
public final class OldPurchaseParams {
    /**
     * Nothing here requires an old token, which the library's builder rejects when empty.
     */
    public String oldPurchaseToken;
    public int replacementMode;
}
