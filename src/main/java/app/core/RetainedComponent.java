/*
 * Level between the singleton locator and the per-activity components. Because it outlives a
 * configuration change, a recreated activity gets a new ActivityComponent built on the same
 * locator. It also owns the retained lifecycle that Hilt signals when the retained ViewModel is
 * cleared.
 */
package app.core;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activity-retained component (kept across configuration changes by Hilt's retained
 * ViewModel). It builds the activity component.
 */
public final class RetainedComponent implements GeneratedComponent, ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    public final ServiceLocator locator;
    public final SavedStateHandleHolder savedStateHandleHolder;
    // Hilt casts the lifecycle to this class when the retained ViewModel is cleared.
    public final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    public RetainedComponent(ServiceLocator locator, SavedStateHandleHolder savedStateHandleHolder) {
        this.locator = locator;
        this.savedStateHandleHolder = savedStateHandleHolder;
    }

    /**
     * Returns the same instance every time, so all callbacks registered on it are notified
     * together when the lifecycle is cleared.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return lifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Each activity instance, including one recreated after rotation, gets its own
        // ActivityComponent here, while this component and its locator stay the same.
        return new ActivityComponentBuilder() {
            Activity activity;

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                // build() uses the activity set last; if activity() was never called, the
                // component holds null.
                this.activity = activity;
                return this;
            }

            @Override
            public ActivityComponent build() {
                return new ActivityComponent(RetainedComponent.this, activity);
            }
        };
    }
}
