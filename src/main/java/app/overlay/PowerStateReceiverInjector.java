package app.overlay;

/** What Hilt's generated PowerStateReceiver_GeneratedInjector would be: the component PowerStateReceiver casts to. */
public interface PowerStateReceiverInjector {
}
