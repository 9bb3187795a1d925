/*
 * Lowest level of the hierarchy, built per fragment by ActivityComponent's builder. It keeps the
 * activity component's locator, so fragments share the app's singletons. It also implements the
 * injector interfaces that the tab fragments cast to.
 */
package app.core;

import androidx.fragment.app.Fragment;

import app.overlay.HiltBaseFragmentInjector;
import app.overlay.OverlayPermissionFragmentInjector;
import app.overlay.SubscriptionFragmentInjector;
import dagger.hilt.internal.GeneratedComponent;

/** The fragment component: the tab fragments read the singleton objects through its locator. */
public final class FragmentComponent implements GeneratedComponent,
        dagger.hilt.android.components.FragmentComponent, HiltBaseFragmentInjector,
        OverlayPermissionFragmentInjector, SubscriptionFragmentInjector {
    public final ActivityComponent activityComponent;
    public final ServiceLocator locator;
    public final Fragment fragment;

    public FragmentComponent(ActivityComponent activityComponent, Fragment fragment) {
        this.activityComponent = activityComponent;
        // Taken from the activity component, so it is the same locator that the retained and
        // singleton levels hold.
        this.locator = activityComponent.locator;
        this.fragment = fragment;
    }
}
