package in.dorvizo.screen_alive_elite.view;

import layouts.IncludedLayouts;

import savedstate.ActivityViewModelHolder;

import components.GeneratedComponentHolder;

import viewcompat.ViewInsetsHelper;
import viewcompat.ViewTagsHelper;

import tabitems.PageChangeCallback;
import tabitems.TabItem;
import tabitems.TabPagerAdapter;

import mediator.CompletionListener;
import mediator.MainExecutors;
import mediator.TabMediator;

import app.databinding.settings.PagerBinding;
import bindings.PagerBindingImpl;

import app.billing.ScreenAliveViewModel;
import app.billing.BillingViewModel;

import app.overlay.ActivityInitListener;
import app.overlay.BindingChangeCallback;
import app.overlay.HiltBaseFragment;
import app.overlay.LifetimePlanClickListener;
import app.overlay.OverlayPermissionFragment;
import features.PlanObserver;
import app.overlay.SubscriptionFragment;

import app.ActivityCallback;
import app.AppInfo;
import app.ReviewFlowListener;

import timeout.ScreenTimeoutController;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.google.android.gms.internal.play_billing.K1_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;

import compat.ProductInfo;
import compat.StateSaver;

import registry.StateRegistry;

import recycler.RecyclerAdapter;

import extras.ViewModelExtras;

import executors.MainThreadExecutor;

import listeners.ListenerQueue;

import review.ReviewClient;

import reviewservice.ReviewService;

import support.NoticeManager;
import support.OwnerFactory;

import tabconfig.TabConfig;

import tabviews.PagerSelectListener;
import tabviews.TabEntry;
import tabviews.TabEntryView;
import tabviews.TabSyncCallback;

import windows.WindowInsetsHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import notice.NoticeBar;
import notice.NoticeCallback;
import notice.NoticeRecord;
import notice.SnackbarActionListener;

/**
 * Hosts the upgrade banner and a two-tab pager. onCreate depends on setupBinding having set
 * binding and tabsAndPager first.
 */
public class EliteActivity extends ProductInfo implements GeneratedComponentHolder {
    public static final int DEFAULT_INDEX = 0;
    public PagerBinding binding;
    public BillingViewModel billingViewModel;
    public ActivityViewModelHolder extrasHolder;
    public volatile dagger.hilt.android.internal.managers.b_2 componentManager;
    public final Object componentLock;
    public boolean injected;
    public ScreenAliveViewModel settings;
    public NoticeBar snackbar;
    public ScreenTimeoutController installChecker;
    public IncludedLayouts tabsAndPager;

    public EliteActivity() {
        ((StateRegistry) savedStateController.registry).registerProvider("androidx:appcompat", new StateSaver(this));
        // The two init listeners are added in this order, mode 1 before mode 0.
        addContextListener(new ActivityInitListener(this, 1));
        this.componentLock = new Object();
        this.injected = false;
        addContextListener(new ActivityInitListener(this, 0));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().b();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // This calls super.onCreate through setupBinding and fills binding and tabsAndPager. Every
        // step below reads them, so it must stay first.
        injectDependencies(bundle);

        View view = this.binding.pager;
        String message = this.billingViewModel.status.message;
        int[] contentAttrs = NoticeBar.CONTENT_ATTRS;
        // Walk up to the nearest CoordinatorLayout or the content FrameLayout to host the bar
        ViewGroup viewGroup = null;
        do {
            if (view instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) view;
                break;
            } else {
                if (view instanceof FrameLayout) {
                    if (view.getId() == 16908290) {
                        viewGroup = (ViewGroup) view;
                        break;
                    } else {
                        // A FrameLayout other than the content frame is only a fallback. The walk
                        // keeps going in case a CoordinatorLayout or the content frame lies
                        // further up.
                        viewGroup = (ViewGroup) view;
                    }
                }
                view = view != null ? view.getParent() instanceof View ? (View) view.getParent() : null : null;
            }
        } while (view != null);

