package config;

/** Stand-in for Play Billing's PendingPurchasesParams (pending one-time purchases enabled). */
public final class PendingPurchasesConfig {
}
