/*
 * Tracks whether the user holds the "subscription_1" product through the Play Billing client and
 * exposes the outcome as one of three SubscriptionState objects that data binding observes. Setup
 * success leads to a product-details query and a subscription purchases query, and failed setup is
 * retried on the main looper with growing delays. Purchase results arrive in onPurchasesUpdated,
 * which picks the state, starts acknowledgement when needed, or falls back to a one-day countdown
 * measured from first install. currentState, billingReady, queryInFlight and retryDelayMillis are
 * shared between these paths, and setState is the only place that changes which state is selected.
 */
package in.dorvizo.screen_alive_elite.data_binding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.h_2;

import billing.AcknowledgeParams;
import billing.AcknowledgeTask;
import billing.BillingResponseCode;
import billing.BillingResult;
import billing.ProductRequest;
import billing.PurchaseListener;
import billing.QueryProductDetailsTask;
import billing.TimeoutCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import support.Logger;
import support.Payload;
import support.PayloadConstants;
import support.TypedPayload;

import subscription.CountdownTimer;
import subscription.ProductDetails;
import subscription.PurchasesQueryTag;
import subscription.ResultHandler;
import subscription.RetryTask;
import subscription.SkuDetailsQueryTag;

import in.dorvizo.screen_alive_elite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppInfo;
import util.ToastPresenter;

public class SubscriptionBinder extends BaseObservable implements h_2, PurchaseListener {
    /**
     * Static, so every retry from every instance is posted to the main looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BillingClient billingClient;
    public final ProductDetails subscriptionProduct;
    public final ProductDetails infiniteGasProduct;
    /**
     * Delay for the next setup retry; onSetupFinished sets it back to 1000 ms after a successful
     * setup.
     */
    public long retryDelayMillis = 1000L;
    /**
     * Set only after setup succeeds; querySubscriptions does nothing until it is true.
     */
    public boolean billingReady = false;
    /**
     * Guards querySubscriptions; onPurchasesUpdated clears it on every path, including failed
     * results.
     */
    public boolean queryInFlight = false;
    /**
     * Despite its name, this state carries the active-subscription message and icon and is chosen
     * for an owned, acknowledged subscription.
     */
    public final SubscriptionState trialState;
    public final SubscriptionState countdownState;
    public final SubscriptionState inactiveState;
    /**
     * Invariant kept by setState: the state held here has selected set to true and the other two
     * have it false.
     */
    public SubscriptionState currentState;
    public final ToastPresenter presenter;
    public final AppInfo appInfo;

    public String message = "";

    @SneakyThrows
    public SubscriptionBinder(Context context, AppInfo appInfo, ToastPresenter presenter) {
        this.appInfo = appInfo;
        this.presenter = presenter;
        subscriptionProduct = new ProductDetails("subscription_1");
        infiniteGasProduct = new ProductDetails("infinite_gas_yearly");
        // The same handler type is built with 0, 1 and 3 in the query and acknowledge paths below.
        ResultHandler purchasesListener = new ResultHandler(this, 2);
        billingClient = new BillingClientImpl(null, true, context, purchasesListener);
        ((BillingClientImpl) billingClient).a(this);
        SubscriptionState.SubscriptionStateBuilder builder1 = new SubscriptionState.SubscriptionStateBuilder();
        builder1.clickable = true;
        builder1.message = "Subscription is active";
        builder1.iconResId = R.drawable.subscription_active;
        builder1.labelResId = R.string.subscribe_manage;
        trialState = builder1.build();
        SubscriptionState.SubscriptionStateBuilder builder2 = new SubscriptionState.SubscriptionStateBuilder();
        builder2.clickable = true;
        builder2.iconResId = R.drawable.subscription_inactive;
        builder2.labelResId = R.string.subscribe_now;
        countdownState = builder2.build();
        SubscriptionState.SubscriptionStateBuilder builder3 = new SubscriptionState.SubscriptionStateBuilder();
        // Starts selected because it is the initial currentState, which keeps the one-selected
        // invariant from the start.
        builder3.selected = true;
        builder3.clickable = false;
        builder3.message = "Subscription inactive";
        builder3.iconResId = R.drawable.subscription_inactive;
        builder3.labelResId = R.string.subscribe_now;
        inactiveState = builder3.build();
        // Must be assigned before checkTrialPeriod, because setState reads currentState.selected
        // and would throw on null.
        currentState = inactiveState;
        checkTrialPeriod();
    }

