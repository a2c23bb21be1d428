/*
 * Runs one of many small tasks chosen by an integer taskType. Each case casts target and payload
 * to the types it expects, so a mismatched triple fails with ClassCastException. The cases cover a
 * batching task worker, subchannel reconnection and address updates, DNS name resolution,
 * delivering a future's outcome to a callback, and forwarding stream and call events to delegates.
 * Others handle list-diff dispatch, Android receiver and lifecycle cleanup, stopping an activity
 * by reflection and opening a menu popup. The default branch handles a failed name resolution.
 */
package unnamed;

import android.app.Application;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SubchannelHolder implements Runnable {
    /**
     * Selects the branch in run and in toString; values 0 through 28 have their own cases, and any
     * other value takes the default branch.
     */
    public final int taskType;
    public final Object target;
    /**
     * Not final because case 28 replaces it with each task it polls from the dispatcher.
     */
    public Object payload;


    public SubchannelHolder(final int taskType, final Object target, final Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }


    /**
     * The boolean is never read; this overload takes payload before target, the reverse of the
     * first constructor.
     */
    public SubchannelHolder(final int taskType, final Object payload, final Object target, final boolean unused) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }


    /**
     * Builds the DNS resolution task run by case 22; the check ensures the payload listener is
     * never null.
     */
    public SubchannelHolder(final DnsResolver resolver, final NameResolverListener listener) {
        this.taskType = 22;
        this.target = resolver;
        Preconditions.checkNotNull(listener, "savedListener");
        this.payload = listener;
    }


    @Override
    public void run() {
        switch (this.taskType) {
            case 28: {
                // Counts the tasks run on this pass; it is never reset, so once it reaches 16 the
                // yield check repeats after every later task.
                int processed = 0;
                try {
                    while (true) {
                        // A task that throws is reported and the loop goes on, so one failing task
                        // does not stop the worker.
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable ex) {
                            NameResolverListener.handleUncaught(EmptyContext.INSTANCE, ex);
                        }
                        // A null result means the queue is empty, and the worker ends without
                        // being dispatched again.
                        final Runnable runnable = ((BoundedDispatcher) this.target).pollTask();
                        if (runnable == null) {
                            return;
                        }
                        this.payload = runnable;
                        // After a batch of tasks, give other work a chance by re-dispatching this worker
                        if (++processed >= 16) {
                            final BoundedDispatcher dispatcher = (BoundedDispatcher) this.target;
                            // When dispatch is needed, this same holder is resubmitted with the
                            // polled task already in payload, and the current thread returns;
                            // otherwise the loop keeps running here.
                            if (DispatchSupport.isDispatchNeeded(dispatcher.dispatcher, dispatcher)) {
                                DispatchSupport.dispatch(dispatcher.dispatcher, dispatcher, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable ex) {
                    // Only throwables that escape the inner handler reach this point; the
                    // running-worker count is decremented under workerLock, then the throwable is
                    // rethrown.
                    final BoundedDispatcher dispatcher = (BoundedDispatcher) this.target;
                    synchronized (dispatcher.workerLock) {
                        BoundedDispatcher.runningWorkers.decrementAndGet(dispatcher);
                    }
                    throw ex;
                }
            }
            case 27: {
                // Does nothing once the subchannel is SHUTDOWN; otherwise the listener's transport
                // is matched against the subchannel's active and pending transports.
                if (((TransportSubchannel) ((TransportListener) this.target).subchannel).stateInfo.state != ConnectionState.SHUTDOWN) {
                    final ManagedTransport active = ((TransportSubchannel) ((TransportListener) this.target).subchannel).activeTransport;
                    final TransportListener listener = (TransportListener) this.target;
                    final ManagedTransport transport = (ManagedTransport) listener.transport;
                    final TransportSubchannel subchannel = (TransportSubchannel) listener.subchannel;
                    // Losing the active transport drops the subchannel to IDLE with its address
                    // cursor back at the start.
                    if (active == transport) {
                        subchannel.activeTransport = null;
                        subchannel.addressCursor.reset();
                        TransportSubchannel.gotoNonErrorState(subchannel, ConnectionState.IDLE);
                    } else if (subchannel.pendingTransport == transport) {
                        final boolean connecting = subchannel.stateInfo.state == ConnectionState.CONNECTING;
                        // A pending transport can only fail while CONNECTING; any other state
                        // throws with the actual state in the message.
                        Preconditions.checkStateFormatted(subchannel.stateInfo.state, "Expected state is CONNECTING, actual state is %s", connecting);
                        final AddressCursor cursor = subchannel.addressCursor;
                        final AddressGroup group = (AddressGroup) cursor.groups.get(cursor.groupIndex);
                        // Advances to the next address and rolls into the next group when this one
                        // is used up; with group sizes [2,1], cursor (0,1) becomes (1,0), and
                        // (1,0) becomes (2,0).
                        if (++cursor.addressIndex >= group.addresses.size()) {
                            cursor.groupIndex++;
                            cursor.addressIndex = 0;
                        }
                        final AddressCursor moved = subchannel.addressCursor;
                        // While a group remains the next address is tried at once; past the last
                        // group every address has failed, so the subchannel enters
                        // TRANSIENT_FAILURE and schedules a reconnect.
                        if (moved.groupIndex < moved.groups.size()) {
                            TransportSubchannel.startNewTransport(subchannel);
                        } else {
                            subchannel.pendingTransport = null;
                            subchannel.addressCursor.reset();
                            final Status2 status = (Status2) this.payload;
                            subchannel.syncContext.assertInContext();
                            Preconditions.checkArgument(!status.isOk(), "The error status must not be OK");
                            subchannel.gotoState(new StateInfo(ConnectionState.TRANSIENT_FAILURE, status));
                            // The backoff policy is created on the first full failure and then
                            // kept for later attempts.
                            if (subchannel.backoff == null) {
                                subchannel.backoffProvider.getClass();
                                subchannel.backoff = BackoffPolicies.create();
                            }
                            final Object[] args = new Object[2];
                            // Subtracts the time already spent connecting; a 1 s backoff after 300
                            // ms of connecting waits 700000000 ns.
                            final long delayNanos = subchannel.backoff.nextBackoffNanos() - subchannel.connectingTimer.elapsedNanos();
                            args[0] = TransportSubchannel.describeStatus(status);
                            args[1] = delayNanos;
                            subchannel.channelLogger.log(2, "TRANSIENT_FAILURE ({0}). Will reconnect after {1} ns", args);
                            // Only one reconnect task may be outstanding; scheduling a second
                            // fails this check.
                            Preconditions.checkState(subchannel.reconnectTask == null, "previous reconnectTask is not done");
                            subchannel.reconnectTask = subchannel.syncContext.schedule(new SubchannelRunnable(subchannel, 0), delayNanos, TimeUnit.NANOSECONDS, subchannel.scheduledExecutor);
                        }
                    }
                }
                return;
            }
            case 26: {
                final TransportSubchannel subchannel = (TransportSubchannel) this.target;
                final AddressCursor cursor = subchannel.addressCursor;
                // Remembers the address the cursor points at before the group list is replaced and
                // the cursor reset.
                final SocketAddress address = (SocketAddress) ((AddressGroup) cursor.groups.get(cursor.groupIndex)).addresses.get(cursor.addressIndex);
                final AddressCursor updated = subchannel.addressCursor;
                updated.groups = (List) this.payload;
                updated.reset();
                subchannel.addressGroups = (List) this.payload;
                ManagedTransport savedTransport = null;
                final ConnectionState state = subchannel.stateInfo.state;
                // Only a READY or CONNECTING subchannel holds a transport bound to an address that
                // may have vanished.
                if (state == ConnectionState.READY || subchannel.stateInfo.state == ConnectionState.CONNECTING) {
                    final AddressCursor current = subchannel.addressCursor;
                    boolean stillPresent = false;
                    // Searches the new groups for the remembered address and moves the cursor onto
                    // it; an address at index 1 of group 2 gives groupIndex 2, addressIndex 1.
                    for (int i = 0; i < current.groups.size(); i++) {
                        final int indexOf = ((AddressGroup) current.groups.get(i)).addresses.indexOf(address);
                        if (indexOf != -1) {
                            current.groupIndex = i;
                            current.addressIndex = indexOf;
                            stillPresent = true;
                            break;
                        }
                    }
                    if (!stillPresent) {
                        // A READY transport is not closed at once: it is detached, the subchannel
                        // goes IDLE, and the transport is saved for the delayed shutdown below.
                        if (subchannel.stateInfo.state == ConnectionState.READY) {
                            savedTransport = subchannel.activeTransport;
                            subchannel.activeTransport = null;
                            subchannel.addressCursor.reset();
                            TransportSubchannel.gotoNonErrorState(subchannel, ConnectionState.IDLE);
                        } else {
                            // A connection attempt to a removed address is abandoned and restarted
                            // from the first new address.
                            subchannel.pendingTransport.shutdown(Status2.UNAVAILABLE.withDescription("InternalSubchannel closed pending transport due to address change"));
                            subchannel.pendingTransport = null;
                            subchannel.addressCursor.reset();
                            TransportSubchannel.startNewTransport(subchannel);
                        }
                    }
                }
                if (savedTransport != null) {
                    // Any earlier transport still waiting for delayed shutdown is closed now and
                    // its timer cancelled, so at most one transport waits at a time.
                    if (subchannel.shutdownTimer != null) {
                        subchannel.pendingShutdownTransport.shutdown(Status2.UNAVAILABLE.withDescription("InternalSubchannel closed transport early due to address change"));
                        subchannel.shutdownTimer.cancel();
                        subchannel.shutdownTimer = null;
                        subchannel.pendingShutdownTransport = null;
                    }
                    subchannel.pendingShutdownTransport = savedTransport;
                    // Schedules the TaggedRunnable 5 seconds later and keeps its handle in
                    // shutdownTimer, so a later address change can cancel it.
                    subchannel.shutdownTimer = subchannel.syncContext.schedule(new TaggedRunnable(this, 12), 5L, TimeUnit.SECONDS, subchannel.scheduledExecutor);
                }
                return;
            }
            case 25: {
                final WorkerFactory factory = (WorkerFactory) this.target;
                // With preventNetwork set, this thread's StrictMode policy kills the process on
                // any network access made from it.
                if (factory.preventNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath()
                            .build());
                }
                // A throwable from the task is swallowed after optional logging, so it never
                // propagates out of run.
                try {
                    ((Runnable) this.payload).run();
                } catch (Throwable t) {
                    // The handler is only null-checked; the throwable is logged at error priority
                    // (6) when the tag allows that level.
                    factory.throwableHandler.getClass();
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                    }
                }
                return;
            }
            case 24: {
                final FutureCallbackAdapter callback = (FutureCallbackAdapter) this.target;
                final ObservableFuture future = (ObservableFuture) this.payload;
                Throwable failure = null;
                // Fast path: a ResultFuture that already holds a FailedResult reports its
                // exception without calling getDone.
                if (future instanceof FailureAccessFuture) {
                    final FailureAccessFuture accessible = (FailureAccessFuture) future;
                    if (accessible instanceof ResultFuture) {
                        final Object value = ((ResultFuture) accessible).value;
                        if (value instanceof FailedResult) {
                            failure = ((FailedResult) value).exception;
                        }
                    }
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                final Object result;
                try {
                    // An ExecutionException is unwrapped, so the callback sees the task's own
                    // cause rather than the wrapper.
                    result = FutureHelpers.getDone(future);
                } catch (ExecutionException ex) {
                    callback.onFailure(ex.getCause());
                    return;
                } catch (RuntimeException | Error ex) {
                    callback.onFailure(ex);
                    return;
                }
                callback.onSuccess(result);
                return;
            }
            case 23: {
                final StartupTracker tracker = StartupTracker.getInstance();
                tracker.getClass();
                // Must run on the main thread; marks the first frame as drawn, then detaches the
                // payload draw listener and drops the queued callbacks.
                MainThread.assertMainThread();
                tracker.firstDrawn.set(true);
                ((FirstDrawListener) this.target).state.done = true;
                final View view = ((FirstDrawListener) this.target).view;
                final FirstDrawListener listener = (FirstDrawListener) this.payload;
                view.getViewTreeObserver().removeOnDrawListener(listener);
                ((FirstDrawListener) this.target).state.pendingCallbacks.clear();
                return;
            }
            case 22: {
                final DnsResolver clientTransportFactory = (DnsResolver) this.target;
                final NameResolverListener listener = (NameResolverListener) this.payload;
                final String host = clientTransportFactory.host;
                final SyncExecutor executor = clientTransportFactory.executor;
                final Logger logger = DnsResolver.logger;
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("Attempting DNS resolution of " + host);
                }
                // The completion task is told whether a resolution without error was obtained
                MultiHolder resolved = null;
                try {
                    // An unresolved address built from the host and port lets the proxy detector
                    // decide before any DNS lookup.
                    final InetSocketAddress unresolved = InetSocketAddress.createUnresolved(host, clientTransportFactory.port);
                    final ProxyAddress detectProxy = clientTransportFactory.proxyDetector.proxyFor(unresolved);
                    final AddressGroup proxyGroup = detectProxy != null ? new AddressGroup(detectProxy) : null;
                    List list;
                    final Attributes attributes = Attributes.EMPTY;
                    ServiceConfig serviceConfig;
                    // With a proxy, the single proxy group is the whole result, with no DNS lookup
                    // and no service config.
                    if (proxyGroup != null) {
                        if (logger.isLoggable(Level.FINER)) {
                            logger.finer("Using proxy address " + proxyGroup);
                        }
                        list = Collections.singletonList(proxyGroup);
                        serviceConfig = null;
                    } else {
                        // resolveAll yields a status, an address list and a service config; a
                        // non-null status is an error and ends resolution early.
                        final MultiHolder kz3 = clientTransportFactory.resolveAll();
                        resolved = kz3;
                        final Status2 status2 = (Status2) kz3.first;
                        if (status2 != null) {
                            listener.onError(status2);
                            return;
                        }
                        // A missing address list becomes an empty list rather than null.
                        list = (List) ((kz3.second != null) ? kz3.second : Collections.EMPTY_LIST);
                        serviceConfig = (ServiceConfig) ((kz3.third != null) ? kz3.third : null);
                    }
                    listener.onResult(new ResolutionResult(list, attributes, serviceConfig));
                } catch (IOException ex) {
                    listener.onError(Status2.UNAVAILABLE.withDescription("Unable to resolve host " + host).withCause(ex));
                } finally {
                    // Runs on every path, including errors and early returns; the flag is true
                    // only when resolveAll ran and returned no error status, so the proxy path
                    // always passes false.
                    executor.execute(new ResolveCompletion(2, this, resolved != null && resolved.first == null));
                }
                return;
            }
            case 21:
                // The instance is only null-checked; the payload URI is then published as a
                // one-element array.
                EventLogger.getInstance().getClass();
                ((BatchPublisher) this.target).sink.publish(new UriRef[]{
                        (UriRef) this.payload
                });
                return;
            // Cases 20 through 14 pass payload unchanged to the listener or delegate held by
            // target, with one callback per case.
            case 20:
                ((DialogHolder) this.target).listener.onHeadersRead((HeaderMap) this.payload);
                return;
            case 19:
                ((DialogHolder) this.target).listener.onMessagesAvailable((MessageProducer) this.payload);
                return;
            case 18:
                ((DeferredStream) this.target).delegate.onClose((Status2) this.payload);
                return;
            case 17:
                ((DeferredStream) this.target).delegate.onFrame((OutboundFrame) this.payload);
                return;
            case 16:
                ((DeferredStream) this.target).delegate.onEvent((StreamEvent) this.payload);
                return;
            case 15:
                ((DeferredStream) this.target).delegate.onUpdate((StreamUpdate) this.payload);
                return;
            case 14:
                ((DeferredStream) this.target).delegate.onCommand((StreamCommand) this.payload);
                return;
            case 13:
                // Only checks that the channel's shutdown flag is set, and throws
                // IllegalStateException otherwise.
                Preconditions.checkState(((MediaPlayerController) ((ChannelCheckTask) this.target).channelHolder.channel).shutdown.get(), "Channel must have been shut down");
                return;
            // Cases 12 and 11 pass a message or headers to the ready callback's delegate.
            case 12:
                ((ReadyCallbackHolder) this.target).delegate.onMessage(this.payload);
                return;
            case 11:
                ((ReadyCallbackHolder) this.target).delegate.onHeaders((HeaderMap) this.payload);
                return;
            case 10:
                ((DelayedCall) this.target).realCall.sendMessage(this.payload);
                return;
            case 9:
                ((DelayedCall) this.target).realCall.cancel(((Status2) this.payload).description, ((Status2) this.payload).cause);
                return;
            case 8:
                ((DelayedCall) this.target).cancelWithStatus(Status2.DEADLINE_EXCEEDED.withDescription(((StringBuilder) this.payload).toString()), true);
                return;
            // Name-resolution failure: logs a warning with the channel id, then updates the
            // channel's config selector, its log and its balancer.
            default: {
                final Object[] args = new Object[2];
                final NameResolverCallback handler = (NameResolverCallback) this.target;
                final Status2 status = (Status2) this.payload;
                final Logger channelLogger = MediaPlayerController.logger;
                final Level level = Level.WARNING;
                final MediaPlayerController channel = handler.channel;
                args[0] = channel.logId;
                args[1] = status;
                channelLogger.log(level, "[{0}] Failed to resolve name. status={1}", args);
                final RealChannelCore core = channel.realChannel;
                // A config selector still at its initial pending value is replaced with null.
                if (core.configSelector.get() == MediaPlayerController.INITIAL_PENDING_SELECTOR) {
                    core.updateConfigSelector(null);
                }
                // State 3 marks the last resolution as failed, so the channel log gets one entry
                // per run of consecutive failures; three failures in a row log once.
                if (channel.lastResolutionState != 3) {
                    channel.channelLogger.log(3, "Failed to resolve name: {0}", status);
                    channel.lastResolutionState = 3;
                }
                final LbHelper helper = handler.helper;
                // Only the helper still current on the channel passes the error to its balancer; a
                // stale helper's report is dropped.
                if (helper == channel.lbHelper) {
                    ((Balancer) helper.balancerHolder.balancer).handleNameResolutionError(status);
                }
                return;
            }
            case 7: {
                final FontRequestHolder holder = (FontRequestHolder) this.payload;
                final Typeface typeface = (Typeface) this.target;
                final TypefaceReceiver channelFactory = (TypefaceReceiver) holder.receiver;
                // With no receiver the case breaks out and nothing happens.
                if (channelFactory != null) {
                    channelFactory.onTypefaceReady(typeface);
                    return;
                }
                break;
            }
            case 6: {
                final DiffDispatchTask task = (DiffDispatchTask) this.target;
                final AsyncDiffer differ = task.differ;
                // Only the most recently scheduled diff is applied; an older generation that
                // finishes late falls through to break and is discarded.
                if (differ.maxScheduledGeneration == task.generation) {
                    final List newList = task.newList;
                    final DiffResult diffResult = (DiffResult) this.payload;
                    // The new list is installed before any callback fires, and readOnlyItems is an
                    // unmodifiable view of it.
                    differ.items = newList;
                    differ.readOnlyItems = Collections.unmodifiableList(newList);
                    final ListCallback updateCallback = differ.updateCallback;
                    final int[] oldStatuses = diffResult.oldItemStatuses;
                    final ArrayList diagonals = diffResult.diagonals;
                    // Tracks the list's size as removals and insertions are emitted, so each
                    // position sent to the callback matches the list as already updated.
                    int currentSize = diffResult.oldListSize;
                    final ListCallback diffCallback = diffResult.callback;
                    final BatchingCallback evaluationCallback = new BatchingCallback(updateCallback);
                    // Holds moves whose other end the backward walk has not reached yet.
                    final ArrayDeque deque = new ArrayDeque<>();
                    int posNew = diffResult.newListSize;
                    int posOld = currentSize;
                    // Walk the diagonals from the end, emitting removals, insertions and moves in between
                    for (int i = diagonals.size() - 1; i >= 0; --i) {
                        final Diagonal diagonal = (Diagonal) diagonals.get(i);
                        final int x = diagonal.x;
                        final int size = diagonal.size;
                        final int endX = x + size;
                        final int y = diagonal.y;
                        final int endY = y + size;
                        // Old items after this diagonal: bits 0xC mark a move whose new position
                        // sits above bit 4, and the rest are removals; status 0x34 is a changed
                        // move to new position 3.
                        while (posOld > endX) {
                            posOld--;
                            final int status = oldStatuses[posOld];
                            if ((status & 0xC) != 0x0) {
                                final int newPos = status >> 4;
                                final PostponedUpdate update = DiffResult.removePostponedUpdate(deque, newPos, false);
                                if (update != null) {
                                    // The partner was stored earlier as a position counted from
                                    // the end, so currentSize - currentPos - 1 turns it back into
                                    // an index from the start.
                                    final int to = currentSize - update.currentPos - 1;
                                    evaluationCallback.onMoved(posOld, to);
                                    if ((status & 0x4) != 0x0) {
                                        diffCallback.computePayload(posOld, newPos);
                                        evaluationCallback.onChanged(to, 1);
                                    }
                                } else {
                                    // The partner is not reached yet, so this position is stored
                                    // counted from the end of the current list.
                                    deque.add(new PostponedUpdate(posOld, currentSize - posOld - 1, true));
                                }
                            } else {
                                evaluationCallback.onRemoved(posOld, 1);
                                --currentSize;
                            }
                        }
                        // New items after this diagonal are insertions at posOld, or moves paired
                        // the same way as above.
                        while (posNew > endY) {
                            posNew--;
                            final int status = diffResult.newItemStatuses[posNew];
                            if ((status & 0xC) != 0x0) {
                                final int oldPos = status >> 4;
                                final PostponedUpdate update = DiffResult.removePostponedUpdate(deque, oldPos, true);
                                if (update == null) {
                                    // The insertion side of a move is seen first, so its position
                                    // from the end is stored until the old item is reached.
                                    deque.add(new PostponedUpdate(posNew, currentSize - posOld, false));
                                } else {
                                    evaluationCallback.onMoved(currentSize - update.currentPos - 1, posOld);
                                    if ((status & 0x4) != 0x0) {
                                        diffCallback.computePayload(oldPos, posNew);
                                        evaluationCallback.onChanged(posOld, 1);
                                    }
                                }
                            } else {
                                // Inserts at posOld because every item after it already matches
                                // the new list.
                                evaluationCallback.onInserted(posOld, 1);
                                ++currentSize;
                            }
                        }
                        int oldIndex = x;
                        int newIndex = y;
                        for (int l = 0; l < size; ++l) {
                            // Items inside a diagonal match; a low status of 0x2 marks one whose
                            // contents changed.
                            if ((oldStatuses[oldIndex] & 0xF) == 0x2) {
                                diffCallback.computePayload(oldIndex, newIndex);
                                evaluationCallback.onChanged(oldIndex, 1);
                            }
                            ++oldIndex;
                            ++newIndex;
                        }
                        // The next iteration works on the gap before this diagonal.
                        posNew = y;
                        posOld = x;
                    }
                    // Sends any event the batching callback still holds before the differ reports
                    // the list change.
                    evaluationCallback.dispatchLastEvent();
                    differ.notifyListChanged();
                    return;
                }
                break;
            }
            // Cases 5 and 4 unregister the payload receiver or network callback from the monitor's
            // context or connectivity manager.
            case 5:
                ((NetworkStateMonitor) this.target).context.unregisterReceiver((NetworkReceiver) this.payload);
                return;
            case 4:
                ((NetworkStateMonitor) this.target).connectivityManager.unregisterNetworkCallback((NetworkListener) this.payload);
                return;
            case 3: {
                final Object activity = this.target;
                final Object payload = this.payload;
                try {
                    // Prefers the stop method that takes a reason string and falls back to the
                    // shorter signature when that field is null.
                    final Method performStop = RecreationReflection.performStopWithReason;
                    if (performStop != null) {
                        performStop.invoke(payload, activity, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreationReflection.performStop.invoke(payload, activity, Boolean.FALSE);
                    }
                } catch (final RuntimeException ex2) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; other runtime exceptions are ignored, and other throwables are
                    // logged.
                    if (ex2.getClass() == RuntimeException.class && ex2.getMessage() != null && ex2.getMessage().startsWith("Unable to stop")) {
                        throw ex2;
                    }
                } catch (final Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                return;
            }
            case 2:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.target);
                return;
            case 1:
                ((RecreationCallbacks) this.payload).currentToken = this.target;
                return;
            case 0: {
                final PopupHelper animation = (PopupHelper) this.payload;
                final MenuPresenter transformation = (MenuPresenter) this.target;
                final MenuModel menu = transformation.menu;
                // The menu callback hears of the mode change first, when both the menu and its
                // callback exist.
                if (menu != null) {
                    final MenuCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onMenuModeChange(menu);
                    }
                }
                final View menuView = (View) transformation.menuView;
                // Opens only while the menu view is attached to a window; a popup already showing
                // is just recorded, and one without an anchor view is neither shown nor recorded.
                if (menuView != null && menuView.getWindowToken() != null) {
                    if (animation.isShowing()) {
                        transformation.overflowPopup = animation;
                    } else if (animation.anchorView != null) {
                        animation.showPopup(0, 0, false, false);
                        transformation.overflowPopup = animation;
                    }
                }
                // Cleared whether or not the popup opened.
                transformation.pendingOpenRunnable = null;
            }
        }
    }


    @Override
    public String toString() {
        // Only case 24 has a custom description, built by a helper with the callback appended;
        // every other type uses Object.toString.
        switch (this.taskType) {
            default:
                return super.toString();
            case 24:
                final ToStringBuilder helper = Checks.toStringHelper(this);
                final FutureCallbackAdapter target = (FutureCallbackAdapter) this.target;
                // Appends a new entry to the helper's linked list by linking it after tail and
                // then moving tail onto it.
                final MultiHolder next = new MultiHolder(29);
                ((MultiHolder) helper.tail).third = next;
                helper.tail = next;
                next.second = target;
                return helper.toString();
        }
    }
}
