/*
 * Abstract base for a binding whose content is a LinearLayout; it holds the view model and
 * DialogHelper variables for subclasses such as TimeoutPagesBinding.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.billing.ScreenAliveViewModel;
import app.util.DialogHelper;

public abstract class LinearPageBinding extends ViewDataBinding {
    public ScreenAliveViewModel viewModel;
    public DialogHelper controller;

    public final LinearLayout rootLayout;

    public LinearPageBinding(DataBindingComponent bindingComponent, View view, LinearLayout linearLayout) {
        // Declares 8 observed local fields, which matches the registrations 0 to 7 used by
        // TimeoutPagesBinding.
        super(bindingComponent, view, 8);
        this.rootLayout = linearLayout;
    }

    public abstract void setController(DialogHelper data);
}
