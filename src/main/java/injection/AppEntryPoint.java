package injection;

/** What Hilt's generated MainApplication_GeneratedInjector would be: the singleton component MainApplication casts to. */
public interface AppEntryPoint {
}
