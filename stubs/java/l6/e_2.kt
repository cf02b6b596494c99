/* Stand-in for kotlinx.coroutines' ChannelFlow under its shrunk name: j is its context, k its capacity, l its overflow; collecting it runs the producer in a channel. */
@file:Suppress("UNCHECKED_CAST")

package l6

import app.camera.pipe.CameraSuspendLambda
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope

abstract class e_2(@JvmField val j: CoroutineContext, @JvmField val k: Int, @JvmField val l: BufferOverflow) : k6.g_2 {
    /** Runs the producer with its scope. */
    abstract suspend fun collectTo(scope: j6.v_2)

    // collect is coroutineScope { collector.emitAll(produceImpl(this)) }: the pipe's body case 6.
    override fun i(collector: k6.h_2, continuation: Continuation<*>): Any? = h6.callWith(continuation) {
        coroutineScope {
            (CameraSuspendLambda(collector, this@e_2, null, 6) as suspend (Any?) -> Any?).invoke(this)
        }
    }
}
