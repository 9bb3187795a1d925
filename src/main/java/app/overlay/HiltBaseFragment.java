/*
 * Fragment base that wires in Hilt injection and inflates a settings page bound to the injected
 * view model. On attach it wraps the base context in a component context and injects the view
 * model and dialog helpers, each only once. getContext and onGetLayoutInflater hand out
 * Hilt-wrapped contexts, so inflated views and lookups go through the fragment's component, and
 * generatedComponent builds the FragmentComponentManager lazily under a lock. onCreateView relies
 * on injection having already run, because it reads screenAliveViewModel and controller and writes
 * a FragmentHost into the view model.
 */
package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.billing.ScreenAliveViewModel;
import app.core.BasePageFragment;
import app.core.FragmentComponent;
import app.core.ServiceLocator;
import app.databinding.settings.LinearPageBinding;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import app.databinding.settings.TimeoutPagesBinding;
import app.host.FragmentHost;
import app.util.DialogHelper;

public class HiltBaseFragment extends BasePageFragment implements GeneratedComponentManager {
    public android.content.ContextWrapper componentContext;
    public boolean contextChecked = false;
    /**
     * Volatile, and paired with componentLock, for the double-checked creation in
     * generatedComponent.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the providers are called, so a second onAttach does not fetch new instances.
     */
    public boolean injectionDone = false;
    public ScreenAliveViewModel screenAliveViewModel;
    public DialogHelper controller;

    @Override
    public final ScreenAliveViewModel getScreenAliveViewModel() {
        return this.screenAliveViewModel;
    }
    
    /**
     * The wrapper is created once around the base context. contextChecked stores the result of
     * isFragmentGetContextFixDisabled, which later decides whether getContext() may return the
     * wrapper.
     */
    public final void initComponentManager() {
        if (this.componentContext == null) {
            final Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            this.contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    public final void injectIfNeeded() {
        if (!this.injectionDone) {
            this.injectionDone = true;
            // dialogHelperProvider is called twice; dialogHelper and controller each receive
            // whatever that provider returns on its own call.
            final ServiceLocator locator = ((FragmentComponent)(HiltBaseFragmentInjector)this.generatedComponent()).locator;
            this.dialogHelper = locator.dialogHelperProvider.get();
            this.screenAliveViewModel = locator.screenAliveViewModelProvider.get();
            this.controller = locator.dialogHelperProvider.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        // The unlocked read skips the lock once the manager exists, and the second read inside the
        // lock stops two threads from each creating one; volatile makes the stored manager visible
        // to other threads.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only when the fragment has no base context and contextChecked is false.
        // Otherwise the wrapper is built if needed and returned, even while detached when
        // contextChecked is true.
        if (super.getContext() == null && !this.contextChecked) {
            return null;
        }
        this.initComponentManager();
        return this.componentContext;
    }
    
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        final android.content.ContextWrapper componentContext = this.componentContext;
        // Fails when a wrapper already exists for a different activity, which is the case when the
        // same fragment instance is attached to a second activity.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentManager();
        this.injectIfNeeded();
    }
    
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.initComponentManager();
        this.injectIfNeeded();
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        final LinearPageBinding binding = (LinearPageBinding)DataBindingUtil.inflate(layoutInflater, 2131492919, viewGroup, false);
        // Using the view lifecycle as owner ties the binding's LiveData observation to the
        // fragment's view rather than to the fragment.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());
        final ScreenAliveViewModel screenViewModel = this.screenAliveViewModel;
        final TimeoutPagesBinding bindingImpl = (TimeoutPagesBinding)binding;
        bindingImpl.setViewModel(screenViewModel);
        binding.setController(this.controller);
        // Each view creation replaces the view model's host with a new FragmentHost for this
        // fragment.
        this.screenAliveViewModel.host = new FragmentHost(this);
        return binding.getRoot();
    }
    
    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with a Hilt context wrapper lets views inflated by this fragment
        // reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    
}
