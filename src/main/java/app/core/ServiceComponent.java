/*
 * Built per service by the locator's service builder. It pairs the service with the shared
 * locator, so the tile and the foreground service reach the same singletons as the activity, and
 * it implements the injector interfaces they cast to.
 */
package app.core;

import android.app.Service;

import app.overlay.HiltTileServiceInjector;
import dagger.hilt.internal.GeneratedComponent;
import features.OverlayServiceHolder;

/** The service component: the foreground service and the tile read the singleton objects through its locator. */
public final class ServiceComponent implements GeneratedComponent,
        dagger.hilt.android.components.ServiceComponent, HiltTileServiceInjector, OverlayServiceHolder {
    public final ServiceLocator locator;
    public final Service service;

    public ServiceComponent(ServiceLocator locator, Service service) {
        this.locator = locator;
        this.service = service;
    }
}
