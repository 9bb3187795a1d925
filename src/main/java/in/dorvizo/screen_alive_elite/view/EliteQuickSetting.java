/*
 * Tile service that adds a view model field to HiltTileService.
 */
package in.dorvizo.screen_alive_elite.view;

import app.billing.ScreenAliveViewModel;

import app.overlay.HiltTileService;

public class EliteQuickSetting extends HiltTileService {
    public ScreenAliveViewModel settings;
}
