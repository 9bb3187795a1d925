/*
 * Resolves data binding objects for this app's layouts. A static initializer fills
 * INTERNAL_LAYOUT_ID_LOOKUP with layout resource ids and case numbers 1 to 20. getDataBinder turns
 * a resource id into a case number, checks the root view's tag and constructs the matching binding
 * class; getLayoutId runs the other way, from a tag through LAYOUT_NAMES back to a resource id.
 * convertBrIdToString reads BR_NAMES by index, and collectDependencies returns one further mapper.
 * The lookup table, LAYOUT_NAMES and the switch share one numbering, so they must change together.
 */
package in.dorvizo.screen_alive;

import util.Strings;

import app.databinding.settings.ActivityMainBinding;
import app.databinding.settings.CustomTimeoutPageBinding;
import app.databinding.settings.DeviceChargingPageBinding;
import app.databinding.settings.DeviceTimeoutPageBinding;
import app.databinding.settings.FeedbackCardBinding;
import app.databinding.settings.NoSubscriptionPageBinding;
import app.databinding.settings.OptionsBinding;
import app.databinding.settings.OverlayActionsBinding;
import app.databinding.settings.PreferencesContentBinding;
import app.databinding.settings.PreferencesMainBinding;
import app.databinding.settings.ProductDetailBinding;
import app.databinding.settings.RateItemBinding;
import app.databinding.settings.SettingsBaseBinding;
import app.databinding.settings.SettingsBinding;
import app.databinding.settings.SingleTextBinding;
import app.databinding.settings.StatusCardBinding;
import app.databinding.settings.TabLayoutBindingImpl;
import app.databinding.settings.TimeoutPagesBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to the case number used in getDataBinder. Ids not listed read as
   * 0, the SparseIntArray default. The capacity of 20 equals the number of entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  /** The layout names of cases 1 to 20, in case order. */
  private static final String[] LAYOUT_NAMES = {"about_button", "about_content", "about_heading",
      "about_subheading", "about_tab", "activity_main", "appbar", "battery_low_page",
      "custom_timeout_page", "device_charging_page", "device_timeout_page", "elite_home_tab",
      "no_subscription_page", "overlay_button", "overlay_menu", "permission_required_page",
      "preferences_automatic_controls", "preferences_content", "preferences_tab", "subscribe_tab"};

  /** Names of the BR ids the bindings use (index = id); null where no id is used. */
  private static final String[] BR_NAMES = {"_all", null, "selected", "selectedItem", null,
      "statusRes", "currentState", "currentPlan", "customAlways", "customHours", "customMinutes",
      "customSeconds", "screenTimeout", "viewModel", "enabled", null,
      "alwaysOnWhileAdapterCharging", "alwaysOnWhileCharging", "alwaysOnWhileUsbCharging",
      "alwaysOnWhileWirelessCharging", "state", "controller", "lowBatteryThreshold",
      "lowBatteryThresholdText", "vm", "description", "overlay", "settingsDirty", "priceText",
      "priceLoaded", null, "showNotification", "showOverlayButton", "needsNotify", null,
      "billingViewModel", "goBackOnLowBattery", "manualScreenOffSwitch"};

  static {
    // Case numbers 1 to 20 must match the switch in getDataBinder. Renumbering only one side
    // returns the wrong binding class for a layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_button, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_content, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_heading, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_subheading, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_tab, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appbar, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.battery_low_page, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_timeout_page, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_charging_page, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_timeout_page, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elite_home_tab, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_subscription_page, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_button, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_menu, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_required_page, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preferences_automatic_controls, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preferences_content, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preferences_tab, 19);
    // subscribe_tab is case 20, its LAYOUT_NAMES index plus one; getLayoutId relies on name index
    // i holding case i + 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscribe_tab, 20);
  }

  /**
   * Builds the binding for a single inflated root view. The binding class does not follow from the
   * layout name (battery_low_page yields RateItemBinding, overlay_button yields
   * StatusCardBinding), so this switch is the only record of the pairing here. Only cases 1, 7 and
   * 19 pass the DataBindingComponent on; the others drop it.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A value of 0 means this mapper does not handle the layout, and getDataBinder falls through
    // to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is read only for layout ids this mapper knows, so a view without a tag under any
      // other id gets null rather than an exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so the final return is reached only for ids
      // outside 1 to 20.
      switch(localizedLayoutId) {
        case  1: {
          // Calling equals on the literal lets the tag be any Object: a non-String tag fails the
          // match and leads to the IllegalArgumentException below, not a ClassCastException.
          if ("layout/about_button_0".equals(tag)) {
            // Cases 1 to 4 all produce SingleTextBinding. Case 1 uses the constructor taking the
            // component, and cases 2, 3 and 4 pass the view with 0, 1 and 2, so that int is the
            // only argument that differs among those three.
            return new SingleTextBinding(component, view);
          }
          // Every case builds its message the same way, with Strings.concat of the tag and text
          // naming its own layout.
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for about_button is invalid. Received: "));
        }
        case  2: {
          if ("layout/about_content_0".equals(tag)) {
            return new SingleTextBinding(view, 0);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for about_content is invalid. Received: "));
        }
        case  3: {
          if ("layout/about_heading_0".equals(tag)) {
            return new SingleTextBinding(view, 1);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for about_heading is invalid. Received: "));
        }
        case  4: {
          if ("layout/about_subheading_0".equals(tag)) {
            return new SingleTextBinding(view, 2);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for about_subheading is invalid. Received: "));
        }
        case  5: {
          if ("layout/about_tab_0".equals(tag)) {
            return new OptionsBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for about_tab is invalid. Received: "));
        }
        case  6: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for activity_main is invalid. Received: "));
        }
        case  7: {
          if ("layout/appbar_0".equals(tag)) {
            return new TabLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for appbar is invalid. Received: "));
        }
        case  8: {
          if ("layout/battery_low_page_0".equals(tag)) {
            return new RateItemBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for battery_low_page is invalid. Received: "));
        }
        case  9: {
          if ("layout/custom_timeout_page_0".equals(tag)) {
            return new CustomTimeoutPageBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for custom_timeout_page is invalid. Received: "));
        }
        case  10: {
          if ("layout/device_charging_page_0".equals(tag)) {
            return new DeviceChargingPageBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for device_charging_page is invalid. Received: "));
        }
        case  11: {
          if ("layout/device_timeout_page_0".equals(tag)) {
            return new DeviceTimeoutPageBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for device_timeout_page is invalid. Received: "));
        }
        case  12: {
          if ("layout/elite_home_tab_0".equals(tag)) {
            return new TimeoutPagesBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for elite_home_tab is invalid. Received: "));
        }
        case  13: {
          if ("layout/no_subscription_page_0".equals(tag)) {
            return new NoSubscriptionPageBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for no_subscription_page is invalid. Received: "));
        }
        case  14: {
          if ("layout/overlay_button_0".equals(tag)) {
            return new StatusCardBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for overlay_button is invalid. Received: "));
        }
        case  15: {
          if ("layout/overlay_menu_0".equals(tag)) {
            return new OverlayActionsBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for overlay_menu is invalid. Received: "));
        }
        case  16: {
          if ("layout/permission_required_page_0".equals(tag)) {
            return new FeedbackCardBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for permission_required_page is invalid. Received: "));
        }
        case  17: {
          if ("layout/preferences_automatic_controls_0".equals(tag)) {
            return new SettingsBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for preferences_automatic_controls is invalid. Received: "));
        }
        case  18: {
          if ("layout/preferences_content_0".equals(tag)) {
            return new PreferencesMainBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for preferences_content is invalid. Received: "));
        }
        case  19: {
          if ("layout/preferences_tab_0".equals(tag)) {
            return new PreferencesContentBinding(component, view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for preferences_tab is invalid. Received: "));
        }
        case  20: {
          if ("layout/subscribe_tab_0".equals(tag)) {
            return new ProductDetailBinding(view);
          }
          throw new IllegalArgumentException(Strings.concat(tag, "The tag for subscribe_tab is invalid. Received: "));
        }
      }
    }
    // Null tells the caller this mapper has no binding for the id.
    return null;
  }

  /**
   * Overload for roots made of several views. It builds nothing: after its checks it returns null
   * for every id, known or not, so no layout gets a binding through this path.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot throw ArrayIndexOutOfBoundsException on an empty
    // array.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // Only the first view's tag is read, and only for known ids; a missing tag still throws even
      // though the method would return null anyway.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Example: "layout/appbar_0" gives the name "appbar", found at index 6, so case 7;
   * indexOfValue(7) finds that entry and keyAt returns R.layout.appbar. A null tag, a tag lacking
   * the prefix or suffix, or an unknown name returns 0.
   */
  @Override
  public final int getLayoutId(String tag) {
    // The root tag names the layout: "layout/<name>_0".
    if (tag != null && tag.startsWith("layout/") && tag.endsWith("_0")) {
      // 7 is the length of "layout/" and 2 that of "_0". The prefix ends in "/" and the suffix
      // starts with "_", so the two cannot overlap; any tag that passes the test has at least 9
      // characters and these substring bounds stay valid.
      String name = tag.substring(7, tag.length() - 2);
      for (int i = 0; i < LAYOUT_NAMES.length; i++) {
        if (LAYOUT_NAMES[i].equals(name)) {
          // indexOfValue scans linearly and returns the first match; the case numbers are unique,
          // so it finds the one entry for this layout.
          return INTERNAL_LAYOUT_ID_LOOKUP.keyAt(INTERNAL_LAYOUT_ID_LOOKUP.indexOfValue(i + 1));
        }
      }
    }
    return 0;
  }

  @Override
  public final String convertBrIdToString(int id) {
    // Ids index BR_NAMES directly, which has 38 entries: id 2 gives "selected" and id 37
    // "manualScreenOffSwitch", while id 1 (a null slot), a negative id or id 38 all give null.
    return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call. Its single entry is the base adapters mapper from the data
    // binding library, which matches the capacity of 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
