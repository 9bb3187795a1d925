package playbilling;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's ProductDetails, read from the store's product JSON as the library
 * does: "productId", "type", "oneTimePurchaseOfferDetails" and "subscriptionOfferDetails".
 */
public final class ProductDetailsInfo {
    public final JSONObject json;
    public final String productId;
    public final String productType;
    public final List offers;
    private final OneTimeOffer oneTimeOffer;

    /**
     * Only productId, type and the two offer keys are read; the library's ProductDetails also
     * gives title, name and description, which this class does not expose.
     */
    public ProductDetailsInfo(String jsonText) throws JSONException {
        this.json = new JSONObject(jsonText);
        this.productId = this.json.getString("productId");
        this.productType = this.json.getString("type");
        JSONObject oneTime = this.json.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = oneTime == null ? null : new OneTimeOffer(oneTime);
        JSONArray subscriptionOffers = this.json.optJSONArray("subscriptionOfferDetails");
        if (subscriptionOffers == null) {
            this.offers = null;
        } else {
            this.offers = new ArrayList();
            for (int i = 0; i < subscriptionOffers.length(); i++) {
                this.offers.add(new SubscriptionOffer(subscriptionOffers.getJSONObject(i)));
            }
        }
    }

    /** getOneTimePurchaseOfferDetails */
    public OneTimeOffer getOneTimeOffer() {
        return this.oneTimeOffer;
    }
}
