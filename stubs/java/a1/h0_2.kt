/* Stand-in for a (kind, flow, block) bundle of kotlinx.coroutines flow operators under its shrunk name: 22 onStart, 25 takeWhile, 21 onCompletion, the two-argument form dropWhile; they hand on to kotlinx. */
@file:Suppress("UNCHECKED_CAST")

package a1

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile

// Kind 22 takes (block, flow); the other kinds take (flow, block).
class h0_2(private val j: Any?, private val k: Any?, private val kind: Int, flag: Boolean) : k6.g_2 {
    constructor(flow: Any?, predicate: Any?) : this(flow, predicate, -1, false)

    private fun operator(): Flow<Any?> = when (kind) {
        22 -> (k as Flow<Any?>).onStart(j as suspend FlowCollector<Any?>.() -> Unit)
        25 -> (j as Flow<Any?>).takeWhile(k as suspend (Any?) -> Boolean)
        21 -> (j as Flow<Any?>).onCompletion(k as suspend FlowCollector<Any?>.(Throwable?) -> Unit)
        else -> (j as Flow<Any?>).dropWhile(k as suspend (Any?) -> Boolean)
    }

    override fun i(collector: k6.h_2, continuation: Continuation<*>): Any? = h6.callWith(continuation) { operator().collect(collector) }
}
