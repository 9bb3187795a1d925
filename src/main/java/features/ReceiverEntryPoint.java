package features;

/** The entry point EliteNotificationActionReceiver reads the singleton component through. */
public interface ReceiverEntryPoint {
}