        // This is reached only when neither the pager nor any ancestor is a CoordinatorLayout or a
        // FrameLayout.
        if (viewGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Context context = viewGroup.getContext();

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        TypedArray styledAttributes = context.obtainStyledAttributes(NoticeBar.CONTENT_ATTRS);
        int resourceId = styledAttributes.getResourceId(0, -1);
        int resourceId2 = styledAttributes.getResourceId(1, -1);
        // The TypedArray is recycled once both ids are read. The alternative layout is used only
        // when both attributes resolve, meaning neither is -1.
        styledAttributes.recycle();
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) layoutInflater.inflate(resourceId != -1 && resourceId2 != -1 ? 2131492961 : 2131492905, viewGroup, false);
        NoticeBar snackbar = new NoticeBar(context, viewGroup, snackbarContentLayout, snackbarContentLayout);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(message);
        // -2 is the indefinite length, so the banner stays up until dismissed.
        // updateSnackbarTimeout keeps -2 as it is.
        snackbar.duration = -2;
        BindingChangeCallback bindingChangeCallback = new BindingChangeCallback(0, this);
        Button actionView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();
        if (TextUtils.isEmpty("UPGRADE")) {
            actionView.setVisibility(8);
            actionView.setOnClickListener(null);
            snackbar.hasAction = false;
        } else {
            snackbar.hasAction = true;
            actionView.setVisibility(0);
            actionView.setText("UPGRADE");
            actionView.setOnClickListener(new SnackbarActionListener(snackbar, bindingChangeCallback));
        }

        this.snackbar = snackbar;

