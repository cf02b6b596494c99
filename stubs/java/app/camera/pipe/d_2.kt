/* Stand-in for library suspend lambdas under a shrunk name: kind 3 drains DataStore's write actor, kind 4 runs a channel flow's producer (collectTo), kind 20 processes one item of a pruning queue. */
@file:Suppress("UNCHECKED_CAST")

package app.camera.pipe

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class d_2(@JvmField val a: Any?, @JvmField val b: Any?, completion: Continuation<*>?, @JvmField val kind: Int) :
    Function2<Any?, Continuation<Any?>, Any?> {
    constructor(first: Any?, completion: Continuation<*>?, kind: Int) : this(first, null, completion, kind)

    override fun invoke(receiver: Any?, continuation: Continuation<Any?>): Any? = when (kind) {
        3 -> h6.callWith(continuation) { drain(a as i0_2.Actor) }
        4 -> h6.callWith(continuation) { (a as l6.e_2).collectTo(receiver as j6.v_2) }
        else -> ((a as c3.h_2).process as Function2<Any?, Continuation<Any?>, Any?>).invoke(b, continuation)
    }

    // SimpleActor's consumer: handles messages until the count of queued ones drops to 0.
    private suspend fun drain(actor: i0_2.Actor) {
        do {
            currentCoroutineContext().ensureActive()
            handleUpdate(actor.owner, actor.l.channel.receive() as u0_2)
        } while (((actor.m.k as AtomicInteger).decrementAndGet() != 0))
    }

    /**
     * DataStore's handleUpdate: the transform runs in the caller's context on the current value and a
     * changed value becomes the next Data version. A store never read (UnInitialized) starts from
     * null; a ReadException or Final state fails the update with its failure.
     */
    private suspend fun handleUpdate(owner: i0_2, update: u0_2) {
        val result = runCatching {
            when (val state = owner.q.latestState) {
                is t0_2 -> throw state.b
                is v0_2 -> throw state.b
                else -> {
                    val current = state as? b2.c_2
                    val value = withContext(update.callerContext) {
                        (update.transform as suspend (Any?) -> Any?).invoke(current?.b)
                    }
                    if (current == null || current.b != value) {
                        owner.q.updateState(b2.c_2(value, (current?.a ?: 0) + 1))
                    }
                    value
                }
            }
        }
        result.onSuccess { update.ack.S(it) }.onFailure { update.ack.f0(it) }
    }
}
