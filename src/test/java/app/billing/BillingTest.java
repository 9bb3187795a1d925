/*
 * Builds the real main activity for each test, moves the pager to position 2 and inspects the
 * upgrade page through its data binding. FakeStore is static state shared by all tests, so
 * resetStore clears it after each one. A test that wants prices on the first query must stock the
 * store before opening the tab. The trial depends on the package's first install time, which
 * installedHoursAgo rewrites in the shadow package manager.
 */
package app.billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.settings.ProductDetailBinding;
import in.dorvizo.screen_alive_elite.view.EliteActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import playbilling.FakeStore;

/**
 * Billing and the Upgrade tab (tab 2 of the real EliteActivity), against the billing stand-in:
 * unpaid with no store, then with a store the test stocks, and the one-day trial.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The placeholder each price slot shows until product details arrive; its line breaks are part
     * of the expected text.
     */
    static final String LOADING = "Fetching\nprice details\nfrom\nPlay Store...";
    final Application app = RuntimeEnvironment.getApplication();
    EliteActivity activity;

    @After
    public void resetStore() {
        FakeStore.reset();
    }

    private ProductDetailBinding openUpgradeTab() {
        activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        // Passing false jumps straight to page 2; idling the main looper then lets the pager
        // attach that page's fragment.
        activity.binding.viewPager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position, so "f2" is the page at position 2; requireView throws if that page has no
        // view.
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentByTag("f2").requireView());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due within it,
        // including posted retries.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void installedHoursAgo(int hours) {
        // The hours are multiplied as a long, e.g. 23 puts the install time 82,800,000 ms before
        // now.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - hours * 3600_000L;
    }

    private static void stockStore() {
        FakeStore.setAvailable(true);
        // Two subscriptions and one one-time product, each with a price string and offer tag; the
        // tests check these exact prices.
        FakeStore.addSubscription("subscription_1", "$0.99", "monthly-offer");
        FakeStore.addSubscription("subscription_6", "$4.99", "six-month-offer");
        FakeStore.addOneTimeProduct("life_time", "$9.99", "lifetime-offer");
    }

    @Test
    public void withNoStoreTheTabShowsTrialEndedAndLoadingPricesAndReconnectsWithBackOff() {
        ProductDetailBinding tab = openUpgradeTab();
        // Before any store connection succeeds, the page shows the unpaid title and footer and the
        // loading placeholder in all three price slots.
        assertEquals("Subscription required", text(tab.titleText));
        assertEquals("Free trial ended.", text(tab.footerText));
        for (TextView loading : new TextView[] {tab.detailText, tab.extraText, tab.subtitleText}) {
            assertEquals(LOADING, text(loading));
            assertEquals(View.VISIBLE, loading.getVisibility());
        }
        assertEquals(View.GONE, tab.priceContainer.getVisibility());
        for (View button : new View[] {tab.thirdButton, tab.secondButton, tab.firstButton}) {
            // With no product details known, each purchase button warns with a toast instead of
            // launching a flow: three clicks give three toasts and no launched product.
            button.performClick();
            assertEquals("Product details not loaded yet. Please try again in a moment.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(FakeStore.launchedProductId());
        // Setup failed once; the retries fail after 1 s, 2 s, ... 512 s, and the next waits 15 minutes (the cap).
        for (long delay = 1000; delay <= 512_000; delay *= 2) {
            idleFor(delay);
        }
        stockStore();
        // The ten doubled waits add up to 1,023 s; at 899 s into the 900 s capped wait the retry
        // has not fired, so the placeholder stays, and one more second lets it load the prices.
        idleFor(899_000);
        assertEquals(LOADING, text(tab.subtitleText));
        idleFor(1_000);
        assertEquals("$9.99", text(tab.subtitleSecondaryText));
    }

    @Test
    public void withTheStorePricesShowPerProductAndTheLifetimeButtonBuysThroughTheFlow() {
        // Stocked before the activity starts, so the first product query already finds all three
        // prices.
        stockStore();
        ProductDetailBinding tab = openUpgradeTab();
        assertEquals("$0.99", text(tab.detailValueText));
        assertEquals("$4.99", text(tab.priceText));
        assertEquals("$9.99", text(tab.subtitleSecondaryText));
        for (View shown : new View[] {tab.detailContainer, tab.priceContainer, tab.subtitleContainer}) {
            assertEquals(View.VISIBLE, shown.getVisibility());
        }
        for (View loading : new View[] {tab.detailText, tab.extraText, tab.subtitleText}) {
            assertEquals(View.GONE, loading.getVisibility());
        }
        tab.thirdButton.performClick();
        FakeStore.cancelPurchase(); // a cancelled flow tells of no success
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // A second click relaunches the lifetime flow; completing it with true reports a pending
        // purchase, which leaves the lifetime plan unpurchased.
        tab.thirdButton.performClick();
        assertEquals("life_time", FakeStore.launchedProductId());
        FakeStore.completePurchase(true);
        shadowOf(getMainLooper()).idle();
        assertEquals("Purchase pending.", text(tab.footerText));
        assertFalse(activity.billingViewModel.lifetimePlan.purchased);
    }

    @Test
    public void anUnacknowledgedSubscriptionIsAcknowledgedThenPurchasedAndActive() {
        stockStore();
        FakeStore.addPurchase("subscription_1", false, false);
        ProductDetailBinding tab = openUpgradeTab();
        // Opening the tab sets the acknowledged flag of the first stored purchase and makes the
        // monthly plan current.
        assertTrue(FakeStore.purchases().get(0).c.optBoolean("acknowledged"));
        BillingViewModel vm = activity.billingViewModel;
        assertSame(vm.monthlyPlan, vm.currentPlan);
        assertTrue(vm.monthlyPlan.purchased);
        assertEquals("Elite unlocked", text(tab.titleText));
        assertEquals("1 month subscription plan is active.", text(tab.footerText));
        assertEquals("Manage", text(tab.secondButton));
    }

    @Test
    public void anOwnedSubscriptionOpensItsManageLinkOffersTheSwitchAndBlocksTheLifetimePlan() {
        stockStore();
        // With the six-month plan owned, Manage moves to the first button and the second button
        // offers the switch.
        FakeStore.addPurchase("subscription_6", false, true);
        ProductDetailBinding tab = openUpgradeTab();
        assertEquals("6 months subscription plan is active.", text(tab.footerText));
        assertEquals("Manage", text(tab.firstButton));
        assertEquals("Switch plan", text(tab.secondButton));

        tab.firstButton.performClick();
        // Manage starts an ACTION_VIEW intent whose URI is the app's string resource formatted
        // with the product id and the package name.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(app.getString(0x7f110107, "subscription_6", app.getPackageName()), link.getDataString());

        // The lifetime button is refused while a subscription is active: no flow launches, and a
        // dialog explains why.
        tab.thirdButton.performClick();
        assertNull(FakeStore.launchedProductId());
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).startsWith("Hey, looks like you already have an active subscription."));

        // The switch is deferred to the end of the paid period: the store keeps the old plan.
        tab.secondButton.performClick();
        assertEquals("subscription_1", FakeStore.launchedProductId());
        // Completing with false is the non-pending outcome, reported by a toast, while the footer
        // still names the old plan.
        FakeStore.completePurchase(false);
        shadowOf(getMainLooper()).idle();
        assertEquals("Purchase successful. It will reflect at the end of current billing cycle.", ShadowToast.getTextOfLatestToast());
        assertEquals("6 months subscription plan is active.", text(tab.footerText));
    }

    @Test
    public void installedUnderADayAgoTheTrialPlanIsCurrent() {
        // 23 hours after install is inside the one-day trial and 25 in the next test is past it,
        // so the boundary lies between them.
        installedHoursAgo(23);
        openUpgradeTab();
        assertSame(activity.billingViewModel.trialPlan, activity.billingViewModel.currentPlan);
    }

    @Test
    public void installedOverADayAgoTheTrialHasEnded() {
        installedHoursAgo(25);
        ProductDetailBinding tab = openUpgradeTab();
        assertSame(activity.billingViewModel.expiredPlan, activity.billingViewModel.currentPlan);
        assertEquals("Free trial ended.", text(tab.footerText));
    }
}
