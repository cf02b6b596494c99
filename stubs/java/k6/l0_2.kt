/* Stand-in for the transformLatest body of kotlinx.coroutines' WhileSubscribed command under its shrunk name: START while subscribed, else STOP and reset after the timeouts. */
@file:Suppress("UNCHECKED_CAST")

package k6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class l0_2(@JvmField val type: m0_2, completion: Continuation<*>?) : Function3<Any?, Any?, Continuation<*>, Any?> {
    override fun invoke(collector: Any?, count: Any?, continuation: Continuation<*>): Any? = h6.callWith(continuation) {
        val out = collector as FlowCollector<Any?>
        if (count as Int > 0) {
            out.emit(SharingCommand.START)
        } else {
            delay(type.stopTimeoutMillis)
            if (type.replayExpirationMillis > 0) {
                out.emit(SharingCommand.STOP)
                delay(type.replayExpirationMillis)
            }
            out.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        }
    }
}
