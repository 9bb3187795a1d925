package playbilling;

/**
 * Stand-in for Play Billing's BillingResult (response code and debug message). Codes as in
 * BillingClient.BillingResponseCode: -3 timeout, -1 disconnected, 0 OK, 1 user canceled,
 * 3 billing unavailable, 4 item unavailable, 5 developer error, 6 error, 7 already owned, 8 not owned.
 */
public final class BillingOutcome {
    public final int responseCode;
    public final String debugMessage;

    public BillingOutcome(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
