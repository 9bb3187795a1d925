/*
 * Injects dialogHelper and settings in onCreate, before super.onCreate, then redraws the tile from
 * the view model's selected menu item whenever listening starts or a click toggles the mode.
 * generatedComponent creates the ServiceComponentManager lazily with double-checked locking. Every
 * member that reads settings or dialogHelper depends on onCreate having run, and settings is
 * reached through the cast to EliteQuickSetting.
 */
package app.overlay;

import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.billing.MenuItem;
import app.billing.MenuState;
import app.billing.ScreenAliveViewModel;
import app.core.ServiceComponent;
import app.core.ServiceLocator;
import app.util.DialogHelper;
import in.dorvizo.screen_alive_elite.view.EliteQuickSetting;

/**
 * Base of the Quick Settings tile: shows the selected menu item and, when a
 * toggleable item is available, toggles the custom mode on click; otherwise
 * it launches the app.
 */
public abstract class HiltTileService extends TileService implements dagger.hilt.internal.GeneratedComponentManager {
    public DialogHelper dialogHelper;
    public volatile dagger.hilt.android.internal.managers.ServiceComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    /**
     * Copies the icon, label and state of the item onto the tile and pushes them with updateTile.
     * getQsTile returns null when the system has no tile bound, and then a message is logged in
     * place of the update.
     */
    public final void applyTileState(MenuItem item) {
        int iconResource = item.iconResId;
        String title = item.title;
        int state = item.state;

        final Tile qsTile = this.getQsTile();
        if (qsTile == null) {
            ((EliteQuickSetting) this).settings.logger.log("Error with the Quick Setting button. Please try again.");
            return;
        }

        qsTile.setIcon(Icon.createWithResource(this, iconResource));
        qsTile.setLabel(title);
        qsTile.setState(state);
        qsTile.updateTile();
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onClick() {
        super.onClick();

        ScreenAliveViewModel state = ((EliteQuickSetting) this).settings;
        MenuState menuState = state.tileState;

        // The click toggles only while the alive-off or alive-on item is selected; the tile is
        // then redrawn from the selected item as it stands after setCustomOn.
        if (menuState.aliveOffItem.selected || menuState.aliveOnItem.selected) {
            state.setCustomOn(!state.customOn);
            this.applyTileState(state.tileState.selectedItem);
        }
        else {
            // Otherwise the launch intent opens the app and collapses the panel, and any exception
            // is logged with its message.
            try {
                this.startActivityAndCollapse(dialogHelper.getLaunchIntent());
            } catch (Exception e) {
                dialogHelper.logger.log(e.getMessage());
            }
        }
    }

    @Override
    public final void onCreate() {
        // The flag makes injection run once, and it runs before super.onCreate.
        if (!this.injected) {
            this.injected = true;
            final HiltTileServiceInjector injector = (HiltTileServiceInjector)this.generatedComponent();
            EliteQuickSetting quickSetting = ((EliteQuickSetting)this);
            final ServiceLocator serviceLocator = ((ServiceComponent)injector).locator;
            quickSetting.dialogHelper = serviceLocator.dialogHelperProvider.get();
            quickSetting.settings = serviceLocator.screenAliveViewModelProvider.get();
        }
        super.onCreate();
    }


    @Override
    public final void onStartListening() {
        super.onStartListening();

        // Check current state and update tile display
        applyTileState(((EliteQuickSetting) this).settings.tileState.selectedItem);
    }

}
