/*
 * Animation listener that makes an ActionBarContextView visible when an animation starts and gives
 * it the stored target visibility when the animation ends. The cancelled flag links the callbacks:
 * onAnimationCancel sets it, onAnimationEnd checks it, and each start clears it.
 */
package app.actionbar;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewPropertyAnimatorListener;

public final class ActionModeDismisser implements ViewPropertyAnimatorListener {
    public int visibility;
    public boolean cancelled;
    public Object view;

    @Override
    public void onAnimationEnd(View animated) {
        // After a cancel, the end callback leaves the visibility unchanged.
        if (cancelled)
            return;
        var modeDismisser = (ActionBarContextView) view;
        // apply the target visibility once the animation has finished
        modeDismisser.setVisibility(visibility);
    }

    @Override
    public void onAnimationCancel(View animated) {
        cancelled = true;
    }

    @Override
    public void onAnimationStart(View animated) {
        ((ActionBarContextView) view).setVisibility(View.VISIBLE);
        cancelled = false;
    }

}
