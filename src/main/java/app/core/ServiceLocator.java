/*
 * Root of the component tree. The constructor only wires one memoizing provider per object and
 * builds nothing itself. Objects come into being on their first get(), and the get() calls inside
 * each factory build their dependencies first. The retained and service builders pass this same
 * locator down, which is how every level shares one set of instances.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

import app.billing.BillingViewModel;
import app.billing.MenuState;
import app.billing.PickerChangeListener;
import app.billing.ScreenAliveViewModel;
import app.device.BatteryReceiverInfo;
import app.device.ScreenTimeoutController;
import app.overlay.OverlayButtonController;
import app.overlay.PowerStateReceiverInjector;
import app.settings.PreferencesHolder;
import app.util.DialogHelper;
import app.util.Logger;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import features.ReceiverEntryPoint;
import injection.AppEntryPoint;
import ui.LayoutTransitionHelper;

/**
 * The app's singleton component, written by hand where Hilt would generate one. Every object is
 * created once, on its provider's first get(), so the activity, the fragments, the services and
 * the receivers all share the same instances. It also carries the builder entry points the
 * hilt-android managers cast the application component to.
 */
public final class ServiceLocator implements GeneratedComponent, SingletonComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        AppEntryPoint, ReceiverEntryPoint, PowerStateReceiverInjector {

    /** Hilt's ApplicationContextModule: the application context every object is built with. */
    public static final class ApplicationModule {
        /**
         * Holds the Application, which lives for the whole process, so objects built with it keep
         * no activity alive.
         */
        public final Context context;

        public ApplicationModule(Application application) {
            this.context = application;
        }
    }

    public final ApplicationModule applicationModule;
    public final Provider<ScreenTimeoutController> screenTimeoutControllerProvider;
    public final Provider<Logger> loggerProvider;
    public final Provider<DialogHelper> dialogHelperProvider;
    public final Provider<PreferencesHolder> preferencesHolderProvider;
    public final Provider<BatteryReceiverInfo> batteryReceiverInfoProvider;
    public final Provider<LayoutTransitionHelper> transitionHelperProvider;
    public final Provider<MenuState> menuStateProvider;
    public final Provider<BillingViewModel> billingViewModelProvider;
    public final Provider<PickerChangeListener> pickerChangeListenerProvider;
    public final Provider<ScreenAliveViewModel> screenAliveViewModelProvider;
    public final Provider<OverlayButtonController> overlayControllerProvider;

    public ServiceLocator(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
        // Captured once in a local so that every factory lambda closes over the same application
        // context.
        final Context context = applicationModule.context;
        // Each factory reads providers assigned on earlier lines. Java's definite-assignment rule
        // for final fields used in lambdas makes this order binding, so a new provider must go
        // below every provider it depends on.
        this.screenTimeoutControllerProvider = single(() -> new ScreenTimeoutController(context));
        this.loggerProvider = single(() -> new Logger(context));
        this.dialogHelperProvider = single(() -> new DialogHelper(context, loggerProvider.get()));
        this.preferencesHolderProvider = single(() -> new PreferencesHolder(context));
        this.batteryReceiverInfoProvider = single(() -> new BatteryReceiverInfo(context));
        this.transitionHelperProvider = single(() -> new LayoutTransitionHelper(context));
        this.menuStateProvider = single(() -> new MenuState(context, transitionHelperProvider.get()));
        this.billingViewModelProvider = single(() -> new BillingViewModel(context,
                screenTimeoutControllerProvider.get(), loggerProvider.get()));
        this.pickerChangeListenerProvider = single(() -> new PickerChangeListener(billingViewModelProvider.get()));
        // Example: the first get() here builds the timeout controller and the preferences, then
        // the picker listener. The picker listener builds the billing view model, which reuses the
        // controller and builds the logger. Then come the dialog helper, which reuses the logger,
        // the battery info, and the menu state, which builds the transition helper. Each is built
        // only once.
        this.screenAliveViewModelProvider = single(() -> new ScreenAliveViewModel(context,
                screenTimeoutControllerProvider.get(), preferencesHolderProvider.get(),
                pickerChangeListenerProvider.get(), loggerProvider.get(), dialogHelperProvider.get(),
                batteryReceiverInfoProvider.get(), menuStateProvider.get()));
        // The overlay controller gets the same ScreenAliveViewModel the activity pages use, so
        // both act on one state.
        this.overlayControllerProvider = single(() -> new OverlayButtonController(context,
                preferencesHolderProvider.get(), screenAliveViewModelProvider.get(), dialogHelperProvider.get()));
    }

    /** A provider that creates its object on the first get() and returns that one afterwards. */
    private static <T> Provider<T> single(dagger.internal.Provider<T> factory) {
        // Dagger's DoubleCheck memoizes with double-checked locking, so first get() calls from two
        // threads still yield a single instance.
        return DoubleCheck.provider(factory);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        // An empty set supplies no value for the flag, so Hilt uses its default behaviour for a
        // fragment's getContext.
        return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // A fresh builder per call. build() passes this locator down together with the holder set
        // last, which is null if savedStateHandleHolder() was never called.
        return new ActivityRetainedComponentBuilder() {
            SavedStateHandleHolder holder;

            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                this.holder = holder;
                return this;
            }

            @Override
            public RetainedComponent build() {
                return new RetainedComponent(ServiceLocator.this, holder);
            }
        };
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        // Same pattern for services: each build() makes a new ServiceComponent sharing this
        // locator, with the service set last.
        return new ServiceComponentBuilder() {
            android.app.Service service;

            @Override
            public ServiceComponentBuilder service(android.app.Service service) {
                this.service = service;
                return this;
            }

            @Override
            public ServiceComponent build() {
                return new ServiceComponent(ServiceLocator.this, service);
            }
        };
    }
}
