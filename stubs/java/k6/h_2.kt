/* Stand-in for kotlinx.coroutines' FlowCollector under its shrunk name: h is emit. */
package k6

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

// Kotlin, so that Kotlin callers see h as a plain function taking its continuation.
fun interface h_2 : FlowCollector<Any?> {
    fun h(value: Any?, continuation: Continuation<*>): Any?

    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Unit> { h(value, it) }
    }
}
