package app.overlay;

/** What Hilt's generated HiltTileService_GeneratedInjector would be: the component HiltTileService casts to. */
public interface HiltTileServiceInjector {
}
