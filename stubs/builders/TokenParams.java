package builders;

/** Stand-in for Play Billing's AcknowledgePurchaseParams (setPurchaseToken). */
public final class TokenParams {
    /**
     * A bare field, with no check that a token was set, unlike the library's builder.
     */
    public String purchaseToken;
}
