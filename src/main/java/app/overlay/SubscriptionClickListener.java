package app.overlay;

import params.OldPurchaseParams;
import app.util.DialogHelper;
import app.billing.BillingViewModel;
import app.billing.PlanState;
import app.billing.ProductPriceState;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

/**
 * One listener for three purchase buttons: index 0 buys the one-time product, 1 the first
 * subscription, and any other value the second subscription.
 */
public final class SubscriptionClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final SubscriptionFragment fragment;

    public SubscriptionClickListener(SubscriptionFragment fragment, int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OldPurchaseParams oldPurchaseParams;
        switch (this.actionIndex) {
            case 0: {
                SubscriptionFragment subscriptionFragment = this.fragment;
                BillingViewModel billingViewModel = subscriptionFragment.billingViewModel;
                // The one-time product is refused while either subscription is selected, and the
                // user is told to cancel it in the store first.
                if (billingViewModel.monthlyPlan.selected || billingViewModel.sixMonthPlan.selected) {
                    DialogHelper.showDialog(view, "Subscription Active",
                            "Hey, looks like you already have an active subscription." +
                                    " Please cancel it in the Play Store and wait for the subscription period to end to proceed with this option.");
                    return;
                } else {

                    // With no host, the activity passed on is null.
                    billingViewModel.launchPurchase(subscriptionFragment.getActivity(), billingViewModel.lifetimeProduct, null);
                    return;
                }
            }
            case 1: {
                SubscriptionFragment subscriptionFragment2 = this.fragment;
                BillingViewModel billingViewModel2 = subscriptionFragment2.billingViewModel;
                PlanState planState = billingViewModel2.monthlyPlan;
                ProductPriceState productPriceState = billingViewModel2.monthlyProduct;
                // Tapping the plan that is already selected opens a link built from its product id
                // and the package name, instead of buying again.
                if (planState.selected) {
                    DialogHelper dialogHelper2 = subscriptionFragment2.dialogHelper;
                    Context context = billingViewModel2.context;
                    dialogHelper2.openLink(context.getString(2131820807, productPriceState.productId, context.getPackageName()));
                    return;
                } else {
                    Activity activity = subscriptionFragment2.getActivity();
                    // If the other plan has a purchase, its token goes with the new purchase.
                    // Without one, this is a plain new purchase.
                    PlanState otherPlan = billingViewModel2.sixMonthPlan;
                    if (otherPlan.purchase != null) {
                        Purchase purchase = otherPlan.purchase;
                        JSONObject jSONObject = purchase.c;
                        // Reads "token" and falls back to "purchaseToken". A purchase with neither
                        // gives an empty string.
                        String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                        boolean isEmpty = TextUtils.isEmpty(optString);
                        boolean isEmpty2 = TextUtils.isEmpty(null);
                        // The second value is always empty here, so the "not both" check never
                        // throws. An empty token reaches the throw below, and no purchase is
                        // launched.
                        if (!isEmpty && !isEmpty2) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        if (!isEmpty || !isEmpty2) {
                            OldPurchaseParams oldPurchaseParams2 = new OldPurchaseParams();
                            oldPurchaseParams2.oldPurchaseToken = optString;
                            oldPurchaseParams2.replacementMode = 6;
                            oldPurchaseParams = oldPurchaseParams2;
                        } else {
                            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                        }
                    } else {
                        oldPurchaseParams = null;
                    }
                    billingViewModel2.launchPurchase(activity, productPriceState, oldPurchaseParams);
                    return;
                }
            }
            default: {
                SubscriptionFragment subscriptionFragment3 = this.fragment;
                BillingViewModel billingViewModel3 = subscriptionFragment3.billingViewModel;
                PlanState planState2 = billingViewModel3.sixMonthPlan;
                ProductPriceState productPriceState2 = billingViewModel3.sixMonthProduct;
                if (planState2.selected) {
                    DialogHelper dialogHelper3 = subscriptionFragment3.dialogHelper;
                    Context context = billingViewModel3.context;
                    dialogHelper3.openLink(context.getString(2131820807, productPriceState2.productId, context.getPackageName()));
                    return;
                } else {
                    Activity activity = subscriptionFragment3.getActivity();
                    // Same as the first-plan branch with the two plans swapped.
                    PlanState otherPlan = billingViewModel3.monthlyPlan;
                    if (otherPlan.purchase != null) {
                        Purchase purchase2 = otherPlan.purchase;
                        JSONObject jSONObject2 = purchase2.c;
                        String optString2 = jSONObject2.optString("token", jSONObject2.optString("purchaseToken"));
                        boolean isEmpty3 = TextUtils.isEmpty(optString2);
                        boolean isEmpty4 = TextUtils.isEmpty(null);
                        if (!isEmpty3 && !isEmpty4) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        if (!isEmpty3 || !isEmpty4) {
                            OldPurchaseParams oldPurchaseParams3 = new OldPurchaseParams();
                            oldPurchaseParams3.oldPurchaseToken = optString2;
                            oldPurchaseParams3.replacementMode = 6;
                            oldPurchaseParams = oldPurchaseParams3;
                        } else {
                            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                        }
                    } else {
                        oldPurchaseParams = null;
                    }
                    billingViewModel3.launchPurchase(activity, productPriceState2, oldPurchaseParams);
                }
            }
        }
    }
}
