/*
 * Static helpers that the generated bindings call to set text and visibility; the private
 * constructor stops instantiation.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The two binding adapters the bindings call: text (the library's TextView adapter) and
 * visibility (VISIBLE or GONE).
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setVisible(View view, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
