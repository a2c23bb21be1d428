/*
 * Runs a WorkerWrapper's work and records the outcome. Kind 1 switches to the worker's
 * workerContext and runs a kind 0 instance there, which returns WorkerWrapper.runWorker's result
 * unchanged. Kind 1 then turns that result, or any exception, into a WorkerResolution and passes
 * it to the work database's runInTransaction, returning what the transaction yields.
 */
package unnamed

import java.util.concurrent.CancellationException

/**
 * Suspend lambda running a [WorkerWrapper]; [kind] selects which body runs.
 */
class WorkerRunCoroutine : SuspendLambdaBase, TwoArgFunction {
    @JvmField var label: Int = 0
    @JvmField val kind: Int
    @JvmField val worker: WorkerWrapper

    constructor(worker: WorkerWrapper, continuation: Continuation?, kind: Int) : super(2, continuation) {
        this.kind = kind
        this.worker = worker
    }

    /**
     * value is ignored; only the worker and kind carry over.
     */
    override fun create(value: Any?, continuation: Continuation?): Continuation {
        val kind = this.kind
        val worker = this.worker
        when (kind) {
            0 -> return WorkerRunCoroutine(worker, continuation, 0)
            else -> return WorkerRunCoroutine(worker, continuation, 1)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val unit = UnitValue.INSTANCE
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation
        when (kind) {
            0 -> return (create(scope, continuation) as WorkerRunCoroutine).invokeSuspend(unit)
            else -> return (create(scope, continuation) as WorkerRunCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        val suspended: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        val worker = this.worker
        when (kind) {
            0 -> {
                val currentLabel = label
                var stepResult = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        ResultUtils.throwOnFailure(stepResult)
                    } else {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        stepResult = null
                    }
                } else {
                    ResultUtils.throwOnFailure(stepResult)
                    label = 1
                    stepResult = WorkerWrapper.runWorker(worker, this)
                    if (stepResult === suspended) {
                        stepResult = suspended
                    }
                }
                return stepResult
            }
            else -> {
                val currentLabel = label
                // Labels 0 and 1 are the only valid states; any other label returns null after
                // reporting the illegal state.
                if (currentLabel != 0 && currentLabel != 1) {
                    ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // A failure in the initial result is rethrown outside the try below, so it
                // propagates instead of becoming a WorkerFailed.
                if (currentLabel == 0) {
                    ResultUtils.throwOnFailure(result)
                }
                var stepResult = result
                // Every exception from the context switch or from the work becomes a resolution,
                // so the transaction below runs on success and on failure alike.
                val resolution: WorkerResolution = try {
                    if (currentLabel == 1) {
                        ResultUtils.throwOnFailure(stepResult)
                    } else {
                        val context = worker.workerContext
                        val run = WorkerRunCoroutine(worker, null, 0)
                        label = 1
                        stepResult = CoroutineBuilders.withContext(context, run, this)
                        if (stepResult === suspended) {
                            return suspended
                        }
                    }
                    stepResult as WorkerResolution
                } catch (e: WorkerStoppedException) {
                    WorkerReset(e.reason)
                } catch (e: CancellationException) {
                    WorkerFailed()
                } catch (e: Throwable) {
                    val tag = WorkerWrapperLog.TAG
                    Logger.get().error(tag, "Unexpected error in WorkerWrapper", e)
                    WorkerFailed()
                }
                // The resolution and the worker go into the transaction lambda in mode 7, and its
                // return value becomes this coroutine's result.
                val output = worker.workDatabase.runInTransaction(WorkerTransactionLambda(7, resolution, worker))
                return output
            }
        }
    }
}
