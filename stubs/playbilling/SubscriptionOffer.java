package playbilling;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's ProductDetails.SubscriptionOfferDetails (getOfferToken,
 * getPricingPhases().getPricingPhaseList()).
 */
public final class SubscriptionOffer {
    public final String offerToken;
    public final PricingPhases pricingPhases;

    /**
     * Only the offer token and pricing phases are read; the library's offer also gives base plan
     * id, offer id and offer tags.
     */
    SubscriptionOffer(JSONObject json) throws JSONException {
        this.offerToken = json.getString("offerIdToken");
        this.pricingPhases = new PricingPhases(json.getJSONArray("pricingPhases"));
    }

    /** Stand-in for ProductDetails.PricingPhases. */
    public static final class PricingPhases {
        public final List phases = new ArrayList();

        PricingPhases(JSONArray json) throws JSONException {
            for (int i = 0; i < json.length(); i++) {
                this.phases.add(new PricingPhase(json.getJSONObject(i)));
            }
        }
    }
}
