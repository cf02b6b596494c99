/* Stand-in for kotlinx.coroutines' ProducerCoroutine under its shrunk name: a producer coroutine over queue; h0 starts its block, j is trySend. */
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("UNCHECKED_CAST")

package j6

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel

// As ProducerCoroutine does: the channel closes when the block ends, with the failure when it fails.
class v_2(parentContext: CoroutineContext, @JvmField val queue: Channel<Any?>) :
    AbstractCoroutine<Any?>(parentContext, true, true), ProducerScope<Any?>, SendChannel<Any?> by queue {
    override val channel: SendChannel<Any?> get() = this

    fun h0(start: CoroutineStart, receiver: Any?, block: Function2<*, *, *>) {
        start(start, receiver, block as suspend Any?.() -> Any?)
    }

    override fun onCompleted(value: Any?) {
        queue.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        queue.close(cause)
    }

    fun j(element: Any?): Any? = h_2(queue).j(element)
}