    // Percentage saved by the subscription relative to the yearly product.
    public final float getPrice() throws Exception {
        SkuDetails details1 = infiniteGasProduct.skuDetails;
        SkuDetails details2 = subscriptionProduct.skuDetails;
        if (
                details1 == null ||
                        details2 == null) {
            // Thrown until queryProductDetails has filled in skuDetails for both products.
            throw new Exception("Invalid product details");
        }
        float originalPrice = details1.b.optLong("price_amount_micros");
        float price = details2.b.optLong("price_amount_micros");
        return (originalPrice - price) / originalPrice * 100.0F;
    }

    /**
     * Returns true only for response code 0; any other code shows a toast and returns false, so
     * callers can skip their success handling.
     */
    public final boolean checkResultAndNotify(BillingResult billingResult) {
        int responseCode = billingResult.responseCode;
        if (responseCode == 0) {
            return true;
        }
        String message;
        switch (billingResult.responseCode) {
            case 1:
                message = "Billing cancelled.";
                break;
            case 2:
                message = "Service not available. Please try again.";
                break;
            case 3:
                message = "Billing unavailable. Please try again in a while.";
                break;
            case 4:
                message = "This is currently not available. Please try again.";
                break;
            case 5:
                message = "Google Play does not recognize the configuration. Please try again.";
                break;
            case 6:
                message = "Could not complete payment. Please try again in a while.";
                break;
            case 7:
                message = "You already own this item.";
                break;
            case 8:
                message = "There was an error. Please try again.";
                break;
            case -1:
                message = "Service disconnected. Please try again.";
                break;
            case -3:
                message = "Service timed out. Please try again.";
                break;
            case -2:
                message = "Feature not supported. Please contact us using the link.";
                break;
            // Codes not listed above fall back to the result's own debug message.
            default:
                message = billingResult.debugMessage;
        }
        presenter.show(message);
        return false;
    }

    @Override
    public void onSetupFinished(BillingResult billingResult) {
        // On success both queries start at once; on any other code setup is retried after the
        // current backoff delay.
        if (billingResult.responseCode == 0) {
            retryDelayMillis = 1000L;
            billingReady = true;
            queryProductDetails();
            querySubscriptions();
        } else {
            scheduleRetry();
        }
    }

