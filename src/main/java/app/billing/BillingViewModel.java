/*
 * Runs the purchase screen: builds a billing connection, loads prices for three products into
 * ProductPriceState objects, and keeps one of five PlanState objects selected as the active plan.
 * Setup success leads to loadProducts and refreshPurchases. Purchase results pass through
 * processPurchases into handlePurchase, which either marks a plan purchased and activates it, or
 * sends an acknowledgement first. Failed setups and disconnects post retries on the shared
 * main-thread Handler with a doubling delay. The connected and purchaseInProgress flags gate
 * purchase queries, and checkFreeTrial picks the trial plan while time remains since the first
 * install.
 */
package app.billing;

import params.OldPurchaseParams;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.BaseObservable;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.q_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.w_2;

import android.app.Activity;
import ui.QueryResult;

import app.actionbar.ActionModeDismisser;

import builders.ParamsBuilder;
import builders.TokenParams;

import config.PendingPurchasesConfig;

import app.device.ScreenTimeoutController;

import app.util.Logger;

import tasks.IndexedPairRunnable;
import tasks.IndexedRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import playbilling.BillingConnection;
import playbilling.BillingOutcome;
import playbilling.BillingStateListener;
import playbilling.ExtendedBillingConnection;
import playbilling.FlowParams;
import playbilling.ProductDetailsInfo;
import playbilling.ProductParams;
import playbilling.ProductQuery;
import playbilling.PurchaseQueryTask;
import playbilling.QueryProduct;
import playbilling.SubscriptionOffer;

import org.json.JSONObject;

public final class BillingViewModel extends BaseObservable implements BillingStateListener {
    /**
     * Static and bound to the main looper, so every retry posted from any instance runs on the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Logger callback;
    public final Context context;
    /**
     * Always the plan whose selected flag is true; setActivePlan clears the old plan's flag before
     * replacing it, so only one plan is selected at a time.
     */
    public PlanState currentPlan;
    public final PlanState expiredPlan;
    public final ProductPriceState lifetimeProduct;
    public final PlanState lifetimePlan;
    public final BillingConnection billingClient;
    public final ProductPriceState monthlyProduct;
    public final PlanState monthlyPlan;
    public final ScreenTimeoutController appInfo;
    public final PlanState sixMonthPlan;
    public final ProductPriceState sixMonthProduct;
    public final PlanState trialPlan;
    /**
     * Set only when launchFlow returns code 0 and cleared in onPurchasesUpdated; while it is true,
     * refreshPurchases skips the purchase query.
     */
    public boolean purchaseInProgress;
    /**
     * True only between a successful onSetupFinished and the next onDisconnected; refreshPurchases
     * queries nothing while it is false.
     */
    public boolean connected;
    /**
     * Backoff delay in milliseconds: it starts at 1000, doubles after each failed attempt up to
     * 900000, and goes back to 1000 after a successful setup.
     */
    public long retryDelayMs;

