package playbilling;

import org.json.JSONObject;

/**
 * Stand-in for Play Billing's ProductDetails.OneTimePurchaseOfferDetails (getFormattedPrice,
 * getOfferToken).
 */
public final class OneTimeOffer {
    public final String formattedPrice;
    public final String offerToken;

    /**
     * Only the formatted price and offer token are read; the library's one-time offer also gives
     * price micros and currency code.
     */
    OneTimeOffer(JSONObject json) {
        this.formattedPrice = json.optString("formattedPrice");
        this.offerToken = json.optString("offerIdToken", null);
    }
}
