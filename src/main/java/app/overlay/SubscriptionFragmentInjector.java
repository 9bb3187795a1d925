package app.overlay;

/** What Hilt's generated SubscriptionFragment_GeneratedInjector would be: the component SubscriptionFragment casts to. */
public interface SubscriptionFragmentInjector {
}
