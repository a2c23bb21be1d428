/*
 * Implements one FlowCollector whose emit behaviour is picked by kind. Kind 0 forwards only
 * MessageItem values to the wrapped collector. Kind 1 unwraps StreamResult values, emitting plain
 * values and throwing errors. Any other kind stores the value and throws at once.
 */
package unnamed

/** Collector whose behaviour is selected by [kind]. */
class FlowCollectorWrapper(
    @JvmField val wrapped: Any?,
    @JvmField val kind: Int,
) : FlowCollector {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val collector = wrapped as FlowCollector
                if (value is MessageItem) {
                    collector.emit(value)
                }
            }
            1 -> {
                val collector = wrapped as FlowCollector
                val resultA = value as StreamResult
                // Both error result types rethrow their carried error, so collection fails with
                // that error.
                when (resultA) {
                    is ErrorResult -> { throw resultA.error }
                    is ErrorResultB -> { throw resultA.error }
                    is ValueResult -> { collector.emit(resultA.value) }
                    is EmptyResult -> { Failures.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542") }
                    else -> { throw IllegalStateSignal(0) }
                }
            }
            else -> {
                // The value is stored before the throw, so whoever catches ExceptionSignal can
                // read it from the CollectorState.
                val caller = wrapped as CollectorState
                caller.value = value
                throw ExceptionSignal(this)
            }
        }
    }
}