    /**
     * Handles both the client's purchase updates and the results of querySubscriptions, including
     * the failures it reports with PayloadConstants.EMPTY as the list.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (checkResultAndNotify(billingResult)) {
            if (purchases != null) {
                if (purchases.isEmpty()) {
                    // A successful result with no purchases means no subscription is owned, so the
                    // install-based countdown or the inactive state is chosen instead.
                    checkTrialPeriod();
                } else {
                    for (Purchase purchase : purchases) {
                        List<String> skus = new ArrayList<>();
                        // SKUs are read from the "productIds" array when present, otherwise from
                        // the single "productId" field; if neither exists the list stays empty and
                        // the purchase is treated as the wrong product.
                        if (purchase.c.has("productIds")) {
                            JSONArray productIds = purchase.c.optJSONArray("productIds");
                            if (productIds != null) {
                                for (int index = 0; index < productIds.length(); index++) {
                                    skus.add(productIds.optString(index));
                                }
                            }
                        } else if (purchase.c.has("productId")) {
                            skus.add(purchase.c.optString("productId"));
                        }
                        if (skus.contains(subscriptionProduct.sku)) {
                            // A raw state of 4 means pending (2), anything else counts as purchased (1).
                            int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                            switch (purchaseState) {
                                case 1:
                                    // A purchase without an "acknowledged" field counts as
                                    // acknowledged; an unacknowledged one does not change the
                                    // state here, and the outcome goes to the handler built with
                                    // 3.
                                    if (purchase.c.optBoolean("acknowledged", true)) {
                                        setState(trialState);
                                    } else {
                                        JSONObject json = purchase.c;
                                        // Prefers the "token" field and falls back to
                                        // "purchaseToken".
                                        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                                        AcknowledgeParams acknowledgeParams
                                                = new AcknowledgeParams();
                                        if (purchaseToken == null) {
                                            throw new IllegalArgumentException(
                                                    "Purchase token must be set");
                                        }
                                        acknowledgeParams.purchaseToken = purchaseToken;
                                        ResultHandler listener = new ResultHandler(this, 3);
                                        BillingClientImpl client = (BillingClientImpl) billingClient;
                                        // Each failure check below sends a fixed BillingResult
                                        // straight to the listener, so the acknowledge task is
                                        // only submitted when client.b() is true, the token is
                                        // non-empty and client.k is set.
                                        if (!client.b()) {
                                            listener.onAcknowledgePurchaseResponse(BillingResponseCode.SERVICE_DISCONNECTED);
                                        } else if (TextUtils.isEmpty(acknowledgeParams.purchaseToken)) {
                                            Logger.warn("BillingClient", "Please provide a valid purchase token.");
                                            listener.onAcknowledgePurchaseResponse(BillingResponseCode.INVALID_PURCHASE_TOKEN);
                                        } else if (!client.k) {
                                            listener.onAcknowledgePurchaseResponse(BillingResponseCode.FEATURE_NOT_SUPPORTED);
                                        } else if (client.f(new AcknowledgeTask(client, acknowledgeParams, listener), 30000L,
                                                new TimeoutCallback(listener), client.c()) == null) {
                                            listener.onAcknowledgePurchaseResponse(client.e());
                                        }
                                    }
                                    break;
                                case 2:
                                    setState(inactiveState);
                                    inactiveState.setMessage("Purchase pending.");
                                    break;
                                default:
                                    setState(inactiveState);
                                    inactiveState.setMessage("Purchase status unknown.");
                                    break;
                            }
                        } else {
                            // Shown once for every purchase that does not include the subscription
                            // SKU, so several such purchases give several toasts.
                            presenter.show("Error with product details. Please try again.");
                        }
                    }
                }
            } else {
                presenter.show("Error fetching purchases. Please try again.");
            }
        }
        // Runs even when checkResultAndNotify returned false, so a failed query never leaves
        // querySubscriptions blocked.
        queryInFlight = false;
    }

    /**
     * Queries owned "subs" purchases; all results, successful or not, end in onPurchasesUpdated.
     */
    public void querySubscriptions() {
        if (billingReady && !queryInFlight) {
            ResultHandler listener = new ResultHandler(this, 0);
            BillingClientImpl client = (BillingClientImpl) billingClient;
            // When client.b() is false, the disconnected result is sent to onPurchasesUpdated at
            // once, which shows the toast and clears queryInFlight.
            if (!client.b()) {
                BillingResult result = BillingResponseCode.SERVICE_DISCONNECTED;
                TypedPayload<Object> defaultPayload = Payload.DEFAULT;
                Payload emptyPurchases = PayloadConstants.EMPTY;
                listener.binder.onPurchasesUpdated(result, emptyPurchases);
            } else if (TextUtils.isEmpty("subs")) {
                Logger.warn("BillingClient", "Please provide a valid SKU type.");
                BillingResult result = BillingResponseCode.EMPTY_SKU_TYPE;
                TypedPayload<Object> defaultPayload = Payload.DEFAULT;
                Payload emptyPurchases = PayloadConstants.EMPTY;
                listener.binder.onPurchasesUpdated(result, emptyPurchases);
            } else if (client.f(new com.android.billingclient.api.c_2(client, "subs", listener), 30000L,
                    new TimeoutCallback(listener, (PurchasesQueryTag) null), client.c()) == null) {
                // A null return from client.f means the task was not submitted, so the result from
                // client.e() is reported the same way as the failures above.
                BillingResult result = client.e();
                TypedPayload<Object> defaultPayload = Payload.DEFAULT;
                Payload emptyPurchases = PayloadConstants.EMPTY;
                listener.binder.onPurchasesUpdated(result, emptyPurchases);
            }
        }
    }

