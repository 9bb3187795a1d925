/*
 * A single dispatch point lets one binding serve all of its click listeners.
 */
package app.databinding.callback;

import android.view.View;

/**
 * Implemented by a binding that routes its views' clicks through one method; id tells which
 * listener fired.
 */
public interface ClickHandler {
    void onClick(View view, int id);
}
