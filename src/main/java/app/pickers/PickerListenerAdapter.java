/*
 * Ignores the old and new values and only signals the listener, which re-reads the picker itself.
 * The view model is therefore updated at every step of a scroll, not only when it settles.
 */
package app.pickers;

import android.widget.NumberPicker;

import androidx.databinding.InverseBindingListener;

/**
 * Hands each value change of a NumberPicker on to a binding's inverse listener.
 */
public final class PickerListenerAdapter implements NumberPicker.OnValueChangeListener {
    public final InverseBindingListener listener;

    public PickerListenerAdapter(InverseBindingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        this.listener.onChange();
    }
}
