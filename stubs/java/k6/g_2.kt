/* Stand-in for kotlinx.coroutines' Flow under its shrunk name: i is collect. */
@file:Suppress("UNCHECKED_CAST")

package k6

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Kotlin, so that Kotlin callers see i as a plain function taking its continuation.
fun interface g_2 : Flow<Any?> {
    fun i(collector: h_2, continuation: Continuation<*>): Any?

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val shrunk = collector as? h_2 ?: h_2 { value, c -> (collector::emit as Function2<Any?, Continuation<*>, Any?>).invoke(value, c) }
        suspendCoroutineUninterceptedOrReturn<Unit> { i(shrunk, it) }
    }
}
