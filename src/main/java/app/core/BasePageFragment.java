/*
 * Base for main-screen pages that need the write-settings screen. The launcher is created with the
 * fragment, and its callback reruns the engine through the subclass's view model.
 */
package app.core;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.billing.ScreenAliveViewModel;
import app.util.DialogHelper;

/**
 * A page of the main screen that the view model opens the write-settings screen through. When
 * that screen returns, the engine runs again, so a granted permission takes effect at once.
 */
public abstract class BasePageFragment extends Fragment {
    public DialogHelper dialogHelper;

    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the fragment is created. The result code is ignored, so updateState runs whether the
     * user granted the permission or backed out.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> getScreenAliveViewModel().updateState());

    /**
     * The launcher's callback calls this, so it must return a usable view model by the time a
     * result arrives.
     */
    public abstract ScreenAliveViewModel getScreenAliveViewModel();
}
