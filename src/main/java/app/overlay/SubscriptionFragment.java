/*
 * Shows the subscription screen bound to BillingViewModel and wires its three buttons to
 * SubscriptionClickListener. It follows the same Hilt pattern as OverlayPermissionFragment:
 * attaching wraps the host context and injects the billing view model and dialog helper once.
 * onCreateView runs later and binds those injected objects into the layout, so injection must come
 * first or the binding would receive unset fields.
 */
package app.overlay;

import dagger.hilt.internal.GeneratedComponentManager;
import app.databinding.settings.ProductDetailBinding;
import app.core.ServiceLocator;
import app.core.FragmentComponent;
import app.util.DialogHelper;
import app.billing.BillingViewModel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.databinding.DataBindingUtil;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

public class SubscriptionFragment extends Fragment implements GeneratedComponentManager {

    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    /**
     * Guards the first creation of componentManager; together with the volatile field, it lets
     * generatedComponent build the manager only once even under concurrent calls.
     */
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        // Double-checked: the lock is taken only while the manager is still null.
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
        // Built once and reused; a later attach to another activity is caught by the check in
        // onAttach(Activity).
        if (this.hiltContext == null) {
            Context surrounding = super.getContext();

            this.hiltContext = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(surrounding, this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null while detached unless the flag read in initContext is set; otherwise it
        // returns the Hilt wrapper rather than the raw host context.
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
        // checkState throws IllegalStateException if an existing wrapper belongs to a different
        // activity, which is the case for a fragment kept across activity recreation.
        Preconditions.checkState(surrounding == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(surrounding) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // Both onAttach overloads call injectFragment; the injected flag makes a second call do
        // nothing.
        injectFragment();
    }

    public boolean injected = false;

    public BillingViewModel billingViewModel;

    public DialogHelper dialogHelper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProductDetailBinding binding = (ProductDetailBinding) DataBindingUtil.inflate(inflater, 2131492991, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        BillingViewModel model = this.billingViewModel;
        // billingViewModel and dialogHelper were injected in onAttach, which runs before
        // onCreateView, so the binding receives the injected objects.
        binding.setViewModel(model);
        binding.setPresenter(dialogHelper);
        // Button-to-action mapping: thirdButton is the lifetime purchase (0), secondButton the
        // monthly plan (1), and firstButton the six-month plan (2, handled by the default branch).
        binding.thirdButton.setOnClickListener(new SubscriptionClickListener(this, 0));
        binding.secondButton.setOnClickListener(new SubscriptionClickListener(this, 1));
        binding.firstButton.setOnClickListener(new SubscriptionClickListener(this, 2));
        return binding.getRoot();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through the wrapped context lets views in this layout reach the fragment's
        // Hilt component.
        return defaultInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultInflater, this));
    }

    public final void injectFragment() {
        // Runs once per instance; the locator's providers supply the billing view model and the
        // dialog helper.
        if (!injected) {
            injected = true;
            ServiceLocator locator =
                    ((FragmentComponent) (SubscriptionFragmentInjector) generatedComponent()).locator;
            billingViewModel = locator.billingViewModelProvider.get();
            dialogHelper = locator.dialogHelperProvider.get();
        }
    }
}
