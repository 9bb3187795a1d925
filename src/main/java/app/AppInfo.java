/*
 * Builds its own component manager lazily, pulls the shared DialogHelper from the locator on first
 * attach, then inflates the about_tab layout with that helper as its event handler. Injection has
 * to finish in onAttach before onCreateView runs, because the binding takes dialogHelper at
 * inflation time.
 */
package app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.core.FragmentComponent;
import app.databinding.settings.OptionsBinding;
import app.util.DialogHelper;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The About tab: version, feedback mail, rate, privacy, terms, licences, share and store links,
 * each handled by the injected DialogHelper.
 */
public class AppInfo extends Fragment implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public DialogHelper dialogHelper;

    @Override
    public final Object generatedComponent() {
        // The unlocked check skips locking after the first call. The second check, inside the
        // lock, keeps two racing threads from each creating a manager.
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
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both attach paths end here; the flag keeps injection to one run.
        if (!this.injected) {
            this.injected = true;
            // The cast exposes the locator, whose provider returns the one app-wide DialogHelper
            // rather than a new one per fragment.
            this.dialogHelper = ((FragmentComponent) generatedComponent()).locator.dialogHelperProvider.get();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        OptionsBinding binding = DataBindingUtil.inflate(inflater, R.layout.about_tab, container, false);
        // Uses the view's lifecycle, not the fragment's, so observation stops when the view is
        // destroyed while the fragment lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setEventHandler(this.dialogHelper);
        binding.appInfo = this;
        return binding.getRoot();
    }
}
