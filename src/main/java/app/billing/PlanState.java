/*
 * Holds the observable display state of one plan. BillingViewModel writes the fields directly and
 * uses the setters, which notify bindings only when the value actually changes. BillingViewModel
 * reads and clears needsNotify to raise property 33 once.
 */
package app.billing;

import androidx.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.Purchase;

public final class PlanState extends BaseObservable {
    public boolean selected = false;
    public boolean showAction = false;
    public int iconRes = 2131165468;
    public int textRes = 2131820838;
    public boolean purchased = false;
    public Purchase purchase = null;
    public boolean showPrice = true;
    public String description = "";
    public int statusRes = 2131820834;
    public boolean needsNotify = true;

    /**
     * Repeating the current value sends no notification; a different value raises property 5.
     */
    public final void setStatusRes(int value) {
        if (this.statusRes != value) {
            this.statusRes = value;
            notifyPropertyChanged(5);
        }
    }

    public final void setDescription(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (!Intrinsics.areEqual(this.description, value)) {
            this.description = value;
            notifyPropertyChanged(25);
        }
    }
}
