/*
 * Forwards data-binding property-change callbacks to a ScreenAliveViewModel, asking it to
 * recompute its state only when the property with id 7 changes and ignoring every other id.
 */
package app.billing;

import androidx.databinding.Observable;

import java.lang.ref.ReferenceQueue;


public final class ChangeListener extends Observable.OnPropertyChangedCallback {
    public final Object target;
    public final int kind;

    /**
     * This constructor fixes kind at 0, so only the first switch branch runs.
     */
    public ChangeListener(ScreenAliveViewModel target) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final void onPropertyChanged(Observable sender, int fieldId) {
        switch (this.kind) {
            case 0:
                if (fieldId == 7) {
                    ((ScreenAliveViewModel) this.target).updateState();
                    return;
                }
                return;
        }
    }
}
