/*
 * Abstract base for a settings layout binding that holds a nested SettingsBinding and a
 * LinearLayout, with two observable slots passed to the base class. Subclasses implement
 * setViewModel and setEnabled to push those values into their views.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.billing.ScreenAliveViewModel;

public abstract class SettingsBaseBinding extends ViewDataBinding {
    public final LinearLayout layout;
    public boolean enabled;
    public ScreenAliveViewModel viewModel;
    public final SettingsBinding settingsBinding;

    public SettingsBaseBinding(DataBindingComponent dependenciesLocal, View view, SettingsBinding settingsBinding, LinearLayout layout) {
        super(dependenciesLocal, view, 2);
        this.settingsBinding = settingsBinding;
        this.layout = layout;
    }

    public abstract void setViewModel(ScreenAliveViewModel viewModel);

    public abstract void setEnabled(boolean bool);

}
