/*
 * Drives the main activity under Robolectric to check its four tabs, the upgrade snackbar and how
 * a plan change from FakeStore reaches both the banner and the icon of tab 2. Each test builds a
 * fresh EliteActivity with setup() and reads its tabsAndPager, snackbar and billingViewModel
 * fields. Every tab switch or store change is followed by idling the main looper, so work posted
 * there runs before the asserts. FakeStore is driven through static calls, which is why it is
 * reset after each test.
 */
package in.dorvizo.screen_alive_elite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import in.dorvizo.screen_alive_elite.view.EliteActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import playbilling.FakeStore;

/** The main screen's four tabs, the upgrade banner's tab and plan rules, the plan icon of tab 2. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void resetStore() {
        // FakeStore is reached only through static calls, so without this reset one test's
        // availability, products and purchases would carry into the next.
        FakeStore.reset();
    }

    private static String bannerText(Snackbar banner) {
        // Snackbar offers no getter for its message, so the text is read from the Material
        // library's snackbar_text view inside the banner.
        return ((TextView) banner.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static int iconRes(TabLayout.Tab tab) {
        // A Drawable cannot be compared with an R.drawable value directly, so this returns the
        // resource id that Robolectric's shadow recorded when the drawable was created.
        return shadowOf(tab.getIcon()).getCreatedFromResId();
    }

    @Test
    public void fourTabsAndTheBannerOnlyOnHomeAndSettings() {
        EliteActivity activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.tabsAndPager.tabLayout;
        String[] titles = {"Home Tab", "Settings Tab", "Subscribe Tab", "About Tab"};
        // Tab 2 starts on subscription_inactive because no plan is owned yet; the second test
        // checks that an active plan switches it to subscription_active.
        int[] icons = {R.drawable.ic_tab_home, R.drawable.ic_tab_settings, R.drawable.subscription_inactive, R.drawable.ic_tab_about};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(icons[i], iconRes(tabs.getTabAt(i)));
        }
        // The pager needs one page per tab, or selecting tab 2 or 3 could not move it to a
        // matching page.
        assertEquals(4, ((ViewPager2) activity.tabsAndPager.viewPager).getAdapter().getItemCount());

        // No plan: the banner tells so and offers UPGRADE on Home and Settings.
        Snackbar banner = activity.snackbar;
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(banner.isShown());
        assertEquals("Free trial ended.", bannerText(banner));
        TextView upgrade = banner.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("UPGRADE", upgrade.getText().toString());
        tabs.getTabAt(1).select();
        // Idling runs anything the tab change posted to the main looper before the banner is
        // checked again.
        shadowOf(Looper.getMainLooper()).idle();
        // From here on the check uses isShownOrQueued, which also accepts a banner that the
        // snackbar manager has queued but not yet shown.
        assertTrue(banner.isShownOrQueued());

        // UPGRADE opens the Upgrade tab; the banner leaves there and stays away on About.
        upgrade.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(2, ((ViewPager2) activity.tabsAndPager.viewPager).getCurrentItem());
        // On the Upgrade tab the banner must be gone, neither shown nor waiting in the queue.
        assertFalse(banner.isShownOrQueued());
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isShownOrQueued());
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Home brings the banner back, so hiding it on tabs 2 and 3 depends on the tab and does
        // not dismiss it for good.
        assertTrue(banner.isShownOrQueued());
    }

    @Test
    public void aPlanChangeUpdatesTheBannerAndTheUpgradeIcon() {
        EliteActivity activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.tabsAndPager.tabLayout;
        Snackbar banner = activity.snackbar;

        // A pending purchase changes the text of the current plan only: the banner follows it.
        FakeStore.setAvailable(true);
        FakeStore.addSubscription("subscription_1", "$1.00", "offer-1");
        FakeStore.addPurchase("subscription_1", true, false);
        // BillingConnection answers through posts to the main looper, so looper time has to pass
        // before the connection, product query and purchase results reach the view model.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A pending purchase leaves currentPlan on expiredPlan; only that plan's text changes, to
        // the pending message the banner then shows.
        assertSame(activity.billingViewModel.expiredPlan, activity.billingViewModel.currentPlan);
        assertEquals("Purchase pending.", bannerText(banner));
        assertTrue(banner.isShownOrQueued());
        assertEquals(R.drawable.subscription_inactive, iconRes(tabs.getTabAt(2)));

        // The store drops and comes back with the purchase done: the plan is active, the banner
        // takes its text and goes, and tab 2 shows the active icon.
        FakeStore.setAvailable(false);
        // Taking the store away before the reset models a store that drops and then returns
        // holding only the completed purchase.
        FakeStore.reset();
        FakeStore.setAvailable(true);
        FakeStore.addSubscription("subscription_1", "$1.00", "offer-1");
        FakeStore.addPurchase("subscription_1", false, true);
        // Four seconds of looper time leave room for the app to reconnect and query again after
        // the store comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertSame(activity.billingViewModel.monthlyPlan, activity.billingViewModel.currentPlan);
        assertEquals("1 month subscription plan is active.", bannerText(banner));
        // The banner takes the active plan's text yet is neither shown nor queued, and selecting
        // Settings next does not bring it back.
        assertFalse(banner.isShownOrQueued());
        assertEquals(R.drawable.subscription_active, iconRes(tabs.getTabAt(2)));
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isShownOrQueued());
    }
}
