/*
 * Wraps the BillingViewModel to answer one question for the keep-alive engine, whether it may run,
 * and hooks the engine to plan changes.
 */
package app.billing;

/**
 * The plan gate of the keep-alive engine: its state is active while the current plan of the
 * BillingViewModel is the trial or a purchased plan.
 */
public final class PickerChangeListener {
    public final BillingViewModel billingViewModel;
    public final State state = new State();

    public PickerChangeListener(BillingViewModel billingViewModel) {
        this.billingViewModel = billingViewModel;
    }

    public final class State {
        public final boolean isActive() {
            PlanState plan = billingViewModel.currentPlan;
            // Reads the current plan on every call, so it follows plan switches without caching.
            // The trial counts whether or not it is purchased. Any other current plan is
            // dereferenced and so must not be null.
            return plan == billingViewModel.trialPlan || plan.purchased;
        }
    }

    /**
     * A change of the current plan (field 7) re-runs the engine's updateState().
     */
    public final void addListener(ScreenAliveViewModel viewModel) {
        // Each call adds another callback, so calling it twice makes every plan change run
        // updateState twice.
        this.billingViewModel.addOnPropertyChangedCallback(new ChangeListener(viewModel));
    }

    /**
     * The state is read from the current plan each time, so there is nothing to refresh.
     */
    public final void refresh() {
    }

    public final void update() {
    }
}
