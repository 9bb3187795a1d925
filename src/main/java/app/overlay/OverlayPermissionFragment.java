/*
 * Hosts the settings screen bound to ScreenAliveViewModel and owns the launcher that returns from
 * the overlay-permission screen. It follows the Hilt fragment pattern: onAttach wraps the host
 * context, then injectFragment fetches the view model, transition helper and dialog helper from
 * the component once. onCreateView runs after attach and depends on those fields being set. The
 * launcher is registered while the fragment is constructed and reports back through
 * OverlayPermissionCallback.
 */
package app.overlay;

import dagger.hilt.internal.GeneratedComponentManager;
import app.databinding.settings.BaseModelBinding;
import app.databinding.settings.PreferencesContentBinding;
import app.core.ServiceLocator;
import app.core.FragmentComponent;
import app.util.DialogHelper;
import ui.LayoutTransitionHelper;
import app.billing.ScreenAliveViewModel;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

public class OverlayPermissionFragment extends Fragment implements GeneratedComponentManager {
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unsynchronized read skips the lock once the manager exists,
        // and the second check under componentLock keeps two racing threads from each building a
        // manager. The volatile field makes the finished manager visible to other threads.
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper hiltContext;
    public boolean contextInjected = false;

    public final void initContext() {
        if (this.hiltContext == null) {
            // The wrapper is built once per fragment instance and then reused; onAttach(Activity)
            // checks that any later attach comes from the same activity.
            Context surrounding = super.getContext();

            this.hiltContext = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(surrounding, this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // While detached, the plain context is null, and null is returned unless the flag read in
        // initContext is set; otherwise the Hilt wrapper is returned in place of the raw host
        // context.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContext();
        return this.hiltContext;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper surrounding = this.hiltContext;
        // A fragment kept across a new activity would still hold a wrapper around the old one;
        // checkState throws IllegalStateException in that case.
        Preconditions.checkState(surrounding == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(surrounding) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        // Both onAttach overloads inject; the injected flag limits this to one pass when both run
        // for the same attach.
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    /**
     * Registered in a field initializer so it exists before the fragment is created, which the
     * Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new OverlayPermissionCallback(this));
    public final Object componentLock = new Object();
    public boolean injected = false;
    public LayoutTransitionHelper transitionHelper;

    public ScreenAliveViewModel viewModel;

    public DialogHelper dialogHelper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new callback instance, separate from the one registered with permissionLauncher, is
        // handed to the view model. viewModel is already injected here because onAttach runs
        // before onCreateView.
        viewModel.overlayHost = new OverlayPermissionCallback(this);
        BaseModelBinding binding =
                (BaseModelBinding) DataBindingUtil.inflate(inflater, 2131492987, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        ScreenAliveViewModel model = this.viewModel;
        // The inflated binding must be a PreferencesContentBinding; any other binding class would
        // throw ClassCastException here.
        PreferencesContentBinding contentBinding = (PreferencesContentBinding) binding;
        contentBinding.setViewModel(model);
        // Animate layout changes inside both containers
        ViewGroup contentLayout = binding.parentBinding.layout;
        LayoutTransition layoutTransition = contentLayout.getLayoutTransition();
        // getLayoutTransition returns null when the container has no transition. CHANGING is off
        // by default in LayoutTransition, so enabling it also animates the container's own size
        // changes when its children change.
        if (layoutTransition != null) {
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        }
        ViewGroup nestedLayout = binding.parentBinding.settingsBinding.layout;
        LayoutTransition nestedTransition = nestedLayout.getLayoutTransition();
        if (nestedTransition != null) {
            nestedTransition.enableTransitionType(LayoutTransition.CHANGING);
        }
        return binding.getRoot();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the Hilt context wrapper, so they can reach the
        // fragment's component.
        return defaultInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultInflater, this));
    }

    public final void injectFragment() {
        // Runs once per instance; the double cast through OverlayPermissionFragmentInjector to
        // FragmentComponent exposes the locator whose providers supply each dependency.
        if (!injected) {
            injected = true;
            ServiceLocator locator =
                    ((FragmentComponent) (OverlayPermissionFragmentInjector) generatedComponent()).locator;
            viewModel = locator.screenAliveViewModelProvider.get();
            transitionHelper = locator.transitionHelperProvider.get();
            dialogHelper = locator.dialogHelperProvider.get();
        }
    }
}
