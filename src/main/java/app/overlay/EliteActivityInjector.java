package app.overlay;

/** What Hilt's generated EliteActivity_GeneratedInjector would be: the component EliteActivity casts to. */
public interface EliteActivityInjector {
}
