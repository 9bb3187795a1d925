/*
 * Holds the price text for one product ID. setProductDetails stores the details from a query,
 * takes a display price from them, and raises property 28 through setPriceText when the text
 * changes. It also raises property 29 the first time any details arrive.
 */
package app.billing;

import androidx.databinding.BaseObservable;

import java.util.Iterator;

import playbilling.OneTimeOffer;
import playbilling.PricingPhase;
import playbilling.ProductDetailsInfo;
import playbilling.SubscriptionOffer;

public final class ProductPriceState extends BaseObservable {
    public String priceText =
		"Fetching\n" +
                    "price details\n" +
                    "from\n" +
                    "Play Store...";
    public boolean priceLoaded = false;
	public final String productId;
    public ProductDetailsInfo productDetails;

    public ProductPriceState(String productId) {
        this.productId = productId;
    }

    public final void setPriceText(String value) {
        if (!this.priceText.equals(value)) {
            this.priceText = value;
            notifyPropertyChanged(28);
        }
    }

	/**
	 * A one-time offer's price takes priority. Otherwise the method scans every phase of every
	 * subscription offer and keeps the last price that is not "Free". A "Free" phase followed by
	 * "$4.99" gives "$4.99", and all-free phases leave an empty string.
	 */
	public final void setProductDetails(ProductDetailsInfo productDetails) {
        String price;
        this.productDetails = productDetails;
        OneTimeOffer offerDetails = productDetails.getOneTimeOffer();
        if (offerDetails != null) {
            price = offerDetails.formattedPrice;
        } else {
            price = "";
            if (productDetails.offers != null) {
                Iterator offerIterator;
				offerIterator = productDetails.offers.iterator();
                while (offerIterator.hasNext()) {
                    Iterator priceIterator;
					priceIterator =
							((SubscriptionOffer) offerIterator.next())
									.pricingPhases.phases.iterator();
                    while (priceIterator.hasNext()) {
                        PricingPhase pricingPhase =
								(PricingPhase) priceIterator.next();
                        if (!pricingPhase.formattedPrice.equals("Free")) {
                            price = pricingPhase.formattedPrice;
                        }
                    }
                }
            }
        }

        this.setPriceText(price);
        // priceLoaded is never cleared, so property 29 is raised only once, even if details arrive
        // again.
        if (!this.priceLoaded) {
            this.priceLoaded = true;
            notifyPropertyChanged(29);
        }

    }
}
