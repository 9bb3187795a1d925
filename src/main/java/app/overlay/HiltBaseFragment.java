package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.play_billing.u0_2;

import app.billing.ScreenAliveViewModel;
import app.core.BasePageFragment;
import app.core.FragmentComponent;
import app.core.ServiceLocator;
import app.databinding.settings.LinearPageBinding;
import app.databinding.settings.LinearPageBindingImpl;
import app.helper.DialogHelper;

/**
 * Fragment base for Hilt: it wraps its context, injects the view model and dialog helpers once,
 * and binds the page layout.
 */
public class HiltBaseFragment extends BasePageFragment implements M1.b_2 {
    public dagger.hilt.android.internal.managers.j_2 componentContext;
    public boolean contextChecked = false;
    public volatile dagger.hilt.android.internal.managers.f componentManager;
    public final Object componentLock = new Object();
    public boolean injectionDone = false;
    public ScreenAliveViewModel controller;
    public DialogHelper viewModel;

    @Override
    public final ScreenAliveViewModel getScreenAliveViewModel() {
        return this.controller;
    }
    
    /**
     * The wrapper is created once around the base context. contextChecked stores the result of
     * u0_2.D, which later decides whether i() may return the wrapper.
     */
    public final void initComponentManager() {
        if (this.componentContext == null) {
            final Context context = super.i();
            this.componentContext = new dagger.hilt.android.internal.managers.j_2(context, this);
            this.contextChecked = u0_2.D(super.i());
        }
    }


    public final void injectIfNeeded() {
        if (!this.injectionDone) {
            // The flag is set first, so a second attach callback does not inject again.
            this.injectionDone = true;
            final ServiceLocator locator = ((FragmentComponent)(HiltBaseFragmentInjector)this.b()).locator;
            this.dialogHelper = (DialogHelper)locator.dialogHelperProvider.get();
            this.controller = (ScreenAliveViewModel)locator.screenAliveViewModelProvider.get();
            this.viewModel = (DialogHelper)locator.dialogHelperProvider.get();
        }
    }

    @Override
    public final Object b() {
        // Double-checked locking on the volatile field creates only one component manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.f(this);
                }
            }
        }
        return this.componentManager.b();
    }

    @Override
    public final Context i() {
        // Returns null only when there is no base context and contextChecked is false.
        if (super.i() == null && !this.contextChecked) {
            return null;
        }
        this.initComponentManager();
        return this.componentContext;
    }
    
    @Override
    public final void t(final Activity activity) {
        this.F_3 = true;
        final dagger.hilt.android.internal.managers.j_2 componentContext = this.componentContext;
        // Rejects a reattach to a different activity, since the wrapped context is bound to the
        // first one.
        u0_2.l(componentContext == null || dagger.hilt.android.internal.managers.f.c(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentManager();
        this.injectIfNeeded();
    }
    
    @Override
    public final void u(final Context context) {
        super.u(context);
        this.initComponentManager();
        this.injectIfNeeded();
    }
    
    @Override
    public final View w(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final LinearPageBinding binding = (LinearPageBinding)androidx.databinding.d_2.a(2131492919, layoutInflater, viewGroup);
        binding.p(this.l());
        final ScreenAliveViewModel screenViewModel = this.controller;
        final LinearPageBindingImpl bindingImpl = (LinearPageBindingImpl)binding;
        bindingImpl.r(5, screenViewModel);
        bindingImpl.viewModel = screenViewModel;
        // The dirty bit is set under the binding's own lock before e(13) and o(), so the new view
        // model reaches the views.
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x20L;
        }
        bindingImpl.e(13);
        bindingImpl.o();
        binding.setController(this.viewModel);
        // Replaces any callback that an earlier page registered on the shared view model.
        this.controller.pageCallback = new P.d_2(4, this);
        return binding.e;
    }
    
    @Override
    public final LayoutInflater z(final Bundle bundle) {
        final LayoutInflater inflater = super.z(bundle);
        // Inflation goes through the Hilt context wrapper, so views inflated by this fragment
        // resolve against its component.
        return inflater.cloneInContext(new dagger.hilt.android.internal.managers.j_2(inflater, this));
    }

    
}
