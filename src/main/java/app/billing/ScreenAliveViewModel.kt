/*
 * Holds the screen-timeout settings as bindable fields and decides which timeout the device gets.
 * The init block loads every field from settings.store.prefs, registers with stateController and
 * calls updateState. updateState reads the controller's state, the timeout controller, the battery
 * level and the charger type, writes a timeout through timeoutController, selects a tileState
 * item, and refreshes the widget, tile, foreground service and stateController. Each setter stores
 * its value first, then updates the field and notifies the binding; where the choice affects the
 * timeout, it runs updateState again. handleTileClick turns the selected tileState item into one
 * of those setters.
 */
package app.billing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.N
import android.os.Build.VERSION_CODES.O
import android.provider.Settings
import android.service.quicksettings.TileService
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import app.device.BatteryReceiverInfo
import app.device.ScreenTimeoutController
import app.format.DurationFormatter
import app.host.FragmentHost
import app.overlay.HiltBaseFragment
import app.overlay.OverlayPermissionCallback
import app.settings.PreferencesHolder
import app.util.DialogHelper
import app.util.Logger
import `in`.dorvizo.screen_alive_elite.R
import `in`.dorvizo.screen_alive_elite.view.EliteForegroundService
import `in`.dorvizo.screen_alive_elite.view.EliteQuickSetting
import `in`.dorvizo.screen_alive_elite.view.EliteWidget

