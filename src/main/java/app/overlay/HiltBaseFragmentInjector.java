package app.overlay;

/** What Hilt's generated HiltBaseFragment_GeneratedInjector would be: the component HiltBaseFragment casts to. */
public interface HiltBaseFragmentInjector {
}
