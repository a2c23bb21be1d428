/*
 * Runs one of twelve suspendable bodies, chosen by kind, as small state machines that
 * invokeSuspend resumes; label records the last suspension point reached. invoke casts its two
 * arguments and calls create, which builds a fresh instance with the same kind and captured value.
 * It usually stores the first argument in param and then starts the body with the unit value. The
 * bodies do the following: register a tracker listener until a producer closes, load, cache and
 * post channel lists for ChannelActivity, probe a URL for playlist content, wait and then send a
 * signal, drain an actor's queue, load status on the IO dispatcher, or forward to a flow,
 * collector or handler. A resume with any label a body does not expect reports an illegal state
 * and returns null.
 */
package unnamed

import android.net.Uri
import com.gartanex.exoplayer.activity.ChannelActivity
import com.gartanex.exoplayer.activity.StatusActivity
import java.net.URL
import java.util.Locale
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

/**
 * Suspend lambda shared by several call sites; [kind] selects which body runs.
 */
class ChannelActivityCoroutine : SuspendLambdaBase, TwoArgFunction {
    /**
     * Set before each call that may suspend, so the next invokeSuspend enters the branch for that
     * point; 0 means the body has not started.
     */
    @JvmField var label: Int = 0
    /**
     * Drives the branch choice in create, invoke and invokeSuspend; it must match the runtime type
     * of captured, because every branch casts captured without checking.
     */
    @JvmField val kind: Int
    /**
     * Fixed at construction and passed on by create to every instance it builds, so repeated
     * invocations share the same target object.
     */
    @JvmField val captured: Any?
    @JvmField var param: Any? = null

    /**
     * param stays null here; for kinds 0, 1, 3, 4, 5 and 11, create fills it with the invocation
     * argument afterwards.
     */
    constructor(captured: Any?, continuation: Continuation?, kind: Int) : super(2, continuation) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Used for kinds 2, 6, 7, 8 and 10, which need a second fixed value; create copies this.param
     * forward instead of taking its own argument.
     */
    constructor(param: Any?, captured: Any?, continuation: Continuation?, kind: Int) : super(2, continuation) {
        this.kind = kind
        this.param = param
        this.captured = captured
    }

    /**
     * Kinds 0, 1, 3, 4, 5 and 11 store value as param. Kinds 2, 6, 7, 8 and 10 discard value and
     * reuse this.param. Kind 9 keeps neither. Any kind above 10 falls into else and yields kind
     * 11.
     */
    override fun create(value: Any?, continuation: Continuation?): Continuation {
        val kind = this.kind
        val captured = this.captured
        when (kind) {
            0 -> {
                val coroutine = ChannelActivityCoroutine(captured as ConstraintController, continuation, 0)
                coroutine.param = value
                return coroutine
            }
            1 -> {
                val coroutine = ChannelActivityCoroutine(captured as ChannelActivity, continuation, 1)
                coroutine.param = value
                return coroutine
            }
            // Kind 2 therefore reloads the same activity and URL on every invocation, whatever
            // scope invoke passes in.
            2 -> return ChannelActivityCoroutine(this.param as ChannelActivity, captured as String, continuation, 2)
            3 -> {
                val coroutine = ChannelActivityCoroutine(captured as ChannelFlow, continuation, 3)
                coroutine.param = value
                return coroutine
            }
            4 -> {
                val coroutine = ChannelActivityCoroutine(captured as ChannelFlowOperator, continuation, 4)
                coroutine.param = value
                return coroutine
            }
            5 -> {
                val coroutine = ChannelActivityCoroutine(captured as List<*>, continuation, 5)
                coroutine.param = value
                return coroutine
            }
            6 -> return ChannelActivityCoroutine(this.param as String, captured as StreamCheckCallback, continuation, 6)
            7 -> return ChannelActivityCoroutine(this.param as UriHandlerHolder, captured as Uri, continuation, 7)
            8 -> return ChannelActivityCoroutine(this.param as TimeoutConfig, captured as ProducerScope, continuation, 8)
            9 -> return ChannelActivityCoroutine(captured as SimpleActor, continuation, 9)
            10 -> return ChannelActivityCoroutine(this.param as StatusActivity, captured as Uri, continuation, 10)
            else -> {
                val coroutine = ChannelActivityCoroutine(captured as FlowCollector, continuation, 11)
                coroutine.param = value
                return coroutine
            }
        }
    }

