package features;

/** What Hilt's generated EliteForegroundService_GeneratedInjector would be: the service component it casts to. */
public interface OverlayServiceHolder {
}