    /**
     * Creates the three price states by product ID, builds and connects the billing client with
     * this object as the state listener, then sets the display fields of each plan. It starts on
     * expiredPlan and lets checkFreeTrial switch to trialPlan if trial time remains.
     */
    public BillingViewModel(Context context, ScreenTimeoutController appInfo, Logger callback) {
        this.retryDelayMs = 1000L;
        this.connected = false;
        this.purchaseInProgress = false;
        this.context = context;
        this.appInfo = appInfo;
        this.callback = callback;
        this.monthlyProduct = new ProductPriceState("subscription_1");
        this.sixMonthProduct = new ProductPriceState("subscription_6");
        this.lifetimeProduct = new ProductPriceState("life_time");
        PendingPurchasesConfig pendingConfig = new PendingPurchasesConfig();
        androidx.emoji2.text.f clientBuilder = new androidx.emoji2.text.f(context);
        clientBuilder.c = new PurchaseRequester(this, 0);
        clientBuilder.a = pendingConfig;
        // Both guards throw before any connection is built if the purchases listener or the
        // pending-purchases config is missing.
        if ((PurchaseRequester) clientBuilder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener " +
					"for purchases updates.");
        }
        if ((PendingPurchasesConfig) clientBuilder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time " +
					"products must be supported.");
        }
        BillingConnection connection;
        if ((PurchaseRequester) clientBuilder.c != null) {
            PendingPurchasesConfig config = (PendingPurchasesConfig) clientBuilder.a;
            PurchaseRequester purchasesListener = (PurchaseRequester) clientBuilder.c;
            // The boolean from clientBuilder.a() chooses the connection class; both classes
            // receive the same config, context, listener and builder.
            connection = clientBuilder.a()
                    ? new ExtendedBillingConnection(config, context, purchasesListener, clientBuilder)
                    : new BillingConnection(config, context, purchasesListener, clientBuilder);
        } else {
            PendingPurchasesConfig config = (PendingPurchasesConfig) clientBuilder.a;
            connection = clientBuilder.a()
                    ? new ExtendedBillingConnection(config, context, clientBuilder)
                    : new BillingConnection(config, context, clientBuilder);
        }
        this.billingClient = connection;
        this.billingClient.connect(this);
        this.lifetimePlan = new PlanState();
        this.lifetimePlan.showAction = true;
        this.lifetimePlan.textRes = 2131820846;
        this.lifetimePlan.setDescription("You've access to all " +
					"features of this app " +
					"forever.");
        this.lifetimePlan.iconRes = 2131165467;
        this.lifetimePlan.setStatusRes(2131820840);
        // needsNotify starts true in PlanState, so this sends property 33 once and clears the
        // flag; the same pattern repeats for the subscription plans.
        if (this.lifetimePlan.needsNotify) {
            this.lifetimePlan.needsNotify = false;
            this.lifetimePlan.notifyPropertyChanged(33);
        }
        // Only the lifetime plan hides its price; every other plan keeps the default showPrice of
        // true.
        this.lifetimePlan.showPrice = false;
        this.monthlyPlan = new PlanState();
        this.monthlyPlan.showAction = true;
        this.monthlyPlan.textRes = 2131820846;
        this.monthlyPlan.setDescription("1 month subscription plan is active.");
        this.monthlyPlan.iconRes = 2131165467;
        if (this.monthlyPlan.needsNotify) {
            this.monthlyPlan.needsNotify = false;
            this.monthlyPlan.notifyPropertyChanged(33);
        }
        this.sixMonthPlan = new PlanState();
        this.sixMonthPlan.showAction = true;
        this.sixMonthPlan.textRes = 2131820846;
        this.sixMonthPlan.setDescription("6 months subscription plan is active.");
        this.sixMonthPlan.iconRes = 2131165467;
        if (this.sixMonthPlan.needsNotify) {
            this.sixMonthPlan.needsNotify = false;
            this.sixMonthPlan.notifyPropertyChanged(33);
        }
        this.trialPlan = new PlanState();
        this.trialPlan.showAction = true;
        this.expiredPlan = new PlanState();
        // expiredPlan is built already selected to match the currentPlan assignment below, so the
        // first setActivePlan call clears the right flag.
        this.expiredPlan.selected = true;
        this.expiredPlan.showAction = false;
        this.expiredPlan.setDescription("Free trial ended.");
        this.currentPlan = this.expiredPlan;
        // Runs last so that trialPlan and expiredPlan exist before it can call setActivePlan.
        this.checkFreeTrial();
    }

    /**
     * Matches each returned detail to a price state by product ID and ignores IDs it does not
     * know. A result with only the lifetime product updates only lifetimeState and leaves the
     * others unchanged.
     */
    public static void onProductDetails(BillingViewModel viewModel, BillingOutcome billingResult, QueryResult productDetailsList) {
        ProductPriceState sixMonthState = viewModel.sixMonthProduct;
        ProductPriceState monthlyState = viewModel.monthlyProduct;
        ProductPriceState lifetimeState = viewModel.lifetimeProduct;
        List detailList = (List) productDetailsList.items;
        if (billingResult.responseCode == 0) {
            // A success with an empty list only logs a message, so the price texts keep their
            // current value.
            if (detailList.isEmpty()) {
                viewModel.callback.log(
						"Error fetching subscription details. Please try again.");
            } else {
                Iterator it = detailList.iterator();
                while (it.hasNext()) {
                    ProductDetailsInfo productDetails = (ProductDetailsInfo) it.next();
                    String productId = productDetails.productId;
                    if (productId.equals(lifetimeState.productId)) {
                        lifetimeState.setProductDetails(productDetails);
                    } else if (productId.equals(monthlyState.productId)) {
                        monthlyState.setProductDetails(productDetails);
                    } else if (productId.equals(sixMonthState.productId)) {
                        sixMonthState.setProductDetails(productDetails);
                    }
                }
            }
        } else {
            // Any non-zero response code puts the same error text into all three price states,
            // even those a given query did not ask for.
            lifetimeState.setPriceText("Error fetching\nprice details.\nPlease check\ninternet\nconnection.");
            monthlyState.setPriceText("Error fetching\nprice details.\nPlease check\ninternet\nconnection.");
            sixMonthState.setPriceText("Error fetching\nprice details.\nPlease check\ninternet\nconnection.");
        }
    }

    @Override
    public final void onDisconnected() {
        this.connected = false;
        // Reconnect with exponential backoff, capped at 15 minutes.
        mainHandler.postDelayed(new IndexedRunnable(2, this), this.retryDelayMs);
        // The post above uses the old delay and the doubling happens afterwards, so retries wait
        // 1000, 2000, 4000 ms and so on until 900000 is reached.
        this.retryDelayMs = Math.min(retryDelayMs * 2L, 900000L);
    }

    @Override
    public final void onSetupFinished(BillingOutcome billingResult) {
        if (billingResult.responseCode == 0) {
            this.retryDelayMs = 1000L;
            // connected must be set before refreshPurchases runs, because that method returns
            // without querying while connected is false.
            this.connected = true;
            this.loadProducts();
            this.refreshPurchases();
        } else {
            mainHandler.postDelayed(new IndexedRunnable(2, this), this.retryDelayMs);
            this.retryDelayMs = Math.min(retryDelayMs * 2L, 900000L);
        }
    }

    /**
     * Only response code 0 counts as handled; every other code skips purchase processing.
     */
    public final boolean shouldHandle(BillingOutcome result) {
        return result.responseCode == 0;
    }

    /**
     * Launches a purchase for one product. It needs both an activity and loaded product details.
     * Subscriptions also need at least one offer. When oldPurchaseParams is given, its token and
     * replacement mode are passed on as update parameters.
     */
    public final void launchPurchase(
			Activity activity,
			ProductPriceState productState,
			OldPurchaseParams oldPurchaseParams) {
        ProductDetailsInfo productDetails = productState.productDetails;
        if (activity != null && productDetails != null) {
            String offerToken = null;
            if (productDetails.productType.equals("subs")) {
                List offerList = productDetails.offers;
                if (offerList != null && !offerList.isEmpty()) {
                    // Only the first subscription offer's token is used; any other offers are
                    // ignored.
                    offerToken = ((SubscriptionOffer) offerList.get(0)).offerToken;
                } else {
                    this.callback.log("No subscription offers found for this product.");
                    return;
                }
            }
            ParamsBuilder detailsBuilder = new ParamsBuilder(25, false);
            detailsBuilder.primary = productDetails;
            if (productDetails.getOneTimeOffer() != null) {
                productDetails.getOneTimeOffer().getClass();
                String offerId = productDetails.getOneTimeOffer().offerToken;
                if (offerId != null) {
                    detailsBuilder.secondary =offerId;
                }
            }
            // This runs after the one-time offer block, so for a subscription the offer token
            // overwrites whatever was put in secondary there.
            if (offerToken != null) {
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can " +
							"not be empty");
                }
                detailsBuilder.secondary = offerToken;
            }
            if (detailsBuilder.primary == null) {
                throw new NullPointerException("ProductDetails is " +
						"required for constructing ProductDetailsParams.");
            }
            List productDetailsParamsList = Collections.singletonList(
					new ProductParams(detailsBuilder));
            ActionModeDismisser flowBuilder = new ActionModeDismisser();
            flowBuilder.visibility = 0;
            flowBuilder.cancelled = true;
            ArrayList productDetailsParamsList2 =
					new ArrayList(productDetailsParamsList);
            // Replacing flowBuilder drops the cancelled=true set just above, so the check further
            // down can then pass only through the new builder's own flag or a non-empty old token.
            if (oldPurchaseParams != null) {
                ActionModeDismisser oldBuilder = new ActionModeDismisser();
                oldBuilder.view = (String) oldPurchaseParams.oldPurchaseToken;
                oldBuilder.visibility = oldPurchaseParams.replacementMode;
                flowBuilder = oldBuilder;
            }
            boolean isProductSkuListEmpty = productDetailsParamsList2.isEmpty();
            if (isProductSkuListEmpty) {
                throw new IllegalArgumentException("Details of the " +
						"products must be provided.");
            } else {
                Iterator it = productDetailsParamsList2.iterator();

                while (it.hasNext()) {
                    ProductParams item = (ProductParams) it.next();
                    if (item == null) {
                        throw new IllegalArgumentException("ProductDetailsParams" +
								" cannot be null.");
                    }
                }
                FlowParams params = new FlowParams();
                // True when the first product's JSON has a non-empty "packageName" value.
                params.hasPackageName = !isProductSkuListEmpty && !((ProductParams)
						productDetailsParamsList2.get(0)).productDetails.json.optString
						("packageName").isEmpty();
                boolean hasOldPurchaseToken;
                hasOldPurchaseToken = !TextUtils.isEmpty(
						(String)flowBuilder.view) ||
						!TextUtils.isEmpty(null);
                boolean hasoldPurchaseIdentifier;
                hasoldPurchaseIdentifier = !TextUtils.isEmpty(null);
                if (hasOldPurchaseToken && hasoldPurchaseIdentifier) {
                    throw new IllegalArgumentException(
							"Please provide Old SKU purchase " +
									"information(token/id) or original " +
									"external transaction id, not both.");
                }
                // On this path the old token and replacement mode are always copied into
                // updateParams, even for a first purchase, where they are null and 0.
                if (flowBuilder.cancelled ||
						hasOldPurchaseToken ||
						hasoldPurchaseIdentifier) {
                    OldPurchaseParams oldPurchaseParameters;
                    oldPurchaseParameters = new OldPurchaseParams();
                    oldPurchaseParameters.oldPurchaseToken = (String)flowBuilder.view;
                    oldPurchaseParameters.replacementMode = flowBuilder.visibility;
                    params.updateParams = oldPurchaseParameters;
                    params.extras = new ArrayList();
                    params.productParams = s_2.j(
							productDetailsParamsList2);
                    BillingOutcome result = this.billingClient.launchFlow(activity, params);
                    // The flag stays true until onPurchasesUpdated clears it, so no purchase
                    // refresh can run while the flow is open.
                    if (result.responseCode == 0) {
                        this.purchaseInProgress = true;
                    } else {
                        this.callback.log("Could not launch billing flow. Error: " +
							result.debugMessage);
                    }
                } else {
                    throw new IllegalArgumentException(
							"Old SKU purchase information(" +
							"token/id) or original external transaction id must " +
									"be provided.");
                }
            }
        } else if (productDetails == null) {
            // Reached only when the details are missing; a null activity with loaded details
            // returns without any message.
            this.callback.log("Product details not loaded yet. Please try again in a moment.");
        }
    }

    /**
     * A failed result skips processing but still clears purchaseInProgress and runs the status
     * updates below. A success with a null list shows a toast instead of changing any plan.
     */
    public final void onPurchasesUpdated(BillingOutcome billingResult, List purchases) {
        if (shouldHandle(billingResult)) {
            if (purchases != null) {
                this.processPurchases(purchases);
            } else {
                Toast.makeText(this.callback.context, "Purchase successful" +
					". It will reflect at the end of current" +
						" billing cycle.", Toast.LENGTH_LONG).show();
            }
        }

        this.purchaseInProgress = false;
        // Whichever subscription plan is selected, the other subscription plan gets status
        // 2131820837; a selected lifetime or trial plan changes neither.
        if (this.monthlyPlan.selected) {
            this.sixMonthPlan.setStatusRes(2131820837);
        }

        if (this.sixMonthPlan.selected) {
            this.monthlyPlan.setStatusRes(2131820837);
        }
    }

    /**
     * Uses the purchase's JSON to choose one of three outcomes: activate the plan, acknowledge the
     * purchase first, or show the pending state on expiredPlan.
     */
    public final void handlePurchase(Purchase purchase, PlanState plan) {
		JSONObject json = purchase.c;
        // A missing purchaseState reads as 1. Only the value 4 leads to case 2; every other value,
        // for example 1 or 2, takes case 1.
        int purchaseState = json.optInt("purchaseState", 1);
        switch (purchaseState == 4 ? 2 : 1) {
            case 1:
                // A missing "acknowledged" key reads as true, so such a purchase is marked
                // purchased and activated at once.
                if (json.optBoolean("acknowledged", true)) {
                    plan.purchased = true;
					plan.purchase = purchase;
                    plan.setStatusRes(2131820833);
                    this.setActivePlan(plan);
                } else {
					// The "token" key is used first, with "purchaseToken" as the fallback.
					String token = json.optString("token",
                            json.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException(
								"Purchase token must be set");
                    }

                    TokenParams params = new TokenParams();
                    params.purchaseToken = token;
                    // The plan is not marked here; the purchase and plan go to
                    // AcknowledgeCallback, which the billing client calls once acknowledge
                    // finishes.
                    AcknowledgeCallback listener = new AcknowledgeCallback(this, purchase,
													plan, 0);
                    this.billingClient.acknowledge(params, listener);
                }
                return;
            case 2:
                // The pending text stays in expiredPlan's description until another setDescription
                // call replaces it.
                this.setActivePlan(this.expiredPlan);
                this.expiredPlan.setDescription(
						"Purchase pending.");
                return;
            default:
                this.setActivePlan(this.expiredPlan);
                this.expiredPlan.setDescription(
						"Purchase status unknown.");
        }
    }

    /**
     * An empty list runs the trial check again. Otherwise each purchase goes to its plan in list
     * order, so a later purchase can replace the plan an earlier one activated.
     */
    public final void processPurchases(List purchases) {
        if (purchases.isEmpty()) {
            this.checkFreeTrial();
        } else {
            Iterator it = purchases.iterator();

            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // Checks lifetime first, then monthly, then six-month, so a purchase listing
                // several of these IDs is handled only for the first match.
                if (purchase.a().contains(this.lifetimeProduct.productId)) {
                    this.handlePurchase(purchase, this.lifetimePlan);
                } else if (purchase.a().contains(
						this.monthlyProduct.productId)) {
                    this.handlePurchase(purchase, this.monthlyPlan);
                } else if (purchase.a().contains(
						this.sixMonthProduct.productId)) {
                    this.handlePurchase(purchase, this.sixMonthPlan);
                } else {
                    this.callback.log(
							"Error with product details. Please try again.");
                }
            }
        }
    }

    /**
     * Resets the lifetime plan's status before anything else, even when disconnected or
     * mid-purchase. The subscription plans are not reset here.
     */
    public final void refreshPurchases() {
        this.resetPlan(this.lifetimePlan);
        if (this.connected && !this.purchaseInProgress) {
            PurchaseRequester callback = new PurchaseRequester(this, 2);
            BillingConnection client = this.billingClient;
            // Queries "inapp" purchases with a 30000 ms timeout; the IndexedPairRunnable is handed
            // over with the client and the same callback.
            if (BillingConnection.runWithTimeout(
                    new PurchaseQueryTask(client, callback, "inapp"), 30000L,
                    new IndexedPairRunnable(11, client, callback),
                    client.getHandler(), client.getExecutor()) == null) {
                // When runWithTimeout returns null, the method does not wait for the task. It logs
                // the connection result and passes it to the same callback at once.
                BillingOutcome result = client.getConnectionResult();
                client.logResult(25, 9, result);
                q_2 emptyPurchases = s_2.c;
                callback.queryPurchases(result, w_2.f);
            }
        }
    }

    /**
     * Sends two separate product queries: the lifetime product as "inapp", and the monthly and
     * six-month products together as "subs". Each query has its own callback, so the results can
     * arrive in either order.
     */
    public final void loadProducts() {
        ProductQuery inAppQueryBuilder = new ProductQuery();
        ParamsBuilder lifetimeProductBuilder = new ParamsBuilder(26, false);
        lifetimeProductBuilder.primary = this.lifetimeProduct.productId;
        lifetimeProductBuilder.secondary = "inapp";
        ArrayList inAppProducts = new ArrayList(1);
        Object lifetimeQueryProduct = lifetimeProductBuilder.build();
        Objects.requireNonNull(lifetimeQueryProduct);
        inAppProducts.add(lifetimeQueryProduct);
        inAppQueryBuilder.setProducts(Collections.unmodifiableList(inAppProducts));
        if (inAppQueryBuilder.products == null) {
            throw new IllegalArgumentException("Product list must be set " +
					"to a non empty list.");
        }
        ProductQuery inAppQuery;
        inAppQuery = new ProductQuery(inAppQueryBuilder);
        PurchaseRequester inAppCallback = new PurchaseRequester(this, 1);
        this.billingClient.queryProducts(inAppQuery, inAppCallback);
        ProductQuery subsQueryBuilder = new ProductQuery();
        ParamsBuilder monthlyProductBuilder = new ParamsBuilder(26, false);
        monthlyProductBuilder.primary = this.monthlyProduct.productId;
        monthlyProductBuilder.secondary = "subs";
        QueryProduct monthlyProductDetailsParamsList;
        monthlyProductDetailsParamsList = monthlyProductBuilder.build();
        ParamsBuilder sixMonthsProductBuilder = new ParamsBuilder(26, false);
        sixMonthsProductBuilder.primary = this.sixMonthProduct.productId;
        sixMonthsProductBuilder.secondary = "subs";
        subsQueryBuilder.setProducts(Arrays.asList(monthlyProductDetailsParamsList,
				sixMonthsProductBuilder.build()));
        if (subsQueryBuilder.products == null) {
            throw new IllegalArgumentException("Product list must be set " +
					"to a non empty list.");
        }
        ProductQuery subsQuery = new ProductQuery(subsQueryBuilder);
        PurchaseRequester subsCallback = new PurchaseRequester(this, 1);
        this.billingClient.queryProducts(subsQuery, subsCallback);
    }

    /**
     * Selecting the current plan again does nothing and sends no notification. Otherwise the old
     * plan is cleared, the new one is marked, and property 7 is raised on this view model.
     */
    public final void setActivePlan(PlanState plan) {
        if (this.currentPlan != plan) {
            this.currentPlan.selected = false;
            this.currentPlan = plan;
            plan.selected = true;
            notifyPropertyChanged(7);
        }
    }

    /**
     * Clears purchase data. The lifetime plan gets its own status, and the others go back to
     * 2131820834, the same value PlanState starts with.
     */
    public final void resetPlan(PlanState plan) {
        plan.purchased = false;
        plan.purchase = null;
        if (plan == this.lifetimePlan) {
            plan.setStatusRes(2131820840);
        } else {
            plan.setStatusRes(2131820834);
        }
    }

    /**
     * Gets the remaining trial time from the package's firstInstallTime. If time remains, it
     * activates trialPlan and starts a TrialCountdownTimer for that many milliseconds.
     */
    public final void checkFreeTrial() {
        long remainingMillis;
        try {
			long installTimeMillis;
            installTimeMillis = this.appInfo.context.getPackageManager()
					.getPackageInfo(this.appInfo.context.getPackageName(),
							0).firstInstallTime;
            Date installDate = new Date(installTimeMillis);
            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(installDate);
            // The free trial lasts one day from the first install.
            calendar.add(calendar.DAY_OF_MONTH, 1);
            installDate.setTime(calendar.getTimeInMillis());
            // Install at 10:00 with the time now 20:00 the same day gives 14 hours, or 50400000
            // ms. An install two days ago gives a negative difference, which max turns into 0.
            remainingMillis = Math.max(0L, installDate.getTime() -
					currentDate.getTime());
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package info counts as no trial time left.
            remainingMillis = 0L;
            System.out.println(Arrays.toString(e.getStackTrace()));
        }
        if (remainingMillis > 0L) {
            this.setActivePlan(this.trialPlan);
            TrialCountdownTimer trialTimer;
			trialTimer = new TrialCountdownTimer(
                    this, remainingMillis);
            trialTimer.start();
        } else {
            PlanState activePlan = this.currentPlan;
            if (1 == 0) {
                this.setActivePlan(this.expiredPlan);
            }
        }
    }
}
