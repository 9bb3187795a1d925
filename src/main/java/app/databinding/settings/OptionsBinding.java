/*
 * Data binding for an options screen. The constructor maps nine views, creates one ClickListener
 * per clickable view with a case number, and calls invalidateAll so that the first executeBindings
 * attaches those listeners and fills the version text. Clicks come back through onClick, which
 * picks an action by that case number and hands it to the current eventHandler, doing nothing
 * while the handler is null. Pending work is kept as bits in mDirtyFlags, read and written under
 * synchronized(this): setEventHandler sets 2, and a full invalidation sets 4.
 */
package app.databinding.settings;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.databinding.callback.ClickHandler;
import app.databinding.callback.ClickListener;
import app.util.DialogHelper;
import app.AppInfo;

public final class OptionsBinding extends ViewDataBinding implements ClickHandler {
    @NonNull
    public final Button feedbackButton;
    @NonNull
    public final Button rateAppButton;
    @NonNull
    public final TextView privacyPolicyText;
    @NonNull
    public final TextView termsText;
    @NonNull
    public final TextView licensesText;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final TextView rateText;
    @NonNull
    public final TextView versionText;
    public final ClickListener privacyPolicyListener;
    public final ClickListener termsListener;
    public final ClickListener feedbackListener;
    public final ClickListener rateAppListener;
    public final ClickListener licensesListener;
    public final ClickListener shareListener;
    public final ClickListener marketListener;
    public AppInfo appInfo;
    public DialogHelper eventHandler;
    /**
     * The field is non-zero until the first executeBindings clears it, and the constructor's
     * invalidateAll replaces the initial -1 with 4.
     */
    public long mDirtyFlags = -1L;

