package app.overlay;

/** What Hilt's generated OverlayPermissionFragment_GeneratedInjector would be: the component OverlayPermissionFragment casts to. */
public interface OverlayPermissionFragmentInjector {
}
