/*
 * Hosts the app's main screen: a four-tab pager plus an upgrade banner, a one-off plan dialog and
 * a Play review request. onCreate calls injectDependencies, which calls setupBinding to inflate
 * the layout and fill binding and tabsAndPager, then stores the saved-state holder. onCreate then
 * builds the banner, attaches the tab adapter and mediator, registers page and property callbacks,
 * and sets the upgrade tab's icon. Last, it either shows the plan dialog and returns, or may start
 * a review flow. updateSnackbarTimeout is the one place that shows or hides the banner, based on
 * the selected tab and the current plan.
 */
package in.dorvizo.screen_alive_elite.view;

import layouts.IncludedLayouts;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import androidx.core.view.ViewCompat;

import tabitems.PageChangeCallback;
import tabitems.TabItem;
import tabitems.TabPagerAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import app.databinding.settings.ActivityMainBinding;
import app.overlay.ActionClickListener;

import app.databinding.settings.PagerBinding;
import app.device.ScreenTimeoutController;

import app.billing.ScreenAliveViewModel;
import app.billing.BillingViewModel;

import app.overlay.ActivityInitListener;
import app.overlay.BindingChangeCallback;
import app.overlay.HiltBaseFragment;
import app.overlay.LifetimePlanClickListener;
import app.overlay.OverlayPermissionFragment;
import androidx.databinding.DataBindingUtil;
import app.overlay.SubscriptionFragment;

import app.ActivityCallback;
import app.AppInfo;
import app.ReviewFlowListener;

import com.google.android.gms.tasks.Task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.MergedDataBinderMapper;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.play.core.review.ReviewManager;

import com.google.android.play.core.review.ReviewManagerFactory;

import androidx.core.view.WindowCompat;

import tabconfig.TabConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;


/**
 * Hosts the upgrade banner and a four-tab pager. onCreate depends on setupBinding having set
 * binding and tabsAndPager first.
 */
public class EliteActivity extends AppCompatActivity implements GeneratedComponentManager {
    public static final int DEFAULT_INDEX = 0;
    public PagerBinding binding;
    public BillingViewModel billingViewModel;
    public SavedStateHandleHolder extrasHolder;
    /**
     * Volatile so the unlocked first check in getComponentManager sees a fully built manager that
     * another thread published.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Final lock object that guards the one-time creation of componentManager.
     */
    public final Object componentLock;
    public boolean injected;
    /**
     * Bound to the layout as its view model in setupBinding; onCreate also reads its stored
     * lifetimePlanAvailable flag.
     */
    public ScreenAliveViewModel settings;
    /**
     * Null until onCreate builds it, so updateSnackbarTimeout must not run before then.
     */
    public Snackbar snackbar;
    public ScreenTimeoutController installChecker;
    /**
     * Set in setupBinding; onCreate and updateSnackbarTimeout read its tab layout and pager.
     */
    public IncludedLayouts tabsAndPager;

    public EliteActivity() {
        // The injection listener runs when the context is available, before onCreate's body.
        this.componentLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new ActivityInitListener(this, 0));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // super.onCreate runs inside this call through setupBinding, so the binding, pager and
        // view models are ready for every step below.
        injectDependencies(bundle);

