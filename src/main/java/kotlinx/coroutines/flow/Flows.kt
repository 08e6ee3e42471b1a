// ContinuationImpl and Result.value are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the state of a suspended Flows.Collector.process call between resumptions.
internal class CollectContinuation(
    private val outer: Flows.Collector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var pending: Int = 0

    @JvmField
    var offset: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var collected: Any? = null

    @JvmField
    var index: Long = 0

    @JvmField
    var lastValue: Any? = null

    @JvmField
    var result: Any? = null

    public final override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the raw outcome, either the value or a failure wrapper, so process can check it
        // on resumption.
        this.result = result.value
        // Marks the state machine as being resumed rather than freshly started.
        this.label = this.label or Integer.MIN_VALUE
        // Re-enters process with this continuation, so the saved fields and label carry its state.
        return outer.process(null, this)
    }
}