        IncludedLayouts pagerHolder = this.tabsAndPager;
        TabItem homeTab = new TabItem(2131165356, "Home Tab", new HiltBaseFragment());
        TabItem settingsTab = new TabItem(2131165465, "Settings Tab", new OverlayPermissionFragment());
        new TabItem(2131165468, "Subscribe Tab", new SubscriptionFragment());
        new TabItem(2131165460, "About Tab", new AppInfo());
        // Only these two items reach the adapter and the mediator, so tab positions are 0 and 1.
        List list = Arrays.asList(new TabItem[]{homeTab, settingsTab});
        ViewPager2 viewPager = (ViewPager2) pagerHolder.viewPager;
        // The adapter must be set before the mediator attaches, or the check below throws.
        viewPager.setAdapter(new TabPagerAdapter((EliteActivity) pagerHolder.owner, list));
        TabLayout tabLayout = (TabLayout) pagerHolder.tabLayout;
        TabMediator mediator = new TabMediator(tabLayout, viewPager, new TabConfig(1, list));
        // This follows TabLayoutMediator.attach, which may run only once per mediator and only
        // after the pager has an adapter.
        if (mediator.attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        mediator.adapter = viewPager.getAdapter();
        if (mediator.adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.attached = true;
        TabSyncCallback syncCallback = new TabSyncCallback(tabLayout);
        ((ArrayList) viewPager.d.b).add(syncCallback);
        PagerSelectListener selectListener = new PagerSelectListener(viewPager);
        ArrayList selectListeners = tabLayout.N;
        // The contains check keeps the same listener from being added twice.
        if (!selectListeners.contains(selectListener)) {
            selectListeners.add(selectListener);
        }
        androidx.viewpager2.adapter.b_2 adapterObserver = new androidx.viewpager2.adapter.b_2(mediator);
        ((RecyclerAdapter) mediator.adapter).observers.registerObserver(adapterObserver);
        TabLayout mediatorTabs = (TabLayout) mediator.tabLayout;
        mediatorTabs.g();
        RecyclerAdapter adapter = (RecyclerAdapter) mediator.adapter;
        if (adapter != null) {
            int itemCount = adapter.itemCount();
            // Each adapter position takes its icon and title from the list at the same index, so
            // the list must hold at least itemCount items.
            for (int index = 0; index < itemCount; index++) {
                TabEntry tab = mediatorTabs.f();
                List items = (List) ((TabConfig) mediator.delegate).items;
                int iconRes = ((TabItem) items.get(index)).iconRes;
                View tabParentView = tab.parent;
                // The icon is resolved through the tab's parent context, so the tab must already
                // belong to a TabLayout.
                if (tabParentView == null) {
                    throw new IllegalArgumentException("Tab not attached to a TabLayout");
                }
                tab.icon = K1_2.n(tabParentView.getContext(), iconRes);
                TabLayout tabParent = tab.parent;
                if (tabParent.B == 1 || tabParent.E == 2) {
                    tabParent.j(true);
                }
                TabEntryView iconView = tab.view;
                if (iconView != null) {
                    iconView.update();
                }
                tab.text = ((TabItem) items.get(index)).title;
                TabEntryView textView = tab.view;
                if (textView != null) {
                    textView.update();
                }
                ArrayList tabList = mediatorTabs.c;
                int position = tabList.size();
                if (tab.parent != mediatorTabs) {
                    throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
                }
                tab.position = position;
                tabList.add(position, tab);
                int tabCount = tabList.size();
                int indicatorPosition = -1;
                for (int later = position + 1; later < tabCount; later++) {
                    if (((TabEntry) tabList.get(later)).position == mediatorTabs.b) {
                        indicatorPosition = later;
                    }
                    ((TabEntry) tabList.get(later)).position = later;
                }
                mediatorTabs.b = indicatorPosition;
                TabEntryView entryView = tab.view;
                entryView.setSelected(false);
                entryView.setActivated(false);
                ViewGroup tabStrip = mediatorTabs.e;
                int viewIndex = tab.position;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
                // When E is 1 and B is 0, each tab gets an equal share of the strip (width 0,
                // weight 1). Otherwise tabs wrap their content.
                if (mediatorTabs.E == 1 && mediatorTabs.B == 0) {
                    params.width = 0;
                    params.weight = 1.0F;
                } else {
                    params.width = -2;
                    params.weight = 0.0F;
                }
                tabStrip.addView(entryView, viewIndex, params);
            }
            if (itemCount > 0) {
                int lastIndex = mediatorTabs.getTabCount() - 1;
                // The current page is clamped to the last tab. For example, page 3 with 2 tabs
                // selects tab 1.
                int currentIndex = Math.min(((ViewPager2) mediator.viewPager).getCurrentItem(), lastIndex);
                if (currentIndex != mediatorTabs.getSelectedTabPosition()) {
                    mediatorTabs.h(mediatorTabs.e(currentIndex), true);
                }
            }
        }
        // This snaps the indicator to the current page with no scroll offset.
        tabLayout.i(viewPager.getCurrentItem(), 0.0F, true, true, true);

        IncludedLayouts callbackHolder = this.tabsAndPager;
        ActivityCallback pageCallback = new ActivityCallback(this, 2);
        ViewPager2 pager = (ViewPager2) callbackHolder.viewPager;
        // This second page callback is added after the tab sync callback.
        PageChangeCallback pageChangeCallback = new PageChangeCallback(0, pageCallback);
        ((ArrayList) pager.d.b).add(pageChangeCallback);
        // This sets the banner from the initially selected tab before any page change fires.
        updateSnackbarTimeout();
        this.billingViewModel.observe(new PlanObserver(this, 0));
        this.billingViewModel.status.observe(new PlanObserver(this, 1));

        // Swap the icon of the upgrade tab
        IncludedLayouts iconHolder = this.tabsAndPager;
        int upgradeIconRes = this.billingViewModel.status.upgradeIconRes;
        try {
            TabEntry upgradeTab = ((TabLayout) iconHolder.tabLayout).e(2);
            if (upgradeTab == null) {
                throw new Exception("Tab not found at position, 2");
            }
            View upgradeParentView = upgradeTab.parent;
            if (upgradeParentView == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            upgradeTab.icon = K1_2.n(upgradeParentView.getContext(), upgradeIconRes);
            TabLayout upgradeParent = upgradeTab.parent;
            if (upgradeParent.B == 1 || upgradeParent.E == 2) {
                upgradeParent.j(true);
            }
            TabEntryView upgradeView = upgradeTab.view;
            if (upgradeView != null) {
                upgradeView.update();
            }
        } catch (Exception e) {
        }

        if (((SharedPreferences) this.settings.store.source.preferences).getBoolean("lifetimePlanAvailable", true)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2022, 0, 1);

            if (new Date(calendar.getTimeInMillis()).after(new Date())) {
                new AlertDialog.Builder(this).setTitle("New Plans Available").setMessage("Hey, we have newly introduced a lifetime access plan. Please check the Upgrade (3rd) tab to know more.").setPositiveButton("Don't Show Again", new LifetimePlanClickListener(this)).show();
                return;
            }
        }

        if (this.billingViewModel.status.reviewPromptEnabled) {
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
                installCalendar.add(5, 15);
                // installDate is reused to hold install time plus 15 days. An app installed on day
                // 1 qualifies after day 16.
                installDate.setTime(installCalendar.getTimeInMillis());
                installedLongEnough = installDate.before(now);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (installedLongEnough) {
                try {
                    Context context_ = getApplicationContext();
                    // This falls back to the activity when no application context is available.
                    Context reviewContext = context_ == null ? this : context_;
                    ReviewClient reviewClient = new ReviewClient(new ReviewService(reviewContext));
                    TabMediator reviewTask = reviewClient.requestFlow();
                    ReviewFlowListener flowListener = new ReviewFlowListener(0, this, reviewClient);
                    MainThreadExecutor executor = MainExecutors.mainThread;
                    CompletionListener completionListener = new CompletionListener(executor, flowListener);
                    ListenerQueue listenerQueue = (ListenerQueue) reviewTask.delegate;
                    // The queue is created lazily and changed only under its lock.
                    synchronized (listenerQueue.lock) {
                        if ((ArrayDeque) listenerQueue.queue == null) {
                            listenerQueue.queue = new ArrayDeque<>();
                        }
                        ((ArrayDeque) listenerQueue.queue).add(completionListener);
                    }
                    reviewTask.dispatchListeners();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityViewModelHolder activityViewModelProvider = this.extrasHolder;
        if (activityViewModelProvider != null) {
            // Clears the holder's extras when the activity is destroyed.
            activityViewModelProvider.extras = null;
        }
    }

    /**
     * Lazily creates the component manager using double-checked locking.
     */
    public final dagger.hilt.android.internal.managers.b_2 getComponentManager() {
        // The field is volatile so the unlocked first read sees a fully built manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.b_2(this, 0);
                }
            }
        }

        return this.componentManager;
    }

    public final void setupBinding(Bundle bundle) {
        // super.onCreate must run before setContentView.
        super.onCreate(bundle);
        // Content is drawn behind the system bars. The insets listener set at the end applies the
        // padding.
        WindowInsetsHelper.setFitsSystemWindows(getWindow(), false);
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.d_2.a;
        setContentView(2131492897);
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        MergedDataBinderMapper dataBinderMapperImpl2 = androidx.databinding.d_2.a;
        int childCount = viewGroup.getChildCount();
        int rootCount = 0 + childCount;
        androidx.databinding.j_2 viewDataBinding;
        // A single root child is bound directly. Several roots are bound together as an array.
        if (rootCount == 1) {
            viewDataBinding = dataBinderMapperImpl2.b(viewGroup.getChildAt(childCount - 1), 2131492897);
        } else {
            View[] rootChildren = new View[rootCount];
            for (int index = 0; index < rootCount; index++) {
                rootChildren[index] = viewGroup.getChildAt(index + 0);
            }

            viewDataBinding = dataBinderMapperImpl2.c(rootChildren, 2131492897);
        }

        PagerBinding binding = (PagerBinding) viewDataBinding;
        binding.p(this);
        ScreenAliveViewModel settings = this.settings;
        PagerBindingImpl bindingImpl = (PagerBindingImpl) binding;
        bindingImpl.r(3, settings);
        bindingImpl.viewModel = settings;
        synchronized (bindingImpl) {
            // Dirty bit 8 is set under the binding's lock so the next rebind refreshes the view
            // model.
            bindingImpl.dirtyFlags |= 8L;
        }
        bindingImpl.e(24);
        bindingImpl.o();
        this.binding = binding;
        ViewPager2 pager = binding.pager;
        // onCreate builds the tabs and the page callbacks from this holder.
        this.tabsAndPager = new IncludedLayouts(this, binding.tabBar.tabs, pager, 6);
        ActivityCallback pageCallback = new ActivityCallback(this, 0);
        PageChangeCallback pageChangeCallback = new PageChangeCallback(0, pageCallback);
        ((ArrayList) pager.d.b).add(pageChangeCallback);

        ActivityCallback callback = new ActivityCallback(this, 1);

        View view = this.binding.e;

        WeakHashMap weakHashMap = ViewTagsHelper.tags;
        ViewInsetsHelper.setInsetsListener(view, callback);
    }

    public final void injectDependencies(Bundle bundle) {
        setupBinding(bundle);

        dagger.hilt.android.internal.managers.b_2 retainedManager = (dagger.hilt.android.internal.managers.b_2) getComponentManager().e;
        EliteActivity owner = retainedManager.c;
        EliteActivity factoryOwner = (EliteActivity) retainedManager.e;

        ActivityViewModelHolder activityViewModelHolder = ((dagger.hilt.android.internal.managers.d_2) new IncludedLayouts(owner, new OwnerFactory(29, factoryOwner)).get(dagger.hilt.android.internal.managers.d_2.class)).d;

        this.extrasHolder = activityViewModelHolder;

        // Extras are set only when none exist yet, so a holder that already has extras keeps them.
        if ((ViewModelExtras) activityViewModelHolder.extras == null) {
            ViewModelExtras defaultExtras2 = getDefaultExtras();
            u0_2.l(activityViewModelHolder.componentActivity, "setExtras should only be called for an Activity that extends ComponentActivity");
            activityViewModelHolder.extras = defaultExtras2;
        }
    }

    public final void updateSnackbarTimeout() {
        // The banner shows only on tab 0 or 1 and only while upgradeBannerEnabled is true.
        // Otherwise it is dismissed with event 3.
        boolean booleanValue = (((TabLayout) this.tabsAndPager.tabLayout).getSelectedTabPosition() == EliteActivity.DEFAULT_INDEX || ((TabLayout) this.tabsAndPager.tabLayout).getSelectedTabPosition() == 1) && this.billingViewModel.status.upgradeBannerEnabled;
        if (booleanValue) {
            NoticeBar snackbar = this.snackbar;
            int duration = snackbar.duration;
            int timeout = -2;
            if (duration != -2) {
                if (Build.VERSION.SDK_INT >= 29) {
                    // On API 29+ the accessibility manager picks the timeout. The flags are icons
                    // and text (3), plus controls (4) when there is an action.
                    int actionFlag = snackbar.hasAction ? 4 : 0;
                    timeout = snackbar.accessibilityManager.getRecommendedTimeoutMillis(duration, actionFlag | 3);
                } else {
                    // Before API 29, an action with touch exploration on makes the banner
                    // indefinite so the button stays reachable.
                    if (snackbar.hasAction && snackbar.accessibilityManager.isTouchExplorationEnabled()) {
                        timeout = -2;
                    } else {
                        timeout = duration;
                    }
                }
            }
            NoticeManager noticeManager = NoticeManager.getInstance();
            NoticeCallback callback = snackbar.managerCallback;
            synchronized (noticeManager.lock) {
                // If this banner is already showing, its pending timeout is dropped and
                // rescheduled with the new duration.
                if (noticeManager.isCurrent(callback)) {
                    NoticeRecord currentRecord = (NoticeRecord) noticeManager.currentRecord;
                    currentRecord.duration = timeout;
                    ((Handler) noticeManager.handler).removeCallbacksAndMessages(currentRecord);
                    noticeManager.scheduleTimeout((NoticeRecord) noticeManager.currentRecord);
                } else {
                    NoticeRecord nextRecord = (NoticeRecord) noticeManager.nextRecord;
                    // A pending record for the same callback is updated in place rather than
                    // queued twice.
                    if (nextRecord != null && nextRecord.callback.get() == callback) {
                        ((NoticeRecord) noticeManager.nextRecord).duration = timeout;
                    } else {
                        noticeManager.nextRecord = new NoticeRecord(timeout, callback);
                    }
                    NoticeRecord shownRecord = (NoticeRecord) noticeManager.currentRecord;
                    // With nothing showing, or when cancelling the shown record with event 4
                    // returns false, the next record is shown at once.
                    if (shownRecord == null || !noticeManager.cancelRecord(shownRecord, 4)) {
                        noticeManager.currentRecord = null;
                        noticeManager.showNextRecord();
                    }
                }
            }
        } else {
            this.snackbar.dispatchDismiss(3);
        }
    }
}
