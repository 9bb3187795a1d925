/*
 * Middle level of the component hierarchy, built once per activity instance. It copies the
 * retained component's locator so every level shares the same singletons, and it hands out
 * builders that wrap a fragment in a FragmentComponent.
 */
package app.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.overlay.EliteActivityInjector;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activity component: EliteActivity's injection listener reads the singleton objects through
 * its locator, and the fragments' component managers build their components from it.
 */
public final class ActivityComponent implements GeneratedComponent,
        dagger.hilt.android.components.ActivityComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, EliteActivityInjector {
    public final RetainedComponent retained;
    public final ServiceLocator locator;
    public final Activity activity;

    public ActivityComponent(RetainedComponent retained, Activity activity) {
        this.retained = retained;
        // Copied from the retained component, so it is the very same locator and not a new set of
        // objects.
        this.locator = retained.locator;
        this.activity = activity;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Returns a fresh builder on each call. fragment() must be called before build(), or the
        // component holds a null fragment.
        return new FragmentComponentBuilder() {
            Fragment fragment;

            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                this.fragment = fragment;
                return this;
            }

            @Override
            public FragmentComponent build() {
                return new FragmentComponent(ActivityComponent.this, fragment);
            }
        };
    }
}
