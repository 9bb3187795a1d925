package playbilling;

/** Stand-in for Play Billing's AcknowledgePurchaseResponseListener. */
public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(BillingOutcome billingResult);
}
