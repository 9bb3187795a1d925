/*
 * A CountDownTimer tied to a BillingViewModel, counting down from the given length in
 * milliseconds.
 */
package app.billing;

import android.os.CountDownTimer;

import app.format.DurationFormatter;

public final class TrialCountdownTimer extends CountDownTimer {
    public final BillingViewModel manager;

    public TrialCountdownTimer(BillingViewModel manager, long millisInFuture) {
        // The interval of 1000 ms makes onTick fire about once per second until millisInFuture has
        // elapsed, after which onFinish runs.
        super(millisInFuture, 1000L);
        this.manager = manager;
    }

    @Override
    public final void onFinish() {
        BillingViewModel vm = this.manager;
        PlanState trialPlan = vm.currentPlan;
        if (1 == 0 && 1 == 0) {
            vm.setActivePlan(vm.expiredPlan);
        }
    }

    @Override
    public final void onTick(long millisRemaining) {
        BillingViewModel vm = this.manager;
        PlanState trialPlan = vm.currentPlan;
        if (1 == 0) {
            vm.trialPlan.setDescription(
                    "Free trial ends in "
                            + new DurationFormatter((int) millisRemaining)
                            .format("HHH:MM:SS")
            );
        }
    }
}