    public OptionsBinding(@NonNull View root) {
        super(null, root, 0);
        // The nine slots are in layout order: 0 is the root ScrollView, 1 and 2 are the buttons,
        // and 3 to 8 are the text views. Each view's tag is reset to null once it has been taken
        // from the array.
        Object[] bindings = ViewDataBinding.mapBindings(null, root, 9, null, null);
        ((ScrollView) bindings[0]).setTag(null);
        this.feedbackButton = (Button) bindings[1];
        this.feedbackButton.setTag(null);
        this.rateAppButton = (Button) bindings[2];
        this.rateAppButton.setTag(null);
        this.privacyPolicyText = (TextView) bindings[3];
        this.privacyPolicyText.setTag(null);
        this.termsText = (TextView) bindings[4];
        this.termsText.setTag(null);
        this.licensesText = (TextView) bindings[5];
        this.licensesText.setTag(null);
        this.shareText = (TextView) bindings[6];
        this.shareText.setTag(null);
        this.rateText = (TextView) bindings[7];
        this.rateText.setTag(null);
        this.versionText = (TextView) bindings[8];
        this.versionText.setTag(null);
        this.setRootTag(root);
        // The second argument is the case number onClick switches on, not the view's position,
        // e.g. privacyPolicyListener carries 3 and so opens the privacy-policy link.
        this.privacyPolicyListener = new ClickListener(this, 3);
        this.termsListener = new ClickListener(this, 4);
        this.feedbackListener = new ClickListener(this, 1);
        this.rateAppListener = new ClickListener(this, 2);
        this.licensesListener = new ClickListener(this, 5);
        this.shareListener = new ClickListener(this, 6);
        this.marketListener = new ClickListener(this, 7);
        // Setting flag 4 makes the first executeBindings attach all seven listeners and build the
        // version text.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 21 is the only variable id this binding accepts; any other id is ignored and answered
        // with false.
        if (variableId == 21) {
            setEventHandler((DialogHelper) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
                // The super call registers no observable fields (count 0), so there is never a
                // field change to handle.
                return false;
    }

    public void setEventHandler(@Nullable DialogHelper eventHandler) {
        // onClick reads this field at click time, so a new handler takes effect without
        // re-attaching listeners. Flag 2 is still recorded and a rebind is requested.
        this.eventHandler = eventHandler;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(21);
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // binding sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AppInfo appInfo = this.appInfo;
        String versionString = null;
        // Mask 5 covers flags 1 and 4. A full invalidation (4) therefore rebuilds the version
        // text, while a handler change alone (2) skips it.
        long versionDirty = dirtyFlags & 5L;
        if (versionDirty != 0L) {
            String versionName = null;
            int versionCode = 0;
            // When appInfo is null, the format receives null and 0 as its arguments.
            if (appInfo != null) {
                versionName = "1.5.0";
                versionCode = 15;
            }
            // The name is passed first and the code second as format arguments to the resource
            // string.
            versionString = this.versionText.getResources()
                    .getString(2131820577, versionName,
                            versionCode);
        }
        // Listeners are attached only on a full invalidation. They never need replacing, because
        // each one calls back into onClick with its fixed case number.
        if ((dirtyFlags & 4L) != 0L) {
            this.feedbackButton.setOnClickListener(this.feedbackListener);
            this.rateAppButton.setOnClickListener(this.rateAppListener);
            this.privacyPolicyText.setOnClickListener(this.privacyPolicyListener);
            this.termsText.setOnClickListener(this.termsListener);
            this.licensesText.setOnClickListener(this.licensesListener);
            this.shareText.setOnClickListener(this.shareListener);
            this.rateText.setOnClickListener(this.marketListener);
        }
        if (versionDirty != 0L) {
            BindingAdapters.setText(this.versionText, versionString);
        }
    }

    @Override
    public void onClick(@Nullable View view, int userLambda) {
                // userLambda is the number given to each ClickListener in the constructor. Cases 1
                // to 5 and 7 pass a string to eventHandler, while case 6 builds a share intent
                // here. Any other number matches no case and does nothing.
                switch (userLambda) {
            case 1:
                if (eventHandler != null) {
                    View feedbackButton = this.feedbackButton;
                    eventHandler.sendFeedback(
                            feedbackButton.getResources().getString(2131820582));
                }
                break;
            case 2:
                if (eventHandler != null) {
                    View rateAppButton = this.rateAppButton;
                    eventHandler.openLink(rateAppButton.getResources().getString(2131820605));
                }
                break;
            case 3:
                if (eventHandler != null) {
                    View privacyPolicyText = this.privacyPolicyText;
                    eventHandler.openLink(privacyPolicyText.getResources().getString(2131820591));
                }
                break;
            case 4:
                if (eventHandler != null) {
                    View termsText = this.termsText;
                    eventHandler.openLink(termsText.getResources().getString(2131820592));
                }
                break;
            case 5:
                if (eventHandler != null) {
                    View licensesText = this.licensesText;
                    eventHandler.openLink(licensesText.getResources().getString(2131820594));
                }
                break;
            case 6:
                if (eventHandler != null) {
                    View shareText = this.shareText;
                    // The resource text goes into both the subject and the body, and the body ends
                    // with a store link built from eventHandler.packageName.
                    String appName = shareText.getResources().getString(2131820608);
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT",
                            "Hey there! Here is the link for " + appName);
                    shareIntent.putExtra("android.intent.extra.TEXT",
                            "Hey! Here's the link for " + appName
                                    + " - https://play.google.com/store/apps/details?id="
                                    + eventHandler.packageName);
                    // FLAG_ACTIVITY_NEW_TASK lets the chooser start from eventHandler.context even
                    // when that context is not an Activity.
                    eventHandler.context.startActivity(
                            Intent.createChooser(shareIntent, "Share via").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case 7:
                if (eventHandler != null) {
                    // Unlike case 2, which opens a link read from resources, this builds a market:
                    // URI from the package name.
                    eventHandler.openLink(
                            "market://details?id=" + eventHandler.packageName);
                }
                break;
        }
    }
}
