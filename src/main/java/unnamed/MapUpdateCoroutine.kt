/*
 * Runs a transform over preferences as one of three resumable bodies, chosen by kind. Kind 0
 * passes preferences to transform and marks the MutablePreferences it returns as frozen. Kind 1
 * copies the preference map into a new MutablePreferences, lets transform act on that copy, and
 * returns the copy rather than transform's result. Kind 2 forwards param to transform and returns
 * whatever it yields. In create, kinds 0 and 1 take the invocation argument as param, while kind 2
 * keeps its own param.
 */
package unnamed

import java.util.Collections
import java.util.LinkedHashMap

/**
 * Suspend lambda applying [transform] to preferences; [kind] selects which body runs.
 */
class MapUpdateCoroutine : SuspendLambdaBase, TwoArgFunction {
    @JvmField var label: Int = 0
    @JvmField val kind: Int
    @JvmField val transform: TwoArgFunction
    @JvmField var param: Any? = null

    constructor(transform: TwoArgFunction, continuation: Continuation?, kind: Int) : super(2, continuation) {
        this.kind = kind
        this.transform = transform
    }

    /**
     * Always produces kind 2, whose param is fixed here instead of coming from create.
     */
    constructor(transform: TwoArgFunction, param: Any?, continuation: Continuation?) : super(2, continuation) {
        this.kind = 2
        this.transform = transform
        this.param = param
    }

    /**
     * Any kind other than 0 or 1 yields kind 2 and ignores value.
     */
    override fun create(value: Any?, continuation: Continuation?): Continuation {
        val kind = this.kind
        val transform = this.transform
        when (kind) {
            0 -> {
                val coroutine = MapUpdateCoroutine(transform, continuation, 0)
                coroutine.param = value
                return coroutine
            }
            1 -> {
                val coroutine = MapUpdateCoroutine(transform, continuation, 1)
                coroutine.param = value
                return coroutine
            }
            else -> return MapUpdateCoroutine(transform, this.param, continuation)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val unit = UnitValue.INSTANCE
        when (kind) {
            0 -> return (create(p1 as Preferences, p2 as Continuation) as MapUpdateCoroutine).invokeSuspend(unit)
            1 -> return (create(p1 as Preferences, p2 as Continuation) as MapUpdateCoroutine).invokeSuspend(unit)
            else -> return (create(p1 as CoroutineScope, p2 as Continuation) as MapUpdateCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        val transform = this.transform
        var output: Any? = null
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val currentLabel = label
                var stepResult = result
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return output
                    }
                    ResultUtils.throwOnFailure(stepResult)
                } else {
                    ResultUtils.throwOnFailure(stepResult)
                    val preferences = param as Preferences
                    label = 1
                    stepResult = transform.invoke(preferences, this)
                    if (stepResult === suspended) {
                        return suspended
                    }
                }
                // Transform must return a MutablePreferences, or the cast below throws before
                // anything is frozen.
                output = stepResult as Preferences
                // the transformed preferences become read-only
                (output as MutablePreferences).frozen.set(true)
                return output
            }
            1 -> {
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        // On resume the result is the copy saved in param, whatever value
                        // transform finished with.
                        output = param as MutablePreferences
                        ResultUtils.throwOnFailure(result)
                    } else {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // The LinkedHashMap snapshot keeps the source's iteration order, and changes
                    // to the copy leave the input preferences untouched.
                    val map = Collections.unmodifiableMap((param as Preferences as MutablePreferences).preferencesMap)
                    val copy = LinkedHashMap(map)
                    output = MutablePreferences(copy, false)
                    // Saved so that the label-1 resume can return the same copy.
                    param = output
                    label = 1
                    if (transform.invoke(output, this) === suspended) {
                        // Returning the marker suspends; the later resume takes the label-1
                        // branch.
                        output = suspended
                    }
                }
                return output
            }
            else -> {
                // Unlike kind 1, transform's own result is returned, whether it came back
                // immediately or on resume.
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
                    val value = param
                    label = 1
                    stepResult = transform.invoke(value, this)
                    if (stepResult === suspended) {
                        stepResult = suspended
                    }
                }
                return stepResult
            }
        }
    }
}
