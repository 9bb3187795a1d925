/*
 * Application class that supplies a Hilt component through its ApplicationComponentManager. In
 * onCreate it installs a crash handler that writes under the files directory, then builds the
 * component before the framework's onCreate runs.
 */
package in.dorvizo.screen_alive.view;

import dagger.hilt.internal.GeneratedComponentManager;

import injection.AppEntryPoint;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

import callbacks.IndexedSupplier;

import unnamed.CustomizedExceptionHandler;

public class MainApplication extends Application implements GeneratedComponentManager {
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new IndexedSupplier(19, this));
    public boolean isInitialized = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler(getFilesDir() + "/StackTraces"));
        // The flag makes the component fetch run at most once per instance. The cast result is
        // discarded, so only the side effect of generatedComponent remains.
        if (!isInitialized) {
            isInitialized = true;
            ((AppEntryPoint) componentManager.generatedComponent()).getClass();
        }
        super.onCreate();
    }
}
