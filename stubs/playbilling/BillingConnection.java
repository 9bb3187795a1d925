package playbilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.emoji2.text.f;

import builders.TokenParams;

import com.google.android.gms.internal.play_billing.w_2;

import config.PendingPurchasesConfig;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import ui.QueryResult;

/**
 * Stand-in for Play Billing's BillingClient (BillingClientImpl): startConnection as connect,
 * launchBillingFlow as launchFlow, acknowledgePurchase as acknowledge, queryProductDetailsAsync as
 * queryProducts, and the helpers of queryPurchasesAsync that the app calls itself (runWithTimeout,
 * getHandler, getExecutor, getConnectionResult, logResult). It talks to {@link FakeStore} instead of
 * the Play Store: unless a test makes the store available, the connection does not come up. Answers
 * arrive on the main thread, as the library's do.
 */
public class BillingConnection {
    static final BillingOutcome OK = new BillingOutcome(0, "");
    static final BillingOutcome DISCONNECTED = new BillingOutcome(-1, "Service connection is disconnected.");

    final Handler handler = new Handler(Looper.getMainLooper());
    final PurchasesListener purchasesListener;
    BillingStateListener stateListener;
    boolean ready;

    /**
     * Config, context and builder are all ignored; the library's client keeps the context to bind
     * to the Play Store service.
     */
    public BillingConnection(PendingPurchasesConfig config, Context context, PurchasesListener purchasesListener, f builder) {
        this.purchasesListener = purchasesListener;
    }

    public BillingConnection(PendingPurchasesConfig config, Context context, f builder) {
        this(config, context, null, builder);
    }

    public void connect(BillingStateListener listener) {
        this.handler.post(() -> {
            BillingOutcome result = FakeStore.connect(this);
            if (result.responseCode == 0) {
                this.ready = true;
                this.stateListener = listener;
            }
            listener.onSetupFinished(result);
        });
    }

    /** The store went away: the service connection is lost. */
    void disconnect() {
        this.ready = false;
        BillingStateListener listener = this.stateListener;
        if (listener != null) {
            this.handler.post(listener::onDisconnected);
        }
    }

    /**
     * The activity is ignored and FakeStore gives the result at once; the library starts a Play
     * Store activity from it.
     */
    public BillingOutcome launchFlow(Activity activity, FlowParams params) {
        if (!this.ready) {
            return DISCONNECTED;
        }
        return FakeStore.launch(this, (ProductParams) params.productParams.get(0), params.updateParams);
    }

    /** Hands a purchase flow's end to the purchases-updated listener. */
    void deliver(BillingOutcome result, List purchases) {
        if (this.purchasesListener != null) {
            this.handler.post(() -> this.purchasesListener.queryPurchases(result, purchases));
        }
    }

    /**
     * There is no check for an empty token here, unlike the library, which answers a developer
     * error for one.
     */
    public void acknowledge(TokenParams params, AcknowledgeListener listener) {
        this.handler.post(() -> listener.onAcknowledgePurchaseResponse(
                this.ready ? FakeStore.acknowledge(params.purchaseToken) : DISCONNECTED));
    }

    public void queryProducts(ProductQuery query, ProductDetailsListener listener) {
        this.handler.post(() -> {
            if (this.ready) {
                listener.onResult(OK, new QueryResult(FakeStore.products(query.products)));
            } else {
                listener.onResult(DISCONNECTED, new QueryResult(w_2.f));
            }
        });
    }

    /**
     * Submits the task to the executor and runs onTimeout if it has not finished after
     * timeoutMillis; null when there is no executor to submit to (no connection).
     */
    public static Future<?> runWithTimeout(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler, Executor executor) {
        if (executor == null) {
            return null;
        }
        FutureTask<?> future = new FutureTask<>(task);
        executor.execute(future);
        handler.postDelayed(() -> {
            if (!future.isDone() && future.cancel(true)) {
                onTimeout.run();
            }
        }, timeoutMillis);
        return future;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /** The service's executor: calls run on the main thread; none while not connected. */
    public Executor getExecutor() {
        return this.ready ? this.handler::post : null;
    }

    /** The result for a call that could not be submitted. */
    public BillingOutcome getConnectionResult() {
        return this.ready ? new BillingOutcome(6, "An internal error occurred.") : DISCONNECTED;
    }

    public void logResult(int reason, int operation, BillingOutcome result) {
        Log.w("BillingClient", "reason " + reason + ", operation " + operation + ": "
                + result.responseCode + " " + result.debugMessage);
    }
}
