/*
 * Runs one of many unrelated deferred actions chosen by an integer tag, each applied to the single
 * payload object given at construction, so one Runnable class can be posted to handlers, executors
 * or frame callbacks for any of them. run() casts the payload to the type its tag expects, then
 * either forwards to one method or carries out a longer routine inline. The longer routines
 * restore a fragment's saved view state, recreate an activity, step every registered spring
 * animation for one frame, load emoji font metadata, or dispatch pause and stop lifecycle events.
 * Both fields are final, so an instance performs the same action on the same object each time it
 * runs. A payload of the wrong type for its tag fails with a ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.local.IndexBackfiller;
import com.google.firebase.firestore.local.LruGarbageCollector;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.installations.FirebaseInstallations;
import com.gartanex.exoplayer.activity.FolderDetailsActivity;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchRunnable implements Runnable {
    /**
     * Selects the action in run(). Values 0 to 28 each have their own case, and any other value
     * falls to the default lifecycle branch.
     */
    public final int tag;
    /**
     * The object the selected action works on. Its expected type depends on tag, and most cases
     * dereference it without a null check.
     */
    public final Object payload;

    /**
     * Argument order is payload first, then tag, the reverse of the field order.
     */
    public SwitchRunnable(Object payload, int tag) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override

    public final void run() {
        int tag = this.tag;
        Object payload = this.payload;
        switch (tag) {
            case 0:
                Fragment fragment = (Fragment) payload;
                ViewLifecycleOwner viewLifecycleOwner = fragment.mViewLifecycleOwner;
                Bundle bundle = fragment.mSavedViewRegistryState;
                // Restores the view lifecycle owner's saved-state registry from the bundle kept on
                // the fragment.
                viewLifecycleOwner.savedStateRegistryController.performRestore(bundle);
                // The bundle is cleared after use, so a later run cannot restore the same state
                // again.
                fragment.mSavedViewRegistryState = null;
                return;
            case 1:
                Activity activity = (Activity) payload;
                // Nothing happens for an activity that is already finishing.
                if (!activity.isFinishing()) {
                    Handler handler = ActivityRecreator.handler;
                    Method method = ActivityRecreator.restartMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 28 the platform recreate() is used directly, so the reflective path
                    // below is only tried on older releases.
                    if (sdk >= 28) {
                        activity.recreate();
                        return;
                    }
                    // API 26 and 27 need the reflected relaunch method, and without it the code
                    // falls back to recreate().
                    if ((sdk == 26 || sdk == 27) && method == null) {
                        activity.recreate();
                        return;
                    }
                    // If neither reflected activity-thread reference is available, the internal
                    // records cannot be reached, so recreate() is used.
                    if (ActivityRecreator.activityThread == null && ActivityRecreator.activityThreadHandle == null) {
                        activity.recreate();
                        return;
                    }
                    try {
                        // The token and the record are looked up per activity. A missing value in
                        // either map means the reflective route cannot go on.
                        Object token = ActivityRecreator.activityTokens.get(activity);
                        if (token == null) {
                            activity.recreate();
                            return;
                        }
                        Object record = ActivityRecreator.activityRecords.get(activity);
                        if (record == null) {
                            activity.recreate();
                            return;
                        }
                        Application application = activity.getApplication();
                        RecreatorCallbacks recreatorCallbacks = new RecreatorCallbacks(activity);
                        // The callbacks are registered before the relaunch starts, and a tag-1
                        // task carrying them and the token is posted to the handler.
                        application.registerActivityLifecycleCallbacks(recreatorCallbacks);
                        handler.post(new SubchannelHolder(1, recreatorCallbacks, token, false));
                        // On API 26 and 27 the activity is relaunched through the reflected method
                        boolean relaunch = sdk == 26 || sdk == 27;
                        try {
                            if (relaunch) {
                                Boolean bool = Boolean.FALSE;
                                // The reflected method gets nine positional arguments: the record
                                // as receiver, then the token, two nulls, a zero int, false, two
                                // more nulls and two more false flags.
                                method.invoke(record, token, null, null, 0, bool, null, null, bool, bool);
                            } else {
                                activity.recreate();
                            }
                        } catch (Throwable failure) {
                            // On failure the tag-2 task carrying the application and the callbacks
                            // is still posted. The error is then rethrown to the outer catch,
                            // which falls back to recreate().
                            handler.post(new SubchannelHolder(2, application, recreatorCallbacks, false));
                            throw failure;
                        }
                        // The same tag-2 task is posted after success, so it runs whichever way
                        // the relaunch ends.
                        handler.post(new SubchannelHolder(2, application, recreatorCallbacks, false));
                        return;
                    } catch (Throwable ignored) {
                        // Any failure in the reflective path, including a failed map lookup, ends
                        // in a plain recreate().
                        activity.recreate();
                        return;
                    }
                }
                return;
            case 2:
                ((ListenerRegistration) payload).remove();
                return;
            case 3:
                // The payload's host holds the animation handler whose callback list is stepped.
                // Each entry is a spring animation, or null once it has finished.
                AnimationHandler animationHandler = (AnimationHandler) ((AnimationHandler) payload).host.handler;
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList callbacks = animationHandler.callbacks;
                // A start time later than this moment means the animation is still delayed, so it
                // is skipped for this frame.
                long frameTime = SystemClock.uptimeMillis();
                for (int index = 0; index < callbacks.size(); index++) {
                    SpringAnimation springAnimation = (SpringAnimation) callbacks.get(index);
                    if (springAnimation != null) {
                        StartTimeMap startTimeMap = animationHandler.startTimes;
                        Long startTime = (Long) startTimeMap.get(springAnimation);
                        // An animation with no start time, or one whose start time has passed, is
                        // stepped now. Its entry is removed so it is not checked again.
                        if (startTime == null || startTime.longValue() < frameTime) {
                            if (startTime != null) {
                                startTimeMap.remove(springAnimation);
                            }
                            long lastUpdateTime = springAnimation.lastUpdateTime;
                            // A zero lastUpdateTime marks the first frame: the clock is recorded
                            // and the current value is applied without stepping the spring.
                            if (lastUpdateTime == 0) {
                                springAnimation.lastUpdateTime = uptimeMillis;
                                springAnimation.setPosition(springAnimation.value);
                            } else {
                                springAnimation.lastUpdateTime = uptimeMillis;
                                // Elapsed time is divided by the global duration scale. For
                                // example, 32 ms at scale 2.0 steps the spring by 16 ms, while a
                                // scale of zero uses Integer.MAX_VALUE milliseconds as the step.
                                long deltaTime = uptimeMillis - lastUpdateTime;
                                float scale = SpringAnimation.getInstance().scale;
                                if (scale != 0.0f) {
                                    deltaTime = (long) (deltaTime / scale);
                                } else {
                                    deltaTime = 2147483647L;
                                }
                                boolean finished = springAnimation.started;
                                float pendingTarget = springAnimation.pendingTarget;
                                // When the started flag is set, the animation jumps straight to
                                // its final position, applying any pending target first, and is
                                // treated as finished.
                                if (finished) {
                                    // Float.MAX_VALUE in pendingTarget means there is no pending
                                    // target.
                                    if (pendingTarget != Float.MAX_VALUE) {
                                        springAnimation.spring.finalPosition = pendingTarget;
                                        springAnimation.pendingTarget = Float.MAX_VALUE;
                                    }
                                    springAnimation.value = (float) springAnimation.spring.finalPosition;
                                    springAnimation.velocity = 0.0f;
                                    springAnimation.started = false;
                                    finished = true;
                                } else {
                                    if (pendingTarget != Float.MAX_VALUE) {
                                        // Advance half the frame towards the old target, then switch to the pending one
                                        long halfTime = deltaTime / 2L;
                                        DynamicState halfState = springAnimation.spring.updateState(springAnimation.value, springAnimation.velocity, halfTime);
                                        SpringForce spring = springAnimation.spring;
                                        spring.finalPosition = springAnimation.pendingTarget;
                                        springAnimation.pendingTarget = Float.MAX_VALUE;
                                        DynamicState updateState = spring.updateState(halfState.value, halfState.velocity, halfTime);
                                        springAnimation.value = updateState.value;
                                        springAnimation.velocity = updateState.velocity;
                                    } else {
                                        // With no pending target, the whole elapsed time is
                                        // applied in one spring step.
                                        DynamicState updateState = springAnimation.spring.updateState(springAnimation.value, springAnimation.velocity, deltaTime);
                                        springAnimation.value = updateState.value;
                                        springAnimation.velocity = updateState.velocity;
                                    }
                                    // Infinite values are clamped to plus or minus Float.MAX_VALUE
                                    // before the settle test and setPosition.
                                    float position = springAnimation.value = Math.min(Math.max(springAnimation.value, -Float.MAX_VALUE), Float.MAX_VALUE);
                                    float velocity = springAnimation.velocity;
                                    SpringForce springForce = springAnimation.spring;
                                    springForce.getClass();
                                    // The animation settles only when both its speed and its
                                    // distance to the final position are under their thresholds.
                                    // It then snaps to the final position with zero velocity.
                                    if (Math.abs(velocity) < springForce.velocityThreshold && Math.abs(position - ((float) springForce.finalPosition)) < springForce.valueThreshold) {
                                        springAnimation.value = (float) springAnimation.spring.finalPosition;
                                        springAnimation.velocity = 0.0f;
                                        finished = true;
                                    } else {
                                        finished = false;
                                    }
                                }
                                // The value is clamped again before it is applied, which also
                                // covers the started-flag branch.
                                springAnimation.setPosition(springAnimation.value = Math.max(Math.min(springAnimation.value, Float.MAX_VALUE), -Float.MAX_VALUE));
                                if (finished) {
                                    ArrayList endListeners = springAnimation.endListeners;
                                    // Ending unregisters the animation from the shared handler.
                                    // Its start time is dropped and its callback slot is set to
                                    // null rather than removed, so indexes in the outer loop stay
                                    // valid, and needsCleanup asks for the slot to be removed
                                    // later.
                                    springAnimation.isRunning = false;
                                    AnimationHandler sharedHandler = SpringAnimation.getInstance();
                                    sharedHandler.startTimes.remove(springAnimation);
                                    ArrayList sharedCallbacks = sharedHandler.callbacks;
                                    int indexOf = sharedCallbacks.indexOf(springAnimation);
                                    if (indexOf >= 0) {
                                        sharedCallbacks.set(indexOf, null);
                                        sharedHandler.needsCleanup = true;
                                    }
                                    // Resetting lastUpdateTime to zero makes a restarted animation
                                    // take the first-frame path again.
                                    springAnimation.lastUpdateTime = 0L;
                                    springAnimation.isEnding = false;
                                    // Every non-null listener is told of the end; then the
                                    // null-pruning loop below runs.
                                    for (int listenerIndex = 0; listenerIndex < endListeners.size(); listenerIndex++) {
                                        if (endListeners.get(listenerIndex) != null) {
                                            endListeners.get(listenerIndex).getClass();
                                            ListenerNotifier.notifyEnd();
                                        }
                                    }
                                    // Null listeners are pruned from the end of the list, so each
                                    // removal does not shift indexes still to be visited.
                                    for (int listenerIndex = endListeners.size() - 1; listenerIndex >= 0; listenerIndex--) {
                                        if (endListeners.get(listenerIndex) == null) {
                                            endListeners.remove(listenerIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Null slots left by finished animations are removed after the loop, in reverse
                // order for the same index reason.
                if (animationHandler.needsCleanup) {
                    for (int callbackIndex = callbacks.size() - 1; callbackIndex >= 0; callbackIndex--) {
                        if (callbacks.get(callbackIndex) == null) {
                            callbacks.remove(callbackIndex);
                        }
                    }
                    // When no callbacks remain on API 33 and above, the duration-scale listener is
                    // unregistered from ValueAnimator and its reference cleared.
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        PermissionRequest permissionRequest = animationHandler.durationScale;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) permissionRequest.listener);
                        permissionRequest.listener = null;
                    }
                    animationHandler.needsCleanup = false;
                }
                // While any animation remains, a new frame callback wrapping the handler's frame
                // runnable is posted to the Choreographer. The stepping therefore repeats once per
                // frame until the list is empty.
                if (callbacks.size() > 0) {
                    FrameClock frameClock = animationHandler.frameClock;
                    SwitchRunnable frameCallback = animationHandler.frameCallback;
                    ((Choreographer) frameClock.choreographer).postFrameCallback(new AnimationFrameCallback(frameCallback));
                    return;
                }
                return;
            case 4:
                AsyncQueue.f((Throwable) payload);
                return;
            case 5:
                AsyncQueue.DelayedTask.a((AsyncQueue.DelayedTask) payload);
                return;
            case 6:
                SessionCallbacks sessionCallbacks = (SessionCallbacks) payload;
                SessionAvailabilityListener sessionListener = sessionCallbacks.sessionListener;
                if (sessionListener != null) {
                    CastSessionState castSessionState = (CastSessionState) sessionListener.state;
                    // The listener is released only when its state is neither starting nor ended.
                    // pendingTask is cleared in every case, including when there is no listener.
                    if (!castSessionState.isStarting && !castSessionState.isEnded) {
                        sessionListener.release();
                    }
                }
                sessionCallbacks.pendingTask = null;
                return;
            case 7:
                ((CarouselLayoutManager) payload).o0();
                return;
            case 8:
                ((MenuHostActivity) payload).invalidateMenu();
                return;
            case 9:
                RunnableHolder runnableHolder = (RunnableHolder) payload;
                Runnable runnable = runnableHolder.runnable;
                // The stored runnable runs at most once per assignment, because it is cleared
                // after it returns. A null runnable makes this case do nothing.
                if (runnable != null) {
                    runnable.run();
                    runnableHolder.runnable = null;
                    return;
                }
                return;
            case 10:
                TaskHelper.start((TaskHelper) payload);
                return;
            case 11:
                DefaultAnalyticsCollector.j0((DefaultAnalyticsCollector) payload);
                return;
            case 12:
                ItemNotifier.notifyItems(4, (ArrayList) payload);
                return;
            case 13:
                DefaultTimeBar.b((DefaultTimeBar) payload);
                return;
            case 14:
                DownloadHelper.g((DownloadHelper) payload);
                return;
            case 15:
                ((PlayerController) payload).updatePlaylistButtons();
                return;
            case 16:
                FirebaseInstallations.d((FirebaseInstallations) payload);
                return;
            case 17:
                FolderDetailsActivity folderDetailsActivity = (FolderDetailsActivity) payload;
                ArrayList displayItems = folderDetailsActivity.displayItems;
                // Refills the displayed list from the full item list, then redraws the adapter. A
                // missing list or adapter raises the Kotlin uninitialized-property exception that
                // names it.
                if (displayItems != null) {
                    displayItems.clear();
                    // The list is read again after clearing, and both reads must be non-null for
                    // the refill to go on.
                    ArrayList currentItems = folderDetailsActivity.displayItems;
                    if (currentItems != null) {
                        currentItems.addAll(folderDetailsActivity.allItems);
                        androidx.recyclerview.widget.c adapter = folderDetailsActivity.folderDetailsAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("folderDetailsAdapter");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("displayItems");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("displayItems");
                throw null;
            case 18:
                FontRequestLoader fontRequestLoader = (FontRequestLoader) payload;
                synchronized (fontRequestLoader.lock) {
                    // A null init callback means no one is waiting for a result, so no font fetch
                    // is started.
                    if (fontRequestLoader.initCallback == null) {
                        return;
                    }
                }
                try {
                    FontInfo fontInfo = fontRequestLoader.fetchFonts();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontRequestLoader.lock) {
                        }
                    }
                    // Any result code other than 0 becomes an exception, which the outer catch
                    // reports to the callback.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    ContextHandleHolder contextHandleHolder;
                    try {
                        int traceId = TraceIds.traceId;
                        // The trace sections are nested: the inner ones close right after typeface
                        // creation and metadata parsing, and this outer one closes in the outer
                        // finally. Each begin therefore has a matching end even when a step
                        // throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        MetadataSource metadataSource = fontRequestLoader.metadataSource;
                        Context context = fontRequestLoader.context;
                        metadataSource.getClass();
                        FontInfo[] fonts = {fontInfo};
                        Trace.beginSection(TraceUtil.sectionName("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = CollectionUtils.mapFile(fontRequestLoader.context, fontInfo.uri);
                        // Both the mapped font file and the typeface are required, and a missing
                        // one fails the load.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            contextHandleHolder = new ContextHandleHolder(typeface, MetadataLoaderCallback.readMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        int traceId = TraceIds.traceId;
                        Trace.endSection();
                    }
                    // The callback is read again under the lock and null-checked before use.
                    // complete() runs afterwards whether or not a callback is still set.
                    synchronized (fontRequestLoader.lock) {
                        MetadataLoaderCallback initCallback = fontRequestLoader.initCallback;
                        if (initCallback != null) {
                            initCallback.onLoaded(contextHandleHolder);
                        }
                    }
                    fontRequestLoader.complete();
                    return;
                } catch (Throwable failure) {
                    synchronized (fontRequestLoader.lock) {
                        MetadataLoaderCallback initCallback = fontRequestLoader.initCallback;
                        if (initCallback != null) {
                            initCallback.onFailed(failure);
                        }
                    }
                    fontRequestLoader.complete();
                    return;
                }
            case 19:
                ((TaskRunner) payload).runPending();
                return;
            case 20:
                ((HlsSampleStreamWrapper.Callback) payload).onPrepared();
                return;
            case 21:
                IndexBackfiller.Scheduler.a((IndexBackfiller.Scheduler) payload);
                return;
            case 22:
                ResultCallback resultCallback = (ResultCallback) payload;
                // A null callback is tolerated; otherwise it receives a null result.
                if (resultCallback != null) {
                    resultCallback.onResult(null);
                    return;
                }
                return;
            case 23:
                StreamHelper.closeStream((ByteArrayInputStream) payload);
                return;
            case 24:
                ((Releasable) payload).release();
                return;
            case 25:
                LruGarbageCollector.GCScheduler.a((LruGarbageCollector.GCScheduler) payload);
                return;
            case 26:
                MaterialButton.a((MaterialButton) payload);
                return;
            case 27:
                ((Selector) payload).selectedIndex = -1;
                return;
            case 28:
                ((ScheduledTask) payload).execute();
                return;
            default:
                // Every tag outside 0 to 28 lands here. A zero resumed count marks the tracker
                // paused and dispatches ON_PAUSE. Then, if the started count is zero and the
                // tracker is paused, ON_STOP follows and the stopped flag is set. Checking the
                // paused flag, rather than the resumed count, also lets a tracker paused by an
                // earlier run be stopped.
                LifecycleTracker lifecycleTracker = (LifecycleTracker) payload;
                LifecycleRegistry lifecycleRegistry = lifecycleTracker.registry;
                int resumedCount = lifecycleTracker.resumedCount;
                if (resumedCount == 0) {
                    lifecycleTracker.paused = true;
                    lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleTracker.startedCount == 0 && lifecycleTracker.paused) {
                    lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    lifecycleTracker.stopped = true;
                    return;
                }
                return;
        }
    }
}
