/*
 * Holds the purchase and the plan it belongs to until the acknowledgement answer arrives. On
 * success it records the purchase on that plan, sets its status text and makes it the view model's
 * active plan.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import playbilling.AcknowledgeListener;
import playbilling.BillingOutcome;

/**
 * Answer to BillingViewModel.handlePurchase's acknowledgement: once the store has acknowledged the
 * purchase, the plan becomes purchased and active, as for a purchase that was already acknowledged.
 */
public final class AcknowledgeCallback implements AcknowledgeListener {
    public final int kind;
    public final BillingViewModel manager;
    public final Purchase purchase;
    public final PlanState plan;

    public AcknowledgeCallback(BillingViewModel manager, Purchase purchase, PlanState plan, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.purchase = purchase;
        this.plan = plan;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingOutcome billingResult) {
        // Only code 0 counts as success; any other answer leaves the plan unchanged and not made
        // active.
        if (billingResult.responseCode == 0) {
            // The plan's fields are filled before setActivePlan, so anything that call sets off
            // already sees a purchased plan.
            this.plan.purchased = true;
            this.plan.purchase = this.purchase;
            this.plan.setStatusRes(2131820833);
            this.manager.setActivePlan(this.plan);
        }
    }
}