        View view = this.binding.viewPager;
        String message = this.billingViewModel.currentPlan.description;
        // Walk up to the nearest CoordinatorLayout or the content FrameLayout to host the bar
        ViewGroup viewGroup = null;
        do {
            if (view instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) view;
                break;
            } else {
                if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        viewGroup = (ViewGroup) view;
                        break;
                    } else {
                        viewGroup = (ViewGroup) view;
                    }
                }
                // Climbs one level only when the parent is itself a View; the view root's parent
                // is not, so the loop ends there.
                view = view != null ? view.getParent() instanceof View ? (View) view.getParent() : null : null;
            }
        } while (view != null);

        // Reached with no host only if no CoordinatorLayout and no FrameLayout sits on the path. A
        // pager inside a plain FrameLayout that sits inside the content frame ends on the content
        // frame, because that later match replaces the earlier one.
        if (viewGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // The indefinite length keeps the banner up until it is dismissed.
        // updateSnackbarTimeout keeps that length as it is.
        Snackbar snackbar = Snackbar.make(viewGroup, message, Snackbar.LENGTH_INDEFINITE);
        // The action's click handler receives this activity.
        snackbar.setAction("UPGRADE", new ActionClickListener(0, this));

        this.snackbar = snackbar;

        IncludedLayouts pagerHolder = this.tabsAndPager;
        TabItem homeTab = new TabItem(2131165356, "Home Tab", new HiltBaseFragment());
        TabItem settingsTab = new TabItem(2131165465, "Settings Tab", new OverlayPermissionFragment());
        TabItem subscribeTab = new TabItem(2131165468, "Subscribe Tab", new SubscriptionFragment());
        TabItem aboutTab = new TabItem(2131165460, "About Tab", new AppInfo());
        // All four items reach the adapter and the mediator, so tab positions are 0 to 3.
        List list = Arrays.asList(new TabItem[]{homeTab, settingsTab, subscribeTab, aboutTab});
        ViewPager2 viewPager = pagerHolder.viewPager;
        // The adapter gets one fragment per tab, so pager page N shows the fragment of list item
        // N.
        viewPager.setAdapter(new TabPagerAdapter(pagerHolder.owner, list));
        TabLayout tabLayout = pagerHolder.tabLayout;
        // The mediator takes the same list as the adapter, so each tab's label and icon match the
        // page at the same position.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabConfig(1, list));
        // attach fills the TabLayout from the adapter; getTabAt below relies on this having run.
        mediator.attach();

        IncludedLayouts callbackHolder = this.tabsAndPager;
        ActivityCallback pageCallback = new ActivityCallback(this, 2);
        ViewPager2 pager = callbackHolder.viewPager;
        PageChangeCallback pageChangeCallback = new PageChangeCallback(0, pageCallback);
        // This is a second page-change callback on the same pager; setupBinding registers one of
        // its own.
        pager.registerOnPageChangeCallback(pageChangeCallback);
        // Sets the banner's first visible state now that the tabs exist, before any page change
        // fires.
        updateSnackbarTimeout();
        this.billingViewModel.addOnPropertyChangedCallback(new BindingChangeCallback(this, 0));
        // One callback watches the billing model and one watches its current plan, so a change in
        // either reaches the activity.
        this.billingViewModel.currentPlan.addOnPropertyChangedCallback(new BindingChangeCallback(this, 1));

        // Swap the icon of the upgrade tab
        IncludedLayouts iconHolder = this.tabsAndPager;
        int upgradeIconRes = this.billingViewModel.currentPlan.iconRes;
        try {
            // Position 2 is the Subscribe tab in the list above. Any failure here is swallowed, so
            // the tab keeps whatever icon TabConfig gave it.
            TabLayout.Tab upgradeTab = iconHolder.tabLayout.getTabAt(2);
            if (upgradeTab == null) {
                throw new Exception("Tab not found at position, 2");
            }
            View upgradeParentView = upgradeTab.parent;
            if (upgradeParentView == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            upgradeTab.setIcon(AppCompatResources.getDrawable(upgradeParentView.getContext(), upgradeIconRes));
        } catch (Exception e) {
        }

        // The stored flag defaults to true, so the check passes until the dialog's button handler
        // changes it.
        if (this.settings.settings.store.prefs.getBoolean("lifetimePlanAvailable", true)) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.set changes only the year, month and day, so the time of day stays the
            // current one.
            calendar.set(2022, Calendar.JANUARY, 1);

            // The dialog shows only while the current time is earlier than the instant built
            // above.
            if (new Date(calendar.getTimeInMillis()).after(new Date())) {
                new AlertDialog.Builder(this).setTitle("New Plans Available").setMessage("Hey, we have newly introduced a lifetime access plan. Please check the Upgrade (3rd) tab to know more.").setPositiveButton("Don't Show Again", new LifetimePlanClickListener(this)).show();
                // Returning here skips the review request, so onCreate never shows both the dialog
                // and the review flow.
                return;
            }
        }

        if (this.billingViewModel.currentPlan.showAction) {
            ScreenTimeoutController screenTimeoutController = this.installChecker;
            // Only ask for a review once the app has been installed for 15 days
            boolean installedLongEnough = false;
            try {
                Context installContext = screenTimeoutController.context;
                long firstInstallTime = installContext.getPackageManager().getPackageInfo(installContext.getPackageName(), 0).firstInstallTime;
                Date installDate = new Date(firstInstallTime);
                Date now = new Date();
                Calendar installCalendar = Calendar.getInstance();
                installCalendar.setTime(installDate);
                // Example: if the app was installed 10 days ago, install time plus 15 days is
                // still 5 days in the future, so before(now) gives false.
                installCalendar.add(Calendar.DATE, 15);
                installDate.setTime(installCalendar.getTimeInMillis());
                // A failed package lookup leaves this false, so no review is requested.
                installedLongEnough = installDate.before(now);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (installedLongEnough) {
                try {
                    Context appContext = getApplicationContext();
                    // Uses the activity itself only when there is no application context.
                    Context reviewContext = appContext == null ? this : appContext;
                    ReviewManager reviewClient = ReviewManagerFactory.create(reviewContext);
                    Task reviewTask = reviewClient.requestReviewFlow();
                    ReviewFlowListener flowListener = new ReviewFlowListener(0, this, reviewClient);
                    // The flow listener runs on the main thread and gets the same ReviewManager
                    // that made the request.
                    reviewTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, flowListener);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null when onCreate failed before injectDependencies stored the holder, so the check
        // avoids a NullPointerException.
        SavedStateHandleHolder extrasHolder = this.extrasHolder;
        if (extrasHolder != null) {
            extrasHolder.clear();
        }
    }

    /**
     * Lazily creates the component manager using double-checked locking.
     */
    public final ActivityComponentManager getComponentManager() {
        // The second check inside the lock makes sure that only one manager is created, even if
        // two threads both saw null.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }

        return this.componentManager;
    }

    public final void setupBinding(Bundle bundle) {
        // Runs the superclass onCreate here and not in onCreate, so everything after it in this
        // method, and all of onCreate, runs after that setup.
        super.onCreate(bundle);
        // The content draws behind the system bars. The insets listener set on the root below is
        // registered to receive the window insets for that layout.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        PagerBinding binding = DataBindingUtil.setContentView(this, 2131492897);
        binding.setLifecycleOwner(this);
        ScreenAliveViewModel settings = this.settings;
        // The same binding object is used through its ActivityMainBinding type to set the view
        // model.
        ActivityMainBinding bindingImpl = (ActivityMainBinding) binding;
        bindingImpl.setViewModel(settings);
        this.binding = binding;
        ViewPager2 pager = binding.viewPager;
        // tabsAndPager wraps the included tab layout and this activity's pager, so onCreate can
        // reach both through one field.
        this.tabsAndPager = new IncludedLayouts(this, binding.tabsBinding.tabLayout, pager, 6);
        ActivityCallback pageCallback = new ActivityCallback(this, 0);
        PageChangeCallback pageChangeCallback = new PageChangeCallback(0, pageCallback);
        pager.registerOnPageChangeCallback(pageChangeCallback);

        ActivityCallback callback = new ActivityCallback(this, 1);

        View view = this.binding.getRoot();

        // The root view's window insets go to this callback.
        ViewCompat.setOnApplyWindowInsetsListener(view, callback);
    }

    public final void injectDependencies(Bundle bundle) {
        setupBinding(bundle);

        // The component manager supplies the saved-state holder that onDestroy later clears.
        SavedStateHandleHolder activityViewModelHolder = getComponentManager().getSavedStateHandleHolder();

        this.extrasHolder = activityViewModelHolder;

        // Extras are set only when the holder reports itself invalid, so a valid holder keeps the
        // ones it already has.
        if (activityViewModelHolder.isInvalid()) {
            activityViewModelHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final void updateSnackbarTimeout() {
        // Example: tab 0 or 1 selected with needsNotify true shows the banner. Tab 2 selected, or
        // needsNotify false on any tab, dismisses it.
        boolean showBanner = (this.tabsAndPager.tabLayout.getSelectedTabPosition() == EliteActivity.DEFAULT_INDEX || this.tabsAndPager.tabLayout.getSelectedTabPosition() == 1) && this.billingViewModel.currentPlan.needsNotify;
        if (showBanner) {
            this.snackbar.show();
        } else {
            this.snackbar.dismiss();
        }
    }
}
