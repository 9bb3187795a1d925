/*
 * Bridges a view's click to a binding's single onClick. One instance is made per listened view,
 * and it carries that view's id, fixed at construction.
 */
package app.databinding.callback;

import android.view.View;

/**
 * A view click listener that hands the click and its fixed id to a binding's ClickHandler.
 */
public final class ClickListener implements View.OnClickListener {
    public final ClickHandler handler;
    public final int id;

    public ClickListener(ClickHandler handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(view, id);
    }
}