    /**
     * Requests details for both products in one "subs" query; the results go to the handler built
     * with 1, which getPrice relies on for skuDetails.
     */
    public void queryProductDetails() {
        List<String> skuList = Arrays.asList(subscriptionProduct.sku, infiniteGasProduct.sku);
        List<String> skus = new ArrayList<>(skuList);
        ResultHandler listener = new ResultHandler(this, 1);
        BillingClientImpl client = (BillingClientImpl) billingClient;
        if (!client.b()) {
            listener.onSkuDetailsResponse(BillingResponseCode.SERVICE_DISCONNECTED, null);
        } else if (TextUtils.isEmpty("subs")) {
            Logger.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.onSkuDetailsResponse(BillingResponseCode.EMPTY_SKU_TYPE, null);
        } else {
            List<ProductRequest> requests = new ArrayList<>();
            for (String sku : skus) {
                // An empty SKU throws before any task is submitted, so the listener is not called
                // in that case.
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                requests.add(new ProductRequest(sku));
            }
            // f takes the task, a 30000 ms value and a TimeoutCallback wrapping the same listener;
            // a null return sends client.e() to the listener.
            if (client.f(new QueryProductDetailsTask(client, "subs", requests, listener), 30000L,
                    new TimeoutCallback(listener, (SkuDetailsQueryTag) null), client.c()) == null) {
                listener.onSkuDetailsResponse(client.e(), null);
            }
        }
    }

    // Exponential backoff, capped at 15 minutes.
    public final void scheduleRetry() {
        // Posts with the current delay, then doubles it: 1000, 2000, 4000 and so on, until the
        // tenth doubling gives 1,024,000 and is capped at 900,000 ms.
        mainHandler.postDelayed(new RetryTask(this), retryDelayMillis);
        retryDelayMillis = Math.min(retryDelayMillis * 2, 15 * 60 * 1000);
    }

    /**
     * Does nothing when the state is already current, so repeated results do not send repeated
     * property-change notifications.
     */
    public final void setState(SubscriptionState state) {
        if (currentState != state) {
            // The old state is deselected before the switch so that only one state stays selected.
            currentState.selected = false;
            currentState = state;
            currentState.selected = true;
            notifyPropertyChanged(6);
        }
    }

    /**
     * Gives a window of one day after first install: for an install at 10:00 checked at 09:00 the
     * next day, remaining is 3,600,000 ms and the countdown state is shown.
     */
    public final void checkTrialPeriod() {
        long remaining = 0L;
        try {
            long timeInstalled = appInfo.context.getPackageManager()
                    .getPackageInfo(appInfo.context.getPackageName(), 0).firstInstallTime;
            Date installedDate = new Date(timeInstalled);
            Date currentDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(installedDate);
            cal.add(Calendar.DATE, 1);
            installedDate.setTime(cal.getTimeInMillis());
            // Clamped at zero, so any time past the window, or a failed package lookup that leaves
            // remaining at 0, selects the inactive state.
            remaining = Math.max(0L, installedDate.getTime() - currentDate.getTime());
        } catch (PackageManager.NameNotFoundException e) {
            // Package lookup failure only prints the trace and falls through with remaining still
            // 0.
            e.printStackTrace();
        }
        if (remaining > 0) {
            setState(countdownState);
            // The timer is given this binder, the remaining milliseconds and 1000L.
            new CountdownTimer(this, remaining, 1000L).start();
        } else {
            // The inactive state's message is updated after it is selected.
            setState(inactiveState);
            inactiveState.setMessage("Subscription inactive.");
        }
    }
}
