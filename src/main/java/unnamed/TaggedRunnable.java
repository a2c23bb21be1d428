/*
 * A Runnable that carries a kind tag and three untyped arguments. On run it dispatches by kind,
 * casting first, second and third to the types that branch expects, so the creator must pair each
 * kind with matching arguments or run throws ClassCastException. Most branches forward the three
 * values to a static helper of a library class. Some do their work inline: cancelling unfinished
 * work by name, loading emoji font metadata, feeding an action's or producer's outcome to a result
 * sink unless a flag is set, finishing a work runner, and restoring billing purchases. Any kind
 * outside 0 to 21 runs the producer branch.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.bundle.BundleReader;
import com.google.firebase.firestore.core.AsyncEventListener;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.SubscriptionActivity;
import com.gartanex.exoplayer.utils.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaggedRunnable implements Runnable {
    /**
     * Selects the branch run takes; the three fields below are that branch's arguments.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments are stored in order as first, second and third, with the kind given last.
     */
    public TaggedRunnable(Object o, Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = o;
        this.second = obj;
        this.third = obj2;
    }

    /**
     * Always kind 19; runnable goes to third and obj to second, the reverse of their parameter
     * order, and run restores it by passing first, third, second to Util.c.
     */
    public TaggedRunnable(CallbackTracker tracker, Runnable runnable, Object obj) {
        this.kind = 19;
        this.first = tracker;
        this.third = runnable;
        this.second = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // futureResult defaults to true for case 15, and i is the loop index for cases 4 and 15;
        // only one branch runs per call, so neither value carries over.
        boolean futureResult = true;
        int i = 0;
        switch (kind) {
            case 0:
                AsyncEventListener.a(
                        (AsyncEventListener) this.first,
                        this.second,
                        (FirebaseFirestoreException) this.third);
                return;
            case 1:
                AsyncQueue.b(
                        (Runnable) this.first, (Throwable[]) this.second, (Semaphore) this.third);
                return;
            case 2:
                AsyncQueue.c(
                        (Callable) this.first,
                        (Executor) this.second,
                        (TaskCompletionSource) this.third);
                return;
            case 3:
                AudioRendererEventListener.EventDispatcher.d(
                        (AudioRendererEventListener.EventDispatcher) this.first,
                        (Format) this.second,
                        (DecoderReuseEvaluation) this.third);
                return;
            case 4: {
                // Cancels every unfinished work item registered under the name in second,
                // collecting all ids before any cancellation starts.
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                String str = (String) this.second;
                WorkRuntime runtime = (WorkRuntime) this.third;
                WorkSpecQueries queries = workDatabase.t();
                queries.getClass();
                // The query has one placeholder, bound to the name; the excluded state values are
                // fixed inside the SQL.
                PooledQuery query = PooledQuery.acquire(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                query.bindString(1, str);
                WorkDatabase workDatabase2 = queries.database;
                workDatabase2.b();
                Cursor cursor = workDatabase2.m(query);
                ArrayList arrayList;
                try {
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                } finally {
                    // The cursor is closed and the pooled query released even when reading throws,
                    // so the query always returns to its pool.
                    cursor.close();
                    query.release();
                }
                int size = arrayList.size();
                while (i < size) {
                    Object id = arrayList.get(i);
                    i++;
                    // Ids are cancelled through the runtime one by one, in the order the query
                    // returned them.
                    FlowCollectorHelper.cancelWork(runtime, (String) id);
                }
                return;
            }
            case 5:
                ConfigGetParameterHandler.a(
                        (BiConsumer) this.first,
                        (String) this.second,
                        (ConfigContainer) this.third);
                return;
            // The view transition ends on the container before the operation is marked complete.
            case 6:
                ((DisplayTask) this.first)
                        .container.endViewTransition((View) this.second);
                ((TransitionOperation) this.third).complete();
                return;
            case 7:
                DrmSessionEventListener.EventDispatcher.e(
                        (DrmSessionEventListener.EventDispatcher) this.first,
                        (DrmSessionEventListener) this.second,
                        (Exception) this.third);
                return;
            case 8: {
                // Looks up the emoji font configuration and starts loading its metadata. The given
                // executor is set on the loader under the loader's lock before load starts. Any
                // failure, including a missing configuration or a loader of another type, goes to
                // onFailed and shuts the executor down. On success the executor stays up for the
                // load.
                ContextHelper contextHelper = (ContextHelper) this.first;
                LoaderCallback loaderCallback = (LoaderCallback) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    FontConfig config = Utils.findFontConfig(contextHelper.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader loader = (FontMetadataLoader) config.loader;
                    synchronized (loader.lock) {
                        loader.executor = threadPoolExecutor;
                    }
                    ((MetadataLoader) config.loader).load(new LoadCallbackWrapper(loaderCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th2) {
                    loaderCallback.onFailed(th2);
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
            case 9:
                EnhancedIntentService.a(
                        (EnhancedIntentService) this.first,
                        (Intent) this.second,
                        (TaskCompletionSource) this.third);
                return;
            case 10:
                FirestoreClient.c(
                        (FirestoreClient) this.first,
                        (BundleReader) this.second,
                        (LoadBundleTask) this.third);
                return;
            case 11:
                FirestoreClient.e(
                        (FirestoreClient) this.first,
                        (List) this.second,
                        (TaskCompletionSource) this.third);
                return;
            case 12:
                FirestoreClient.i(
                        (FirestoreClient) this.first,
                        (String) this.second,
                        (TaskCompletionSource) this.third);
                return;
            case 13: {
                // Runs the action unless the flag is set, reporting null on success or the thrown
                // error on failure; when the flag is set the sink receives neither.
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
                ResultSink sink = (ResultSink) this.second;
                Action action = (Action) this.third;
                if (!atomicBoolean.get()) {
                    try {
                        action.invoke();
                        sink.succeed(null);
                        return;
                    } catch (Throwable th3) {
                        sink.fail(th3);
                        return;
                    }
                }
                return;
            }
            case 14:
                MediaSourceEventListener.EventDispatcher.e(
                        (MediaSourceEventListener.EventDispatcher) this.first,
                        (MediaSourceEventListener) this.second,
                        (MediaLoadData) this.third);
                return;
            case 15: {
                // Blocks on the runner's future, keeping true when the wait is interrupted or the
                // work threw.
                WorkProcessor processor = (WorkProcessor) this.first;
                FutureHolder holder = (FutureHolder) this.second;
                WorkRunner runner = (WorkRunner) this.third;
                try {
                    futureResult = (Boolean) holder.future.get();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                // The runner is unregistered only if it is still the one stored under its spec id,
                // so a newer runner under the same id stays registered. Every listener is then
                // told the result while the processor lock is still held.
                synchronized (processor.lock) {
                    WorkId workId = WorkIds.idOf(runner.spec);
                    String workSpecId = workId.workSpecId;
                    if (processor.getRunner(workSpecId) == runner) {
                        processor.removeRunner(workSpecId);
                    }
                    Logger.get().getClass();
                    ArrayList listeners = processor.listeners;
                    int size = listeners.size();
                    while (i < size) {
                        Object listener = listeners.get(i);
                        i++;
                        ((WorkExecutionListener) listener).onExecuted(workId, futureResult);
                    }
                }
                return;
            }
            case 16:
                ServerSideAdInsertionMediaSource.a(
                        (ServerSideAdInsertionMediaSource) this.first,
                        (AdPlaybackStates) this.second,
                        (Timeline) this.third);
                return;
            case 17: {
                // A response code other than 0 shows an error toast, and an empty purchase list
                // shows that none were found.
                BillingResult billingResult = (BillingResult) this.first;
                List list = (List) this.second;
                SubscriptionActivity subscriptionActivity = (SubscriptionActivity) this.third;
                if (billingResult.getResponseCode() == 0) {
                    if (list.isEmpty()) {
                        Toast.makeText(subscriptionActivity, "No previous purchases found", 0).show();
                    } else {
                        int found = 0;
                        for (Purchase purchase : (List<Purchase>) list) {
                            // Purchases in state 1 count as active. Unacknowledged ones are
                            // acknowledged when a billing client exists, while acknowledged ones
                            // set premium, show the premium message and finish the activity. If no
                            // purchase is in state 1, a toast reports no active subscriptions.
                            if (purchase.getPurchaseState() == 1) {
                                if (!purchase.isAcknowledged()) {
                                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                    acknowledgeParams.getClass();
                                    BillingClient billingClient = subscriptionActivity.billingClient;
                                    if (billingClient != null) {
                                        billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgeListener(subscriptionActivity, purchase, 0));
                                    }
                                } else {
                                    Prefs prefs = subscriptionActivity.prefs;
                                    if (prefs != null) {
                                        prefs.setPremium(1);
                                    }
                                    Toast.makeText(subscriptionActivity, subscriptionActivity.getResources().getString(R.string.premium_user), 0).show();
                                    subscriptionActivity.finish();
                                }
                                found = 1;
                            }
                        }
                        if (found == 0) {
                            Toast.makeText(subscriptionActivity, "No active subscriptions found", 0).show();
                        }
                    }
                } else {
                    Toast.makeText(subscriptionActivity, "Error restoring purchases. Please try again later.", 0).show();
                }
                return;
            }
            case 18:
                Util.e((PlayerHost) this.first, (CallbackTracker) this.second, (PlayerCallback) this.third);
                return;
            case 19:
                Util.c((CallbackTracker) this.first, (Runnable) this.third, this.second);
                return;
            case 20:
                VideoRendererEventListener.EventDispatcher.i(
                        (VideoRendererEventListener.EventDispatcher) this.first,
                        (Format) this.second,
                        (DecoderReuseEvaluation) this.third);
                return;
            case 21: {
                // Starts the work through the holder's processor, which must be a WorkProcessor.
                ProcessorHolder processorHolder = (ProcessorHolder) this.first;
                StartToken token = (StartToken) this.second;
                RuntimeExtras extras = (RuntimeExtras) this.third;
                ((WorkProcessor) processorHolder.processor).startWork(token, extras);
                return;
            }
            default: {
                // Like case 13, but the producer's value is passed to succeed; a set flag leaves
                // the sink untouched.
                AtomicBoolean atomicBoolean2 = (AtomicBoolean) this.first;
                ResultSink sink2 = (ResultSink) this.second;
                Producer producer = (Producer) this.third;
                if (!atomicBoolean2.get()) {
                    try {
                        sink2.succeed(producer.invoke());
                        return;
                    } catch (Throwable th4) {
                        sink2.fail(th4);
                        return;
                    }
                }
                return;
            }
        }
    }
}
