package app.actionbar;

import animation.AnimationListener;

import androidx.appcompat.widget.ActionBarContextView;

public final class ActionModeDismisser implements AnimationListener {
    public int visibility;
    public boolean cancelled;
    public Object view;

    @Override
    public void dismiss() {
        // Once cancel() has run, the field stays set and the visibility is not applied; start()
        // clears the flag so the listener can be reused.
        if (cancelled)
            return;
        var modeDismisser = (ActionBarContextView) view;
        modeDismisser.g = null;
        // apply the target visibility once the animation has finished
        ActionBarContextView.b(modeDismisser, visibility);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void start() {
        ActionBarContextView.a((ActionBarContextView) view);
        cancelled = false;
    }

}
