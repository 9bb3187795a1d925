package playbilling;

/** Stand-in for Play Billing's BillingClientStateListener. */
public interface BillingStateListener {
    /** onBillingServiceDisconnected */
    void onDisconnected();

    /** onBillingSetupFinished */
    void onSetupFinished(BillingOutcome billingResult);
}