    /**
     * The casts fix the first argument's type for each kind; a mismatch throws ClassCastException
     * before any body runs. Passing unit as the first result lets the label-0 throwOnFailure
     * succeed.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val unit = UnitValue.INSTANCE
        when (kind) {
            0 -> return (create(p1 as ProducerScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            1 -> return (create(p1 as List<*>, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            2 -> return (create(p1 as CoroutineScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            3 -> return (create(p1 as ProducerScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            4 -> return (create(p1 as FlowCollector, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            5 -> return (create(p1 as ReceiverScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            6 -> return (create(p1 as CoroutineScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            7 -> return (create(p1 as CoroutineScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            8 -> return (create(p1 as CoroutineScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            9 -> return (create(p1 as CoroutineScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            10 -> return (create(p1 as CoroutineScope, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
            else -> return (create(p1, p2 as Continuation) as ChannelActivityCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        when (kind) {
            // Adds a TrackerListener for the controller and scope, then stays suspended in
            // awaitClose until the producer scope closes, when closeAction runs with the same
            // controller and listener.
            0 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = param as ProducerScope
                    val controller = captured as ConstraintController
                    val listener = TrackerListener(controller, scope)
                    val tracker = controller.tracker
                    // Holding tracker.lock makes adding the listener and the first-listener
                    // startup one step with respect to other registrations.
                    synchronized(tracker.lock) {
                        // Only a successful add delivers state; when this is the only listener,
                        // the state is first re-read with readSystemState and tracking starts, so
                        // going from zero to one listener starts the tracker.
                        if (tracker.listeners.add(listener)) {
                            if (tracker.listeners.size == 1) {
                                tracker.currentState = tracker.readSystemState()
                                val logger = Logger.get()
                                val trackerTag = TrackerLogTag.value
                                Objects.toString(tracker.currentState)
                                tracker.startTracking()
                            }
                            listener.onConstraintChanged(tracker.currentState)
                        }
                    }
                    val closeAction = ConstraintCallbackLambda(0, captured as ConstraintController, listener)
                    // Set before awaitClose, so a later resume reaches the label-1 branch, which
                    // only rethrows a failure and returns unit.
                    label = 1
                    if (ProduceHelpers.awaitClose(scope, closeAction, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Takes the channel list from param and runs ChannelListLambda in mode 1 on the main
            // dispatcher.
            1 -> {
                val channels = param as List<*>
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val defaultDispatcher = DispatchersHolder.DEFAULT
                    val mainDispatcher = MainDispatcherLoader.dispatcher
                    val update = ChannelListLambda(captured as ChannelActivity, channels, null, 1)
                    // Cleared before suspending, so this instance holds no reference to the list
                    // while withContext runs.
                    param = null
                    label = 1
                    if (CoroutineBuilders.withContext(mainDispatcher, update, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Loads channels for the URL, caches them and posts them in mode 0; any exception
            // instead shows FailureUiLambda. Labels 1, 2 and 3 mark the load, the post and the
            // failure display.
            2 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                var stepResult = result
                var failure: Throwable? = null
                var loaded = false
                when (currentLabel) {
                    0 -> {
                        ResultUtils.throwOnFailure(stepResult)
                        try {
                            val activity = param as ChannelActivity
                            val url = captured as String
                            // This kind 1 instance, built around the same activity, is handed to
                            // loadChannels; its body posts a list in mode 1 on the main
                            // dispatcher.
                            val callback = ChannelActivityCoroutine(activity, null, 1)
                            label = 1
                            // A value returned without suspending is used immediately as the list;
                            // otherwise it arrives later as result under label 1.
                            stepResult = ChannelActivity.loadChannels(activity, url, callback, this)
                            if (stepResult === suspended) {
                                return suspended
                            }
                            loaded = true
                        } catch (e: Exception) {
                            failure = e
                        }
                    }
                    // Resumed after loadChannels: a failure carried in result is caught and routed
                    // to the failure display instead of propagating.
                    1 -> {
                        try {
                            ResultUtils.throwOnFailure(stepResult)
                            loaded = true
                        } catch (e: Exception) {
                            failure = e
                        }
                    }
                    // Resumed after posting the list: success ends the body, and a failure still
                    // leads to the failure display.
                    2 -> {
                        try {
                            ResultUtils.throwOnFailure(stepResult)
                            return UnitValue.INSTANCE
                        } catch (e: Exception) {
                            failure = e
                        }
                    }
                    // Resumed after the failure display: nothing catches here, so a failure
                    // propagates to the caller.
                    3 -> {
                        ResultUtils.throwOnFailure(stepResult)
                        return UnitValue.INSTANCE
                    }
                    else -> {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // loaded is true only when stepResult holds loadChannels' result, never a wrapped
                // failure.
                if (loaded) {
                    try {
                        val list = stepResult as List<*>
                        val cache = ChannelActivity.channelCache
                        val url = captured as String
                        // Locking the shared cache keeps the put and the eviction together against
                        // other loads of the same cache.
                        synchronized(cache) {
                            cache.put(url, list)
                            // keep only the most recent entries, dropping the oldest
                            if (cache.size > 4) {
                                // Only one key is removed per put, so the size comes back to 4
                                // after each new URL; re-putting a URL already present does not
                                // grow the cache and evicts nothing.
                                val keys = cache.keys
                                cache.remove(CollectionHelpers.first(keys))
                            }
                        }
                        val defaultDispatcher = DispatchersHolder.DEFAULT
                        val mainDispatcher = MainDispatcherLoader.dispatcher
                        // Mode 0 marks the list as freshly loaded, unlike mode 1 used by the
                        // callback in kind 1.
                        val update = ChannelListLambda(param as ChannelActivity, list, null, 0)
                        label = 2
                        if (CoroutineBuilders.withContext(mainDispatcher, update, this) === suspended) {
                            return suspended
                        }
                        return UnitValue.INSTANCE
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                // This point is reached only through a caught exception at labels 0 to 2; the
                // trace is printed and the activity's failure UI runs on the main dispatcher.
                failure?.printStackTrace()
                val defaultDispatcher = DispatchersHolder.DEFAULT
                val mainDispatcher = MainDispatcherLoader.dispatcher
                val showFailure = FailureUiLambda(param as ChannelActivity, null, 0)
                label = 3
                if (CoroutineBuilders.withContext(mainDispatcher, showFailure, this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
            // Collects the ChannelFlow into the producer scope passed as param, with a single
            // suspension point.
            3 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = param as ProducerScope
                    val flow = captured as ChannelFlow
                    label = 1
                    if (flow.collectTo(scope, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Collects the operator's upstream flow into the collector from param.
            4 -> {
                val unit = UnitValue.INSTANCE
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val collector = param as FlowCollector
                    val operator = captured as ChannelFlowOperator
                    label = 1
                    val collected = operator.flow.collect(collector, this)
                    // Any value other than the suspension marker is replaced by unit, so whatever
                    // collect returns is dropped.
                    if ((if (collected !== suspended) unit else collected) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            // Passes the captured list and the receiver scope to ListDispatcher.dispatchAll, with
            // a single suspension point.
            5 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val receiver = param as ReceiverScope
                    val items = captured as List<*>
                    label = 1
                    if (ListDispatcher.dispatchAll(items, receiver, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Opens the URL, decides whether it points to an M3U or M3U8 playlist, and reports the
            // answer through the callback on the main dispatcher; any exception instead shows
            // FailureUiLambda in mode 3.
            6 -> {
                val callback = captured as StreamCheckCallback
                val url = param as String
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                when (currentLabel) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        try {
                            // openConnection and connect block the thread that runs this body
                            // until the connection opens or fails, and a failure here goes to the
                            // failure display.
                            val connection = URL(url).openConnection()
                            connection.connect()
                            val contentType = connection.contentType
                            (connection as? java.net.HttpURLConnection)?.disconnect()
                            // A missing content type becomes empty, so both MIME checks below are
                            // false and only the URL suffix can decide.
                            val normalizedType: String = if (contentType != null) {
                                contentType.lowercase(Locale.ROOT)
                            } else {
                                ""
                            }
                            // For example, "live.m3u8" matches on the suffix alone, and a type
                            // "Application/X-MpegURL; charset=utf-8" matches after lowercasing
                            // because contains looks for a substring.
                            val isPlaylist = StringSuffixes.endsWith(url, ".m3u", false) || StringSuffixes.endsWith(url, ".m3u8", false)
                                    || StringSearch.contains(normalizedType, "application/x-mpegurl", false)
                                    || StringSearch.contains(normalizedType, "application/vnd.apple.mpegurl", false)
                            val defaultDispatcher = DispatchersHolder.DEFAULT
                            val mainDispatcher = MainDispatcherLoader.dispatcher
                            val report = StreamTypeLambda(callback, isPlaylist, null)
                            label = 1
                            if (CoroutineBuilders.withContext(mainDispatcher, report, this) === suspended) {
                                return suspended
                            }
                            return UnitValue.INSTANCE
                        } catch (e: Exception) {
                            // handled by the failure report below
                        }
                    }
                    // Resumed after the report: a failure carried in result is dropped and the
                    // failure display runs instead.
                    1 -> {
                        try {
                            ResultUtils.throwOnFailure(result)
                            return UnitValue.INSTANCE
                        } catch (e: Exception) {
                            // handled by the failure report below
                        }
                    }
                    // Resumed after the failure display: a failure propagates, because no catch
                    // surrounds this step.
                    2 -> {
                        ResultUtils.throwOnFailure(result)
                        return UnitValue.INSTANCE
                    }
                    else -> {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached only from a caught exception at label 0 or 1; the exception itself is
                // neither logged nor passed on.
                val defaultDispatcher = DispatchersHolder.DEFAULT
                val mainDispatcher = MainDispatcherLoader.dispatcher
                val showFailure = FailureUiLambda(callback, null, 3)
                label = 2
                if (CoroutineBuilders.withContext(mainDispatcher, showFailure, this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
            // Passes the captured Uri to the handler held by param and finishes when handle
            // completes.
            7 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val handler = (param as UriHandlerHolder).handler
                    val uri = captured as Uri
                    label = 1
                    if (handler.handle(uri, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Waits timeoutMillis from the config, then offers a signal to the captured producer
            // channel.
            8 -> {
                val config = param as TimeoutConfig
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val timeoutMillis = config.timeoutMillis
                    label = 1
                    if (DelayHelpers.delay(timeoutMillis, this) === suspended) {
                        return suspended
                    }
                }
                val logger = Logger.get()
                val constraintsTag = ConstraintsTag.value
                val channel = captured as ProducerScope
                // trySend does not suspend, and its result is ignored, so the signal is lost if
                // the channel does not accept it.
                val signal = SignalValue(7)
                (channel as ProducerChannel).trySend(signal)
                return UnitValue.INSTANCE
            }
            // Takes messages from the actor's queue and feeds each one to the consumer until
            // remainingMessages reaches zero. Label 1 means the body is waiting in receive, and
            // label 2 means it is waiting in the consumer.
            9 -> {
                val actor = captured as SimpleActor
                val remaining = actor.remainingMessages as AtomicInteger
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        if (currentLabel != 2) {
                            ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultUtils.throwOnFailure(result)
                    } else {
                        // At label 1, result is the message just received; the consumer was kept
                        // in param because the receive suspended.
                        val consumer: TwoArgFunction = param as MessageConsumer
                        ResultUtils.throwOnFailure(result)
                        param = null
                        label = 2
                        if (consumer.invoke(result, this) === suspended) {
                            return suspended
                        }
                    }
                    // The counter drops once per message consumed; for example, starting at 3, the
                    // third message brings it to 0 and the body returns unit.
                    if (remaining.decrementAndGet() == 0) {
                        return UnitValue.INSTANCE
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Starting requires at least one pending message; a count of zero or below
                    // reports "Check failed." and returns null.
                    if (remaining.get() <= 0) {
                        ErrorHelper.illegalState("Check failed.")
                        return null
                    }
                }
                // drain queued messages until none remain
                while (true) {
                    // The actor's scope is checked before each receive, so cancelling that scope
                    // stops the draining between messages.
                    JobHelpers.ensureActive((actor.scope as CoroutineScope).coroutineContext)
                    val consumer: TwoArgFunction = actor.consumeMessage as MessageConsumer
                    val queue = actor.messageQueue as BufferedChannel
                    // Kept so that a resume at label 1 can still reach the consumer after the
                    // receive suspends.
                    param = consumer
                    label = 1
                    val message = BufferedChannel.receiveImpl(queue, this)
                    // Leaving the loop returns the suspension marker; the next resume continues in
                    // the label-1 or label-2 branch above and then re-enters this loop.
                    if (message === suspended) {
                        break
                    }
                    param = null
                    label = 2
                    if (consumer.invoke(message, this) === suspended) {
                        break
                    }
                    if (remaining.decrementAndGet() == 0) {
                        return UnitValue.INSTANCE
                    }
                }
                return suspended
            }
            // Loads a StatusResult for the Uri on the IO dispatcher, then applies it to the
            // activity.
            10 -> {
                val activity = param as StatusActivity
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                var stepResult = result
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(stepResult)
                } else {
                    ResultUtils.throwOnFailure(stepResult)
                    val defaultDispatcher = DispatchersHolder.DEFAULT
                    val ioDispatcher = DefaultIoScheduler.INSTANCE
                    val loader = StatusLoadLambda(activity, captured as Uri, null)
                    label = 1
                    stepResult = CoroutineBuilders.withContext(ioDispatcher, loader, this)
                    if (stepResult === suspended) {
                        return suspended
                    }
                }
                // Runs in the caller's context after withContext returns; the cast throws if the
                // loader produced anything other than a StatusResult.
                StatusActivity.applyStatus(activity, stepResult as StatusResult)
                return UnitValue.INSTANCE
            }
            else -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val value = param
                    val collector = captured as FlowCollector
                    label = 1
                    if (collector.emit(value, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
