package playbilling;

import org.json.JSONObject;

/** Stand-in for Play Billing's ProductDetails.PricingPhase (getFormattedPrice). */
public final class PricingPhase {
    public final String formattedPrice;

    PricingPhase(JSONObject json) {
        // Only the formatted price is kept; the library's phase also gives price micros, currency
        // code and billing period.
        this.formattedPrice = json.optString("formattedPrice");
    }
}
