/*
 * Implements several unrelated suspend lambdas in one class, picking the body by kind and resuming
 * through the label counter. invoke calls create for a fresh instance and then runs invokeSuspend
 * on it with Unit. Each body sets label before its suspending call. If that call returns
 * COROUTINE_SUSPENDED, the body returns it, and a later resume re-enters invokeSuspend at the next
 * label. first, second and receiver carry each body's inputs, and their casts only hold for the
 * kind they were built with.
 */
package unnamed

import android.net.Uri
import android.os.Build
import android.view.InputEvent
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Suspend lambda whose body is selected by [kind]; [receiver] holds either the
 * lambda receiver or a captured value, depending on the kind.
 */
class ContinuationWrapper : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Resume point: 0 on first entry, 1 (or 2 for the last kind) after a suspending call, and any
     * other value is rejected.
     */
    @JvmField var label: Int = 0
    /**
     * Fixed at construction and copied by create, so a kind never changes across invocations.
     */
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField var receiver: Any? = null

    constructor(
        first: Any?,
        second: Any?,
        completion: kotlin.coroutines.Continuation<*>?,
        kind: Int,
    ) : super(2, completion) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Used where receiver is a captured value rather than the lambda argument.
     */
    constructor(
        receiver: Any?,
        first: Any?,
        second: Any?,
        completion: kotlin.coroutines.Continuation<*>?,
        kind: Int,
    ) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
        this.first = first
        this.second = second
    }

    /**
     * Kinds 0, 1, 2 and 4 take value as the new receiver, while kinds 3, 5 and anything above keep
     * the current receiver and ignore value. Every kind above 5 is rebuilt as kind 6.
     */
    override fun create(value: Any?, cont: kotlin.coroutines.Continuation<*>?): kotlin.coroutines.Continuation<*> {
        return when (kind) {
            0 -> { val wrapper = ContinuationWrapper(first, second, cont, kind = 0); wrapper.receiver = value; wrapper }
            1 -> { val wrapper = ContinuationWrapper(first, second, cont, kind = 1); wrapper.receiver = value; wrapper }
            2 -> { val wrapper = ContinuationWrapper(first, second, cont, kind = 2); wrapper.receiver = value; wrapper }
            3 -> { val wrapper = ContinuationWrapper(receiver, first, second, cont, kind = 3); wrapper }
            4 -> { val wrapper = ContinuationWrapper(first, second, cont, kind = 4); wrapper.receiver = value; wrapper }
            5 -> { val wrapper = ContinuationWrapper(receiver, first, second, cont, kind = 5); wrapper }
            else -> { val wrapper = ContinuationWrapper(receiver, first, second, cont, kind = 6); wrapper }
        }
    }

    /**
     * Each call gets a new instance with label 0, so repeated invocations don't share resume
     * state. p2 must be a Continuation or the cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as ContinuationWrapper).invokeSuspend(Unit)

    public override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        // On a fresh start result is Unit. On a resume a failed result is rethrown
                        // here instead of being treated as a value.
                        ResultUnwrapper.throwOnFailure(result)
                        val outerScope = receiver as CoroutineScope
                        val flow = first as FlowCollector
                        val channelFlow = second as ChannelFlow
                        val scopeX = channelFlow.context
                        var bufferX = channelFlow.capacity
                        // A capacity of -3 is handed to ChannelFactory.create as -2, and any other
                        // capacity passes unchanged.
                        if (bufferX == -3) { bufferX = -2 }

                        val onBufferOverflowX = channelFlow.onBufferOverflow
                        val coroutineScope = ChannelActivityCoroutine(channelFlow, null, 3)
                        val channel = ChannelFactory.create(bufferX, onBufferOverflowX, 4)

                        // The flow's own context is combined with the caller's scope before the
                        // producing coroutine starts in it.
                        val newScope = Checks.plus(outerScope, scopeX)
                        val channelCoroutine = MessageSink(newScope, channel)
                        channelCoroutine.start(StartMode.ATOMIC, channelCoroutine, coroutineScope)

                        // Set before collecting, so a resume after suspension lands in branch 1
                        // and returns Unit.
                        label = 1
                        val collectResult = FlowCollectorHelper.collect(flow, channelCoroutine, true, this)
                        return if (collectResult === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
                    }
                    1 -> {
                        ResultUnwrapper.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        // Any label other than 0 or 1 means the wrapper was resumed without a
                        // proper start.
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            1 -> {
                val callResult: Any = when (label) {
                    0 -> {
                        ResultUnwrapper.throwOnFailure(result)
                        val block = first as SuspendBlock
                        try {
                            label = 1
                            // Exceptions from the block are caught and kept as a FailureResult
                            // value instead of propagating.
                            val runResult = block.invoke(this, second)
                            if (runResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            Unit
                        } catch (ex: Throwable) {
                            FailureResult(ex)
                        }
                    }
                    1 -> {
                        try {
                            ResultUnwrapper.throwOnFailure(result)
                            Unit
                        } catch (ex: Throwable) {
                            FailureResult(ex)
                        }
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A failure is returned inside a FailureWrapper, and success as Unit, both wrapped
                // in SuccessWrapper, so this kind never throws the block's error to the caller.
                return SuccessWrapper(if (callResult is FailureResult) FailureWrapper(ResultFailures.unwrap(callResult)) else Unit)
            }
            2 -> {
                val deferredCompat = second as DeferredJob
                val runResult: Any? = when (label) {
                    0 -> {
                        ResultUnwrapper.throwOnFailure(result)
                        val scopeX = receiver as CoroutineScope
                        try {
                            label = 1
                            val invoked = (first as Function2<Any?, Any?, Any?>).invoke(scopeX, this)
                            if (invoked === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            invoked
                        } catch (ex: CancellationException) {
                            // A CancellationException cancels deferredCompat and any other
                            // throwable fails it, and both end the body with Unit rather than
                            // rethrowing.
                            deferredCompat.cancel()
                            return Unit
                        } catch (ex: Throwable) {
                            deferredCompat.fail(ex)
                            return Unit
                        }
                    }
                    1 -> {
                        try {
                            ResultUnwrapper.throwOnFailure(result)
                            // After a resume, the resumed value itself becomes the result used to
                            // complete deferredCompat.
                            result
                        } catch (ex: CancellationException) {
                            deferredCompat.cancel()
                            return Unit
                        } catch (ex: Throwable) {
                            deferredCompat.fail(ex)
                            return Unit
                        }
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Completing can throw too, and that error is routed to cancel or fail in the same
                // way as errors from the block.
                try {
                    deferredCompat.complete(runResult)
                } catch (ex: CancellationException) {
                    deferredCompat.cancel()
                } catch (ex: Throwable) {
                    deferredCompat.fail(ex)
                }
                return Unit
            }
            3 -> {
                when (label) {
                    0 -> {
                        ResultUnwrapper.throwOnFailure(result)
                        val handler = (receiver as DataSourceHolder).source
                        label = 1
                        // first must be a Uri and second an InputEvent. The handler may suspend,
                        // and its result is discarded apart from that check.
                        val handledResult = handler.handle(first as Uri, second as InputEvent, this)
                        if (handledResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        ResultUnwrapper.throwOnFailure(result)
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            4 -> {
                val stateHolder = second as NetworkHolder
                when (label) {
                    0 -> {
                        ResultUnwrapper.throwOnFailure(result)
                        val outerScopeX = receiver as CoroutineScopeRef2
                        val request = (first as NetworkRequestProvider).request()
                        // With no request, the channel is closed and the body returns Unit without
                        // registering anything.
                        if (request == null) {
                            val sessionX = outerScopeX as MessageSink
                            sessionX.channel.close(false, null)
                        } else {
                            val coroutineScope = Coroutines.launch(outerScopeX, null, null, ChannelActivityCoroutine(stateHolder, outerScopeX, null, 8), 3)
                            val callback = NetworkCallbackAdapter(coroutineScope, outerScopeX)
                            Logger.get()
                            // The callback is registered before awaiting, and the CloseHandler
                            // built from stateHolder and callback goes to ScopeHelper.await.
                            stateHolder.manager.registerNetworkCallback(request, callback)
                            label = 1
                            // Suspends until the awaited scope finishes, then resumes at label 1.
                            val finished = ScopeHelper.await(outerScopeX, CloseHandler(2, stateHolder, callback), this)
                            if (finished === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultUnwrapper.throwOnFailure(result)
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            5 -> {
                val uriArg = first as UriRef
                when (label) {
                    0 -> {
                        ResultUnwrapper.throwOnFailure(result)
                        val flow = (receiver as TriggerFactory).build(uriArg)
                        // Values collected from the built flow go through a SinkMapper holding
                        // second and the same uriArg.
                        val eventSinkX = SinkMapper(1, second as EventSink, uriArg)
                        label = 1
                        var callResult = flow.collect(eventSinkX, this)
                        if (callResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        ResultUnwrapper.throwOnFailure(result)
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                val actionRef = first as SessionRef
                val flowHolder = receiver as ContextHolder
                when (label) {
                    0 -> {
                        ResultUnwrapper.throwOnFailure(result)
                        val outerContext = flowHolder.appContext
                        val context = flowHolder.uri
                        val scopeX = second as ParamHolder
                        val baseContext = flowHolder.handle

                        // label becomes 1 even when the block below is skipped, and execution then
                        // falls straight through to the shared tail.
                        label = 1
                        // Only expedited work on SDK versions below 31 first runs WrapperBlock on
                        // a dispatcher taken from the handle's ref. Otherwise this step is
                        // skipped.
                        if (context.expedited && Build.VERSION.SDK_INT < 31) {
                            val sourceContext = baseContext.ref as SourceRef
                            val result = Coroutines.withContext(DispatcherFactory.from(sourceContext), WrapperBlock(actionRef, context, scopeX, outerContext, null, 3), this)
                            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultUnwrapper.throwOnFailure(result)
                    }
                    2 -> {
                        ResultUnwrapper.throwOnFailure(result)
                        // The value resumed at label 2 is DelayHelper.run's result and is returned
                        // as is.
                        return result
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }

                Logger.get()
                var coroutineScope = actionRef.create()
                // Set to 2 so that a suspended DelayHelper.run resumes in the branch that returns
                // its value.
                label = 2
                var stateEnum = DelayHelper.run(coroutineScope, actionRef, this)
                if (stateEnum !== COROUTINE_SUSPENDED) {
                    return stateEnum
                }
                return COROUTINE_SUSPENDED
            }
        }
    }
}
