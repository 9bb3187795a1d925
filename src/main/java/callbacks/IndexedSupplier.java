/*
 * Supplies the app-wide dependency graph. Each get call builds a new ServiceLocator whose
 * application module wraps target, so target must be an Application or the cast throws
 * ClassCastException.
 */
package callbacks;

import android.app.Application;

import app.core.ServiceLocator;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/** The component supplier MainApplication hands to ApplicationComponentManager (kind 19). */
public final class IndexedSupplier implements ComponentSupplier {
    public final int kind;
    public final Object target;

    public IndexedSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get() {
        return new ServiceLocator(new ServiceLocator.ApplicationModule((Application) target));
    }
}
