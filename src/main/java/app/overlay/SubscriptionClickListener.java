/*
 * Handles the three purchase buttons of SubscriptionFragment, chosen by actionIndex: 0 buys the
 * lifetime product, 1 the monthly subscription, and any other index the six-month one. Each branch
 * reads plan state from the fragment's BillingViewModel and then shows a dialog, opens a link for
 * a plan that is already selected, or calls launchPurchase. When the other subscription plan holds
 * a purchase, the new subscription is launched as a replacement of it, using that purchase's
 * token.
 */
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
                // The lifetime purchase is refused while either subscription plan is selected; the
                // dialog asks the user to cancel it first, and nothing is launched.
                if (billingViewModel.monthlyPlan.selected || billingViewModel.sixMonthPlan.selected) {
                    DialogHelper.showDialog(view, "Subscription Active",
                            "Hey, looks like you already have an active subscription." +
                                    " Please cancel it in the Play Store and wait for the subscription period to end to proceed with this option.");
                    return;
                } else {

                    // No old purchase params are passed, so the lifetime product is bought as a
                    // fresh purchase.
                    billingViewModel.launchPurchase(subscriptionFragment.getActivity(), billingViewModel.lifetimeProduct, null);
                    return;
                }
            }
            case 1: {
                SubscriptionFragment subscriptionFragment = this.fragment;
                BillingViewModel billingViewModel = subscriptionFragment.billingViewModel;
                PlanState planState = billingViewModel.monthlyPlan;
                ProductPriceState productPriceState = billingViewModel.monthlyProduct;
                // Tapping the plan that is already selected opens a link formatted from a string
                // resource with the product id and the app's package name, instead of buying it
                // again.
                if (planState.selected) {
                    DialogHelper dialogHelper = subscriptionFragment.dialogHelper;
                    Context context = billingViewModel.context;
                    dialogHelper.openLink(context.getString(2131820807, productPriceState.productId, context.getPackageName()));
                    return;
                } else {
                    Activity activity = subscriptionFragment.getActivity();
                    PlanState otherPlan = billingViewModel.sixMonthPlan;
                    // If the six-month plan holds a purchase, switching to monthly replaces it;
                    // otherwise oldPurchaseParams is null and a plain purchase is launched.
                    if (otherPlan.purchase != null) {
                        Purchase purchase = otherPlan.purchase;
                        JSONObject purchaseJson = purchase.c;
                        // The token is read from the purchase's JSON under "token", falling back
                        // to "purchaseToken"; optString yields an empty string when both keys are
                        // absent.
                        String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                        boolean tokenEmpty = TextUtils.isEmpty(token);
                        // No external transaction id is passed, and isEmpty(null) is true, so the
                        // outcome rests on the token alone: a non-empty token builds the params,
                        // and an empty one throws IllegalArgumentException from the second check.
                        boolean transactionIdEmpty = TextUtils.isEmpty(null);
                        if (!tokenEmpty && !transactionIdEmpty) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        if (!tokenEmpty || !transactionIdEmpty) {
                            OldPurchaseParams params = new OldPurchaseParams();
                            params.oldPurchaseToken = token;
                            params.replacementMode = 6;
                            oldPurchaseParams = params;
                        } else {
                            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                        }
                    } else {
                        oldPurchaseParams = null;
                    }
                    // launchPurchase receives the replacement params, or null when there is no
                    // prior subscription to replace.
                    billingViewModel.launchPurchase(activity, productPriceState, oldPurchaseParams);
                    return;
                }
            }
            // Mirrors case 1 with the plans swapped: it buys the six-month product and replaces a
            // monthly purchase if one exists.
            default: {
                SubscriptionFragment subscriptionFragment = this.fragment;
                BillingViewModel billingViewModel = subscriptionFragment.billingViewModel;
                PlanState planState = billingViewModel.sixMonthPlan;
                ProductPriceState productPriceState = billingViewModel.sixMonthProduct;
                if (planState.selected) {
                    DialogHelper dialogHelper = subscriptionFragment.dialogHelper;
                    Context context = billingViewModel.context;
                    dialogHelper.openLink(context.getString(2131820807, productPriceState.productId, context.getPackageName()));
                    return;
                } else {
                    Activity activity = subscriptionFragment.getActivity();
                    PlanState otherPlan = billingViewModel.monthlyPlan;
                    // Same token extraction and checks as in case 1, here taken from the monthly
                    // plan's purchase.
                    if (otherPlan.purchase != null) {
                        Purchase purchase = otherPlan.purchase;
                        JSONObject purchaseJson = purchase.c;
                        String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                        boolean tokenEmpty = TextUtils.isEmpty(token);
                        boolean transactionIdEmpty = TextUtils.isEmpty(null);
                        if (!tokenEmpty && !transactionIdEmpty) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        if (!tokenEmpty || !transactionIdEmpty) {
                            OldPurchaseParams params = new OldPurchaseParams();
                            params.oldPurchaseToken = token;
                            params.replacementMode = 6;
                            oldPurchaseParams = params;
                        } else {
                            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                        }
                    } else {
                        oldPurchaseParams = null;
                    }
                    billingViewModel.launchPurchase(activity, productPriceState, oldPurchaseParams);
                }
            }
        }
    }
}
