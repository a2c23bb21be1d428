/*
 * Dispatches one of many unrelated small jobs on a single target object, chosen by an integer task
 * type fixed at construction. run() switches on that type, casts target to the type its case
 * expects and performs one step, so a type and target mismatch shows up as a ClassCastException
 * only when the job runs. Case 13 drives the invalidation tracker through readInvalidatedTables
 * inside a write transaction. Case 2 reposts the same instance each animation frame until the
 * scroll stops, and case 0 blocks its thread draining a reference queue. Any type outside 0 to 28
 * falls to the default name-resolution retry.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;
import android.opengl.EGL14;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch case in run(): values 0 to 28 have their own case, and anything else
     * takes the default branch.
     */
    public final int taskType;
    /**
     * The object the chosen case works on; its runtime class must match the cast in that case.
     */
    public final Object target;

    public TaskRunnable(Object obj, int i) {
        this.taskType = i;
        this.target = obj;
    }

    /**
     * Collects the ids from every log row flagged invalidated = 1 and builds the result from them.
     * When that result is non-empty, it runs the tracker's callback before returning, and a
     * missing callback at that point is an illegal-state error. Case 13 calls this inside the
     * write transaction it opens.
     */
    public IntList readInvalidatedTables() throws IOException {
        InvalidationTrackerHolder tracker = (InvalidationTrackerHolder) this.target;
        IntList intList = new IntList();
        // Only column 0 of each row is read, and try-with-resources closes the cursor even if
        // reading fails.
        try (Cursor query = tracker.database.query(
                new RoomSqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 2))) {
            while (query.moveToNext()) {
                intList.add(query.getInt(0));
            }
        }

        IntList ValueMap = InvalidationUtils.build(intList);
        // An empty result skips the callback entirely, so no callback is needed when nothing was
        // invalidated.
        if (!ValueMap.backing.isEmpty()) {
            if (((InvalidationTrackerHolder) this.target).callback != null) {
                InvalidationCallback statement = ((InvalidationTrackerHolder) this.target).callback;
                if (statement == null) {
                    SwitchFactory.throwIllegalArgument("Required value was null.");
                    return null;
                }
                statement.execute();
            } else {
                SwitchFactory.throwIllegalState("Required value was null.");
                return null;
            }
        }
        return ValueMap;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                ContextHandleHolder holder = (ContextHandleHolder) this.target;
                // Runs until interrupted; an interrupt is re-flagged and ends the thread, so this
                // thread must be dedicated to draining the reference queue.
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued, so cleared references
                            // reach cleanup one at a time.
                            holder.cleanup((CleanupReference) ((ReferenceQueue) holder.referenceQueue).remove());
                        }
                    } catch (InterruptedException unused) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }

            case 1:
                SocketWriterTask writerTask = (SocketWriterTask) this.target;
                // Each of the three steps below has its own try. A failing write still lets the
                // sink and socket close, a failing sink close still lets the socket close, and
                // every failure goes to the reporter.
                ErrorReporter reporter = writerTask.reporter;
                try {
                    // the sink may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    SinkWriter sink = writerTask.sink;
                    if (sink != null) {
                        BufferedSource buffer = writerTask.source;
                        long j = buffer.size;
                        // Writes the whole buffered byte count in one call, and only when there is
                        // something to write.
                        if (j > 0) {
                            sink.write(buffer, j);
                        }
                    }
                } catch (IOException outfi) {
                    reporter.report(outfi);
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    SinkWriter sink2 = writerTask.sink;
                    if (sink2 != null) {
                        sink2.close();
                    }
                } catch (IOException outfi2) {
                    reporter.report(outfi2);
                }
                try {
                    Socket socket = writerTask.socket;
                    if (socket != null) {
                        socket.close();
                        return;
                    }
                    return;
                } catch (IOException outfi3) {
                    reporter.report(outfi3);
                    return;
                }

            case 2:
                ScrollAnimator animator = (ScrollAnimator) this.target;
                ScrollView scrollView = animator.scrollView;
                ScrollFling scrollFling = animator.fling;
                if (animator.running) {
                    // On the first tick the fling clock starts now, with no end time set yet (-1)
                    // and a scale of 0.5.
                    if (animator.first) {
                        animator.first = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollFling.startTime = currentAnimationTimeMillis;
                        scrollFling.endTime = -1;
                        scrollFling.lastTime = currentAnimationTimeMillis;
                        scrollFling.scale = 0.5f;
                    }
                    // Stops once an end time is set and its duration has also passed, or as soon
                    // as the animator is no longer active. Clearing running makes every later tick
                    // return at once.
                    if ((scrollFling.endTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollFling.endTime + scrollFling.duration) || !animator.isActive()) {
                        animator.running = false;
                        return;
                    }
                    // Sends a single ACTION_CANCEL (action 3) event so the view drops any touch
                    // gesture in progress before scrolling is driven from here.
                    if (animator.sendCancel) {
                        animator.sendCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        scrollView.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    // lastTime is 0 only if the fling clock was never started, and a delta
                    // measured from it would be meaningless, so this fails instead.
                    if (scrollFling.lastTime == 0) {
                        ErrorHelper.fail("Cannot compute scroll delta before calling start()");
                        return;
                    }
                    long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                    float fractionAt = scrollFling.fractionAt(currentAnimationTimeMillis2);
                    // The factor 4f - 4f² is 0 at f = 0 and f = 1 and peaks at 1 when f = 0.5.
                    // Example: f = 0.25 gives 0.75, and with 16 ms since the last tick and a
                    // scaleFactor of 2 the delta is 0.75 * 16 * 2 = 24 pixels, truncated toward
                    // zero by the cast.
                    int i = (int) (((((fractionAt * 4.0f) + ((-4.0f * fractionAt) * fractionAt)) * ((float) (currentAnimationTimeMillis2 - scrollFling.lastTime))) * scrollFling.scaleFactor));
                    scrollFling.lastTime = currentAnimationTimeMillis2;
                    animator.listScroller.scrollListBy(i);
                    WeakHashMap propertyAnimators = ViewUtils.propertyAnimators;
                    // Reposts this same runnable for the next frame, so the loop goes on until one
                    // of the stop checks above returns.
                    scrollView.postOnAnimation(this);
                    return;
                }
                return;

            case 3:
                BottomSheetHider hider = (BottomSheetHider) this.target;
                hider.flag = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) hider.owner;
                ViewDragHelper dragHelper = bottomSheetBehavior.viewDragHelper;
                // When a drag helper exists and its f() returns true, the sheet is hidden with the
                // stored state. Otherwise only a behavior in state 2 is moved to the stored state,
                // and any other state is left alone.
                if (dragHelper != null && dragHelper.f()) {
                    hider.hide(hider.state);
                    return;
                } else if (bottomSheetBehavior.state == 2) {
                    bottomSheetBehavior.setStateInternal(hider.state);
                    return;
                } else {
                    return;
                }

            case 4:
                // Only two failures are swallowed, each matched by its exact message: acting after
                // onSaveInstanceState, and a null host callback. Any other exception of either
                // type is rethrown.
                try {
                    FragmentManagerHolder.access$001((FragmentManagerHolder) this.target);
                    return;
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e2) {
                    if (!TextUtils.equals(e2.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                    return;
                }

            case 5:
                ((ReadyCallbackHolder) this.target).callback.onReady();
                return;
            case 6:
                ((DialogHolder) this.target).helper.perform();
                return;
            case 7:
                BaseDialogFragment dialogFragment = (BaseDialogFragment) this.target;
                dialogFragment.mOnDismissListener.onDismiss(dialogFragment.mDialog);
                return;
            case 8:
                ScrollView view = (ScrollView) this.target;
                view.backgroundDrawable = null;
                view.drawableStateChanged();
                return;
            case 9:
                AnimatedVisibility visibility = (AnimatedVisibility) this.target;
                ValueAnimator valueAnimator = visibility.animator;
                int i5 = visibility.state;
                // State 1 has a running animation that is cancelled first, state 2 goes straight
                // to fading, and any other state is left as it is.
                if (i5 != 1) {
                    if (i5 != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                visibility.state = 3;
                // Animates from the current value down to 0 over 500 ms, so an interrupted
                // animation continues from where it stopped; the cast requires a float-valued
                // animator.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;

            case 10:
                ((DisplayTask) this.target).execute();
                return;
            case 11:
                ((ViewHolder) this.target).update(true);
                return;
            case 12:
                InternalSubchannel subchannel = (InternalSubchannel) ((SubchannelHolder) this.target).subchannel;
                // The listener is read before both fields are cleared, so it is still notified
                // after the subchannel drops its transport.
                TransportListener listener = subchannel.listener;
                subchannel.transport = null;
                subchannel.listener = null;
                // The listener gets an UNAVAILABLE status whose description names the address
                // change.
                listener.transportShutdown(
                        Status2.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            case 13:
                Lock lock = ((InvalidationTrackerHolder) this.target).database.closeLock.readLock();
                lock.getClass();
                // The database's close read lock is held for the whole check and read, and the
                // finally block releases it on every path.
                lock.lock();
                Set set;
                try {
                    // Returns early when the tracker cannot initialize, when no refresh is
                    // pending, or when a transaction is already open. The compareAndSet both tests
                    // and clears the pending flag, so only one run consumes a given request.
                    if (!((InvalidationTrackerHolder) this.target).ensureInitialization()
                            || !((InvalidationTrackerHolder) this.target).pendingFlag.compareAndSet(true, false)
                            || ((InvalidationTrackerHolder) this.target).database.getOpenHelper().getWritableDatabase()
                                    .isInTransaction()) {
                        return;
                    }
                    WritableDatabase writableDatabase = ((InvalidationTrackerHolder) this.target).database.getOpenHelper().getWritableDatabase();
                    writableDatabase.beginTransaction();
                    try {
                        // The transaction is marked successful only after the read completes; if
                        // an exception is thrown, endTransaction still runs in finally without
                        // that mark.
                        set = readInvalidatedTables();
                        writableDatabase.setTransactionSuccessful();
                    } catch (IOException e) {
                        // The checked IOException is rethrown unchanged through rethrowUnchecked.
                        throw rethrowUnchecked(e);
                    } finally {
                        writableDatabase.endTransaction();
                    }
                } catch (IllegalStateException e3) {
                    // A closed or failing database is logged and treated as having no invalidated
                    // tables, so no observers are notified.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e3);
                    set = EmptySet.EMPTY;
                } catch (SQLiteException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                    set = EmptySet.EMPTY;
                } finally {
                    lock.unlock();
                }
                if (!set.isEmpty()) {
                    InvalidationTrackerHolder tracker2 = (InvalidationTrackerHolder) this.target;
                    // Observers are notified while the observers lock is held, and that lock is
                    // taken only after the database lock has been released.
                    synchronized (tracker2.observers) {
                        Iterator iterator = tracker2.observers.iterator();
                        while (true) {
                            IteratorHolder entries = (IteratorHolder) iterator;
                            if (!entries.hasNext()) {
                                return;
                            }
                            ((InvalidationObserver) ((Map.Entry) entries.next()).getValue()).onInvalidated(set);
                        }
                    }
                }
                return;
            case 14:
                Object newInstance;
                // The stored value is taken and reset to UNINITIALIZED in one locked step, so two
                // runs cannot take the same value. The notification then happens outside the lock.
                synchronized (((LazyValueHolder) this.target).lock) {
                    newInstance = ((LazyValueHolder) this.target).value;
                    ((LazyValueHolder) this.target).value = LazyValueHolder.UNINITIALIZED;
                }
                ((LazyValueHolder) this.target).notifyValue(newInstance);
                return;
            case 15:
                ((MediaPlayerController) ((ChannelHolder) this.target).channel).onStop();
                return;
            case 16:
                MediaPlayerController mediaController = ((ControllerHolder) this.target).controller;
                // Runs before any resolver state is touched, and refresh is skipped until the
                // resolver has started.
                mediaController.syncContext.ensureCurrent();
                if (mediaController.resolverStarted) {
                    mediaController.resolver.refresh();
                }
                return;
            case 17:
                InternalSubchannel internalSubchannel = ((ChannelOwner) this.target).subchannel;
                Status2 shutdownStatus = MediaPlayerController.SHUTDOWN_STATUS;
                // Shutdown is not done inline; it is queued on the subchannel's own executor with
                // the controller's shared shutdown status.
                internalSubchannel.executor.execute(new ShutdownTask(internalSubchannel, shutdownStatus, 0));
                return;
            case 18:
                LayoutController layoutController = (LayoutController) this.target;
                // Updates the layout now, asks for a new layout pass, and registers a global
                // layout listener to react to that pass.
                layoutController.updateLayout(true);
                layoutController.view.requestLayout();
                layoutController.view.getViewTreeObserver().addOnGlobalLayoutListener(
                        new LayoutListener(layoutController, 3));
                return;
            case 19:
                LayoutController layoutController2 = ((ControllerWrapper) this.target).controller;
                // Acts only while a view is pending, and clearing it first makes a repeated post
                // do nothing. attach runs only if the controller is still attached.
                if (layoutController2.pendingView != null) {
                    layoutController2.pendingView = null;
                    if (layoutController2.isAttached) {
                        layoutController2.attach(layoutController2.pendingState);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                VideoMetadataTask task = (VideoMetadataTask) this.target;
                // A new engine is created for each run and stored on the task; the success path
                // clears it again at the end.
                VideoEngine engine = new VideoEngine(task.config);
                task.engine = engine;
                engine.listener = new FinishCallback(this, 8);
                TaggedHandler handler = task.handler;
                // stays 0 when reading the rotation fails, null when it is absent
                Integer valueOf = 0;
                Size size = null;
                try {
                    MediaMetadataRetriever mediaExtractor = new MediaMetadataRetriever();
                    try {
                        // Each metadata read opens its own retriever on the task's file descriptor
                        // and releases it in finally. A failure to release is only logged, so it
                        // cannot hide a value already read.
                        mediaExtractor.setDataSource((FileDescriptor) handler.target);
                        String extractMetadata = mediaExtractor.extractMetadata(24);
                        if (extractMetadata != null) {
                            valueOf = Integer.valueOf(extractMetadata);
                        } else {
                            valueOf = null;
                        }
                    } finally {
                        try {
                            mediaExtractor.release();
                        } catch (RuntimeException e4) {
                            Log.e("zh1", "Failed to release mediaMetadataRetriever.", e4);
                        }
                    }
                } catch (IllegalArgumentException e4222) {
                    // Any failure while reading the rotation is logged and leaves the rotation at
                    // 0, so processing continues.
                    Log.e("MediaMetadataRetriever", "getVideoRotation IllegalArgumentException", e4222);
                } catch (RuntimeException e5) {
                    Log.e("MediaMetadataRetriever", "getVideoRotation RuntimeException", e5);
                } catch (Exception e6) {
                    Log.e("MediaMetadataRetriever", "getVideoRotation Exception", e6);
                }

                try {
                    MediaMetadataRetriever mediaExtractor2 = new MediaMetadataRetriever();
                    try {
                        mediaExtractor2.setDataSource((FileDescriptor) handler.target);
                        String extractMetadata2 = mediaExtractor2.extractMetadata(18);
                        String extractMetadata3 = mediaExtractor2.extractMetadata(19);
                        if (extractMetadata2 != null && extractMetadata3 != null) {
                            // A Size is built only when both the width and height values are
                            // present; otherwise it stays null.
                            size = new Size(Integer.parseInt(extractMetadata2), Integer.parseInt(extractMetadata3));
                        }
                    } finally {
                        try {
                            mediaExtractor2.release();
                        } catch (RuntimeException e7) {
                            Log.e("zh1", "Failed to release mediaMetadataRetriever.", e7);
                        }
                    }
                } catch (IllegalArgumentException e7222) {
                    Log.e("MediaMetadataRetriever", "getVideoResolution IllegalArgumentException", e7222);
                } catch (RuntimeException e8) {
                    Log.e("MediaMetadataRetriever", "getVideoResolution RuntimeException", e8);
                } catch (Exception e9) {
                    Log.e("MediaMetadataRetriever", "getVideoResolution Exception", e9);
                }

                // A missing resolution, or a rotation entry that is absent, ends the task through
                // fail with an unsupported-file error.
                if (size == null || valueOf == null) {
                    VideoMetadataTask.fail(
                            task,
                            new UnsupportedOperationException(
                                    "File type unsupported, path: " + handler));
                    return;
                }
                if (task.encoder == null) {
                    task.encoder = new VideoEncoder();
                }
                // An output size set by the caller is kept. Otherwise it defaults to the source
                // size, swapped when fromDegrees returns 2 or 4, so a 1920x1080 source becomes
                // 1080x1920.
                if (task.outputSize == null) {
                    int rotation2 = VideoRotation.fromDegrees(valueOf.intValue());
                    task.outputSize = rotation2 == 2 || rotation2 == 4 ? new Size(size.getHeight(), size.getWidth()) : size;
                }
                float scaleValue = task.scale;
                // The scale is clamped to the range 0.125 to 8.0, so 10 becomes 8.0 and 0.05
                // becomes 0.125.
                if (scaleValue < 0.125F) {
                    task.scale = 0.125F;
                } else {
                    if (scaleValue > 8.0F) {
                        task.scale = 8.0F;
                    }
                }

                if (task.context == null) {
                    task.context = EGL14.EGL_NO_CONTEXT;
                }
                int rotation3 = VideoRotation.fromDegrees(valueOf.intValue());
                if (rotation3 != 1 && rotation3 != 2 && rotation3 != 3 && rotation3 != 4) {
                    throw null;
                }

                size.getWidth();
                size.getHeight();
                task.outputSize.getWidth();
                task.outputSize.getHeight();

                try {
                    // A negative bitrate means none was set, and the default is 7.5 times the
                    // output pixel count: 1280x720 gives 1280 * 7.5 * 720 = 6,912,000.
                    if (task.bitrate < 0) {
                        task.bitrate = (int) (task.outputSize.getWidth()
                                * 7.5d
                                * task.outputSize.getHeight());
                    }
                    task.engine.configure(task.handler, task.height, task.outputSize, task.encoder, task.bitrate, VideoRotation.fromDegrees(valueOf.intValue()), size, task.scale, task.codecProfile, task.bitrateMode, task.context);
                } catch (Exception e) {
                    // Codec errors only get a more specific log line; both paths end the task
                    // through fail and return.
                    if (e instanceof MediaCodec.CodecException) {
                        Log.e("zh1", "This devicel cannot codec with that setting. Check width, height, bitrate and video format.", e);
                        VideoMetadataTask.fail(task, e);
                        return;
                    }
                    Log.e("zh1", "Unable to compose the engine", e);
                    VideoMetadataTask.fail(task, e);
                    return;
                }
                // When a request is attached, its message is handed to a UiRunnable that runs on
                // the UI thread of its fragment's activity.
                if (task.permissionRequest != null) {
                    task.engine.getClass();
                    CompletionTarget request = task.permissionRequest;
                    BaseFragment fragment = (HostFragment) request.fragment;
                    Activity activity = fragment.requireActivity();
                    String message = (String) request.message;
                    activity.runOnUiThread(new UiRunnable(29, fragment, message));
                }
                // Reached only when configure succeeds: the task's executor is shut down and the
                // engine reference is dropped.
                task.executor.shutdown();
                task.engine = null;
                return;
            case 21:
                CounterTask counterTask = (CounterTask) this.target;
                long current = counterTask.value;
                // Doubles the value, with max guarding against overflow. For example, 5 becomes
                // 10, but a value above Long.MAX_VALUE / 2 wraps negative when doubled, so max
                // keeps the original.
                long doubled = Math.max(2 * current, current);
                AtomicCounter counter = (AtomicCounter) counterTask.counter;
                // The update and the warning happen only if the counter still holds the value this
                // task captured; if another thread changed it, nothing is done.
                if (counter.value.compareAndSet(current, doubled)) {
                    Logger logger = AtomicCounter.LOGGER;
                    Level level = Level.WARNING;
                    Object[] args = new Object[2];
                    args[0] = counter.name;
                    args[1] = doubled;
                    logger.log(level, "Increased {0} to {1}", args);
                }
                return;
            case 22:
                ErrorReporter clientReporter = (ErrorReporter) this.target;
                // The flush task is queued first; afterwards the pending limit is lifted to
                // Integer.MAX_VALUE and pending work is restarted under the lock.
                clientReporter.executor.execute(clientReporter.flushTask);
                synchronized (((ErrorReporter) this.target).lock) {
                    ErrorReporter clientReporter2 = (ErrorReporter) this.target;
                    clientReporter2.maxPending = Integer.MAX_VALUE;
                    clientReporter2.startPending();
                }
                return;
            case 23:
                ScheduledTask scheduledTask = (ScheduledTask) this.target;
                // pending is cleared before rescheduling, so it no longer refers to this run;
                // rescheduling happens only while the timer is running.
                scheduledTask.pending = null;
                if (scheduledTask.timer.isRunning()) {
                    scheduledTask.schedule();
                    return;
                }
                return;

            case 24:
                ((InvalidationUtils) ((FlushHolder) this.target).flushable).flush();
                return;
            case 25:
                ((Flushable) this.target).flush();
                return;
            case 26:
                ListenerHolder2 listenerHolder = (ListenerHolder2) this.target;
                listenerHolder.registry.unregister(listenerHolder);
                return;
            case 27:
                PlayerCore playerCore = (PlayerCore) this.target;
                // Releases the player only if the core is not already marked as released.
                if (!playerCore.released) {
                    playerCore.player.release();
                    return;
                }
                return;
            case 28:
                ExecutorTask executorTask = ((ExecutorTask) this.target);
                PlayerConfig config = PlayerCore.CONFIG;
                ((PlayerCore) executorTask.owner.core).applyChange(executorTask.change);
                return;
            default:
                ((NameResolverHelper) this.target).retryResolution();
                return;

        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown as it
        // is. The RuntimeException return type only lets callers write throw, so the compiler sees
        // that branch end.
        throw (T) thrown;
    }
}
