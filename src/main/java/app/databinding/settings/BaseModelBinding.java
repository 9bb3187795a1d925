/*
 * Abstract base for bindings that carry a screen-alive view model and an included settings binding
 * fixed at construction, reserving five observable registration slots in ViewDataBinding.
 */
package app.databinding.settings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.billing.ScreenAliveViewModel;

public abstract class BaseModelBinding extends ViewDataBinding {
    public ScreenAliveViewModel model;
    public final SettingsBaseBinding parentBinding;

    public BaseModelBinding(DataBindingComponent component, View root, SettingsBaseBinding parentBinding) {
        super(component, root, 5);
        this.parentBinding = parentBinding;
    }
}
