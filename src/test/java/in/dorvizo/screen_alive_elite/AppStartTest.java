/*
 * Checks that the app comes up from its manifest with one shared dependency graph and its own
 * crash handler. The first test takes the ServiceLocator the application generated and asserts
 * that the activity, each tab fragment, both services and both receivers hold the very instances
 * that locator's providers return. The second test reinstalls the handler over a recording one,
 * crashes a thread, and checks both the saved stack trace file and the hand-off to the previous
 * handler.
 */
package in.dorvizo.screen_alive_elite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import app.AppInfo;
import app.billing.ScreenAliveViewModel;
import app.core.ServiceLocator;
import app.overlay.HiltBaseFragment;
import app.overlay.OverlayPermissionFragment;
import app.overlay.SubscriptionFragment;
import com.google.android.material.tabs.TabLayout;
import in.dorvizo.screen_alive.view.MainApplication;
import in.dorvizo.screen_alive_elite.view.EliteActivity;
import in.dorvizo.screen_alive_elite.view.EliteForegroundService;
import in.dorvizo.screen_alive_elite.view.EliteNotificationActionReceiver;
import in.dorvizo.screen_alive_elite.view.EliteQuickSetting;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import unnamed.CustomizedExceptionHandler;

/** The app starts from its manifest, builds its one graph and installs its crash handler. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void everyEntryPointGetsTheSameSharedObjects() {
        Application app = RuntimeEnvironment.getApplication();
        // The graph every entry point draws from; assertSame below shows that its providers hand
        // out one shared instance each.
        ServiceLocator locator = (ServiceLocator) ((MainApplication) app).generatedComponent();
        EliteActivity activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        ScreenAliveViewModel vm = locator.screenAliveViewModelProvider.get();
        assertSame(vm, activity.settings);
        assertSame(locator.billingViewModelProvider.get(), activity.billingViewModel);
        assertSame(locator.screenTimeoutControllerProvider.get(), activity.installChecker);

        // Tabs 0 to 3 are Home, overlay permission, subscription and about, each reached by
        // selecting its tab.
        HiltBaseFragment home = (HiltBaseFragment) page(activity, 0);
        assertSame(vm, home.getScreenAliveViewModel());
        assertSame(locator.dialogHelperProvider.get(), home.dialogHelper);
        assertSame(vm, ((OverlayPermissionFragment) page(activity, 1)).viewModel);
        assertSame(activity.billingViewModel, ((SubscriptionFragment) page(activity, 2)).billingViewModel);
        assertSame(home.dialogHelper, ((AppInfo) page(activity, 3)).dialogHelper);

        // Created without a start intent, so only onCreate runs, which is enough for injection.
        EliteForegroundService service = Robolectric.buildService(EliteForegroundService.class).create().get();
        assertSame(vm, service.viewModel);
        assertSame(locator.overlayControllerProvider.get(), service.overlayManager);
        assertSame(vm, Robolectric.buildService(EliteQuickSetting.class).create().get().settings);

        // The power receiver the service registers, and the manifest's notification-action receiver,
        // each take the view model when their first broadcast arrives.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent("none").setClass(app, EliteNotificationActionReceiver.class));
        // Broadcasts are delivered on the main looper, so it is drained before the receivers are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver());
        }
        assertTrue(receivers.contains(service.screenReceiver));
        assertSame(vm, service.screenReceiver.viewModel);
        // Takes the last matching receiver; if none were registered, the assert below fails with a
        // NullPointerException.
        EliteNotificationActionReceiver actions = null;
        for (Object receiver : receivers) {
            if (receiver instanceof EliteNotificationActionReceiver) {
                actions = (EliteNotificationActionReceiver) receiver;
            }
        }
        assertSame(vm, actions.settings);
    }

    /** Selects tab i, as the user does, and returns the page's fragment. */
    static Fragment page(EliteActivity activity, int i) {
        ((TabLayout) activity.tabsAndPager.tabLayout).getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + i);
    }

    @Test
    public void anUncaughtExceptionLeavesItsStackTraceAndGoesToThePreviousHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The handler the app installed when the test application was created.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CustomizedExceptionHandler);
        List<Throwable> handedOn = new ArrayList<>();
        // A recorder set as the default, so the app's handler has a previous handler to hand on
        // to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            // onCreate installs the app's handler over the one in place (here: the recorder).
            app.onCreate();
            File folder = new File(app.getFilesDir(), "StackTraces");
            // The thread has no handler of its own, so the default one receives its exception.
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            thread.start();
            // The handler runs on the dying thread before it ends, so join waits for the file
            // write and the hand-off.
            thread.join();
            assertEquals(1, handedOn.size());
            assertEquals("boom", handedOn.get(0).getMessage());
            File[] traces = folder.listFiles();
            // Exactly one file, so the folder must hold no earlier trace.
            assertEquals(1, traces.length);
            String trace = new String(Files.readAllBytes(traces[0].toPath()));
            assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
            // The lambda that threw is defined in this class, so its frames name AppStartTest.
            assertTrue(trace.contains("AppStartTest"));
        } finally {
            // Restores the app's handler so later tests run with the usual setup.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