// Data binding field ids are passed to notifyPropertyChanged as raw numbers
class ScreenAliveViewModel(
    val context: Context,
    @JvmField
    val timeoutController: ScreenTimeoutController,
    @JvmField
    val settings: PreferencesHolder,
    val stateController: PickerChangeListener,
    @JvmField
    val logger: Logger,
    @JvmField
    val packageHelper: DialogHelper,
    val batteryReceiver: BatteryReceiverInfo,
    @JvmField
    val tileState: MenuState,
) : BaseObservable() {

    // Bindings
    @JvmField
    var ready = true
    /**
     * Set when a custom duration value read back from prefs differs from the one held here;
     * setSettingsDirty notifies the binding only when the value actually changes.
     */
    @JvmField
    var settingsDirty: Boolean = false

    // Hosts the settings fragment
    @JvmField
    var host: FragmentHost? = null

    // Overlay permission ui
    @JvmField
    var overlayHost: OverlayPermissionCallback? = null

    // App settings
    @JvmField
    var screenTimeout: Int
    @JvmField
    var customOn: Boolean
    @JvmField
    var customAlways: Boolean
    /**
     * Hours, minutes and seconds of the custom duration. A negative stored hour count is read as
     * 1, and negative minutes or seconds as 0, both here and in reloadCustomSettings.
     */
    @JvmField
    var customHours: Int
    @JvmField
    var customMinutes: Int
    @JvmField
    var customSeconds: Int
    @JvmField
    var showOverlayButton: Boolean
    @JvmField
    var showNotification: Boolean
    @JvmField
    var manualScreenOffSwitch: Boolean
    @JvmField
    var alwaysOnWhileCharging: Boolean
    @JvmField
    var alwaysOnWhileAdapterCharging: Boolean
    @JvmField
    var alwaysOnWhileWirelessCharging: Boolean
    @JvmField
    var alwaysOnWhileUsbCharging: Boolean
    @JvmField
    var goBackOnLowBattery: Boolean
    /**
     * Low battery means a capacity below (lowBatteryThreshold + 1) * 5 percent. The default of 3
     * gives 20 percent, so a battery at 19 percent counts as low and one at 20 does not.
     */
    @JvmField
    var lowBatteryThreshold: Int

    init {
        val prefs = settings.store.prefs
        // -1 marks that no timeout has been saved yet; any other value is in milliseconds,
        // matching Settings.System.SCREEN_OFF_TIMEOUT, which it is compared with and refreshed
        // from.
        screenTimeout = prefs.getInt("systemTimeout", -1)
        customOn = prefs.getBoolean("customOn", false)
        customAlways = prefs.getBoolean("customAlways", true)
        customHours = prefs.getInt("customHours", 1).let { if (it < 0) 1 else it }
        customMinutes = prefs.getInt("customMinutes", 0).coerceAtLeast(0)
        customSeconds = prefs.getInt("customSeconds", 0).coerceAtLeast(0)
        showNotification = prefs.getBoolean("showNotification", true)
        showOverlayButton = prefs.getBoolean("showOverlayButton", false)
        manualScreenOffSwitch = prefs.getBoolean("manualScreenOffSwitch", false)
        alwaysOnWhileCharging = prefs.getBoolean("alwaysOnWhileCharging", true)
        alwaysOnWhileAdapterCharging = prefs.getBoolean("alwaysOnWhileAdapterCharging", true)
        alwaysOnWhileWirelessCharging = prefs.getBoolean("alwaysOnWhileWirelessCharging", false)
        alwaysOnWhileUsbCharging = prefs.getBoolean("alwaysOnWhileUsbCharging", true)
        goBackOnLowBattery = prefs.getBoolean("goBackOnLowBattery", true)
        lowBatteryThreshold = prefs.getInt("lowBatteryThreshold", 3)

        stateController.addListener(this)

        // Nothing saved yet: the device's own timeout is saved before the engine writes any.
        if (screenTimeout == -1) {
            // setScreenTimeout persists the value under systemTimeout, so this branch runs only
            // until a save succeeds; 60000 ms is used when the system has no value.
            setScreenTimeout(
                Settings.System.getInt(timeoutController.context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000)
            )
        }

        // Runs last because it reads every field loaded above and may write a timeout to the
        // device.
        updateState()
    }

    /**
     * Re-reads only the four custom duration values from prefs, with the same clamping as init,
     * and updates and notifies only those that changed. It then leaves settingsDirty false. The
     * other settings keep their in-memory values, and no timeout is applied here.
     */
    fun reloadCustomSettings() {
        val prefs = settings.store.prefs
        val newCustomAlways = prefs.getBoolean("customAlways", true)
        if (customAlways != newCustomAlways) {
            setSettingsDirty(true)
            customAlways = newCustomAlways
            notifyPropertyChanged(8)
        }
        val newCustomHours = prefs.getInt("customHours", 1).let { if (it < 0) 1 else it }
        if (customHours != newCustomHours) {
            setSettingsDirty(true)
            customHours = newCustomHours
            notifyPropertyChanged(9)
        }
        val newCustomMinutes = prefs.getInt("customMinutes", 0).coerceAtLeast(0)
        if (customMinutes != newCustomMinutes) {
            setSettingsDirty(true)
            customMinutes = newCustomMinutes
            notifyPropertyChanged(10)
        }
        val newCustomSeconds = prefs.getInt("customSeconds", 0).coerceAtLeast(0)
        if (customSeconds != newCustomSeconds) {
            setSettingsDirty(true)
            customSeconds = newCustomSeconds
            notifyPropertyChanged(11)
        }
        setSettingsDirty(false)
        logger.log("Settings discarded")
    }

    /**
     * When customAlways is set, the duration shows as infinite whatever the hour, minute and
     * second fields hold.
     */
    fun getDurationText(): String = if (customAlways) {
        context.getString(R.string.duration_infinite)
    } else {
        context.getString(R.string.duration_template, customHours, customMinutes, customSeconds)
    }

    fun getTimeoutText(): String = DurationFormatter(screenTimeout).format("HHHh|Mm|Ss")

    /**
     * Reads the current capacity in percent from BatteryManager on each call rather than caching
     * it.
     */
    fun isBatteryLow(): Boolean =
        ((batteryReceiver.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) < (lowBatteryThreshold + 1) * 5)

    /**
     * Opens the system screen that lets this package change system settings, through the hosted
     * fragment's permissionLauncher. It does nothing when host is null or below Android M.
     */
    fun openWriteSettings() {
        host?.let {
            with(it.fragment as HiltBaseFragment) {
                if (SDK_INT >= M) {
                    permissionLauncher.launch(
                        Intent(
                            Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:${packageHelper.packageName}")
                        )
                    )
                }
            }
        }
    }

    /**
     * Maps the selected tileState item to one action: disableItem turns off goBackOnLowBattery,
     * disableAliveItem turns off alwaysOnWhileCharging, either alive item toggles customOn, and
     * proceedOffItem asks for the write-settings permission. With proceedItem selected nothing
     * happens. Each setter reached here runs updateState, which selects the next item.
     */
    fun handleTileClick() {
        tileState.apply {
            when {
                disableItem.selected -> setGoBackOnLowBattery(false)

                disableAliveItem.selected -> setAlwaysOnWhileCharging(false)

                aliveOnItem.selected || aliveOffItem.selected -> setCustomOn(!customOn)

                proceedOffItem.selected -> openWriteSettings()
            }
        }
    }

    // Handlers
    fun setCustomOn(newValue: Boolean) {
        if (newValue != customOn) {
            try {
                // The timeout is applied before anything is stored. applyCustomTimeout rethrows on
                // failure, so a failed apply leaves both the stored value and customOn unchanged
                // and is only logged.
                applyCustomTimeout(customHours, customMinutes, customSeconds, newValue, customAlways)
                settings.store.putBoolean("customOn", newValue)
                customOn = newValue
                updateState()
            } catch (e: Exception) {
                logger.log(e.message)
            }
        }
    }

    /**
     * Stores first, so a failing store leaves screenTimeout unchanged. It neither writes the value
     * to the device nor calls updateState.
     */
    fun setScreenTimeout(value: Int) {
        try {
            settings.store.putInt("systemTimeout", value)
            screenTimeout = value
            notifyPropertyChanged(12)
        } catch (e: Exception) {
            logger.log(e.message)
        }
    }

    fun setAlwaysOnWhileCharging(value: Boolean) {
        if (value != alwaysOnWhileCharging) {
            try {
                settings.store.putBoolean("alwaysOnWhileCharging", value)
                alwaysOnWhileCharging = value
                notifyPropertyChanged(17)
                // Reruns so that a change in charging behaviour takes effect on the current
                // timeout and tile selection.
                updateState()
            } catch (e: Exception) {
                logger.log(e.message)
            }
        }
    }

    fun setSettingsDirty(value: Boolean) {
        if (value != settingsDirty) {
            settingsDirty = value
            notifyPropertyChanged(27)
        }
    }

    fun setShowNotification(value: Boolean) {
        if (value != showNotification) {
            try {
                settings.store.putBoolean("showNotification", value)
                showNotification = value
                notifyPropertyChanged(31)
                // Starts or stops the foreground service to match the new value. updateState is
                // not rerun, so its battery and charging branches, which also read
                // showNotification, are not revisited until its next call.
                updateForegroundService()
            } catch (e: Exception) {
                logger.log(e.message)
            }
        }
    }

    fun setShowOverlayButton(newValue: Boolean) {
        if (newValue != showOverlayButton) {
            try {
                // On Android M and above, enabling without overlay permission launches the request
                // and leaves showOverlayButton off.
                if (SDK_INT >= M && newValue && !Settings.canDrawOverlays(timeoutController.context)) {
                    overlayHost?.apply {
                        if (SDK_INT >= M) {
                            with(fragment) {
                                permissionLauncher.launch(
                                    Intent(
                                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:${packageHelper.packageName}")
                                    )
                                )
                            }
                        }
                    } ?: logger.log("Error with overlay permission. Please try again later.")
                    // Notifying without changing the field lets the bound switch fall back to
                    // false. Returning here also skips the updateForegroundService call below.
                    notifyPropertyChanged(32)
                    return
                }
                settings.store.putBoolean("showOverlayButton", newValue)
                showOverlayButton = newValue
                notifyPropertyChanged(32)
            } catch (e: Exception) {
                logger.log(e.message)
            }
            // Runs after a successful store or a caught failure, but not after the permission
            // branch returns.
            updateForegroundService()
        }
    }

    fun setGoBackOnLowBattery(value: Boolean) {
        if (value != goBackOnLowBattery) {
            try {
                settings.store.putBoolean("goBackOnLowBattery", value)
                goBackOnLowBattery = value
                notifyPropertyChanged(36)
                updateState()
            } catch (e: Exception) {
                logger.log(e.message)
            }
        }
    }

    // Sets the screen timeout, logging any failure
    fun applyTimeout(timeout: Int) {
        try {
            timeoutController.setTimeout(timeout)
        } catch (e: Exception) {
            logger.log(e.message)
        }
    }

    /**
     * Applies the timeout for the current state and refreshes the service, widget and tile.
     */
    fun updateState() {
        // Selects one tileState item per call, checked in this order: an inactive state gives
        // proceedItem; an active state without an active timeoutController gives proceedOffItem;
        // low battery with both showNotification and goBackOnLowBattery on gives disableItem; an
        // enabled charger type gives disableAliveItem; otherwise customOn picks aliveOnItem or
        // aliveOffItem.
        val stateActive = stateController.state.isActive
        tileState.apply {
            if (!stateActive) {
                select(proceedItem)
                // With the state inactive, the saved timeout is written back if the timeout
                // controller is active; otherwise the saved value is refreshed from the system
                // setting.
                if (timeoutController.isActive()) {
                    applyTimeout(screenTimeout)
                } else {
                    refreshStatusText()
                }
            } else if (!timeoutController.isActive()) {
                select(proceedOffItem)
                refreshStatusText()
            } else if (showNotification && goBackOnLowBattery && isBatteryLow()) {
                // Low battery restores the saved system timeout instead of any custom or
                // keep-alive one.
                applyTimeout(screenTimeout)
                select(disableItem)
            } else {
                // Keep the screen on only for the enabled charger types
                val keepAlive = if (showNotification && alwaysOnWhileCharging) {
                    // registerReceiver with a null receiver returns the current sticky intent
                    // matching filter without registering anything. A missing intent or extra
                    // reads as -1 and ends in false. Each charger type maps to its own switch; for
                    // example, AC power with alwaysOnWhileAdapterCharging on keeps the screen
                    // alive.
                    val filter = batteryReceiver.filter
                    if ((batteryReceiver.context.registerReceiver(null, filter)
                            ?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1) == BatteryManager.BATTERY_PLUGGED_AC
                    ) {
                        alwaysOnWhileAdapterCharging
                    } else if ((batteryReceiver.context.registerReceiver(null, filter)
                            ?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1) == BatteryManager.BATTERY_PLUGGED_USB
                    ) {
                        alwaysOnWhileUsbCharging
                    } else if ((batteryReceiver.context.registerReceiver(null, filter)
                            ?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1) == BatteryManager.BATTERY_PLUGGED_WIRELESS
                    ) {
                        alwaysOnWhileWirelessCharging
                    } else {
                        false
                    }
                } else {
                    false
                }
                if (keepAlive) {
                    // Int.MAX_VALUE is written as the keep-on timeout, here and for the infinite
                    // custom duration.
                    applyTimeout(Int.MAX_VALUE)
                    select(disableAliveItem)
                } else {
                    // Writes the custom duration when customOn is set, or the saved screenTimeout
                    // otherwise.
                    applyCustomTimeout(customHours, customMinutes, customSeconds, customOn, customAlways)
                    if (customOn) select(aliveOnItem) else select(aliveOffItem)
                }
            }
        }

        // Update app widgets and the quick settings tile
        packageHelper.apply {
            // Broadcasts to the widget class so widgets can redraw. On N and above, the tile
            // service is asked to start listening so it picks up the new tile state.
            context.sendBroadcast(Intent(context, EliteWidget::class.java))
            if (SDK_INT >= N) {
                TileService.requestListeningState(context, ComponentName(context, EliteQuickSetting::class.java))
            }
        }

        // Update notification service
        updateForegroundService()

        notifyPropertyChanged(20)

        stateController.refresh()

        stateController.update()
    }

    /**
     * Copies the current system timeout into screenTimeout when proceedItem, disableItem,
     * aliveOffItem or proceedOffItem is selected, then rebuilds aliveOffItem's description from
     * getTimeoutText. updateState calls it only in branches that write no timeout first.
     */
    fun refreshStatusText() {
        tileState.apply {
            if (proceedItem.selected || disableItem.selected) {
                setScreenTimeout(
                    Settings.System.getInt(
                        timeoutController.context.contentResolver,
                        Settings.System.SCREEN_OFF_TIMEOUT,
                        60000
                    )
                )
            }
            if (aliveOffItem.selected || proceedOffItem.selected) {
                setScreenTimeout(
                    Settings.System.getInt(
                        timeoutController.context.contentResolver,
                        Settings.System.SCREEN_OFF_TIMEOUT,
                        60000
                    )
                )
            }
            aliveOffItem.description = context.getString(R.string.quicksetting_disabledTimeout, getTimeoutText())
        }
    }

    /**
     * The foreground service runs only while showNotification is on and proceedItem is not
     * selected; otherwise it is stopped. From Android O, startForegroundService is used to start
     * it.
     */
    fun updateForegroundService() {
        if (!tileState.proceedItem.selected && showNotification) {
            packageHelper.apply {
                if (SDK_INT >= O) {
                    ContextCompat.startForegroundService(
                        context,
                        Intent(context, EliteForegroundService::class.java)
                    )
                } else {
                    context.startService(Intent(context, EliteForegroundService::class.java))
                }
            }
        } else {
            with(packageHelper) {
                context.stopService(Intent(context, EliteForegroundService::class.java))
            }
        }
    }

    /**
     * Converts the duration to milliseconds; for example, 1 h 30 min 15 s gives (3600 + 1800 + 15)
     * * 1000 = 5415000. With customOn false, the saved screenTimeout is written instead. With
     * customOn and isInfinite both set, Int.MAX_VALUE is written and the duration is ignored.
     */
    fun applyCustomTimeout(hours: Int, minutes: Int, seconds: Int, customOn: Boolean, isInfinite: Boolean) {
        try {
            if (customOn) {
                if (isInfinite) {
                    timeoutController.setTimeout(Int.MAX_VALUE)
                    return
                }
                timeoutController.setTimeout((hours * 3600 + minutes * 60 + seconds) * 1000)
            } else {
                timeoutController.setTimeout(screenTimeout)
            }
        } catch (e: Exception) {
            logger.log(e.message)
            // Callers store their settings only when the timeout was applied.
            throw e
        }
    }
}
