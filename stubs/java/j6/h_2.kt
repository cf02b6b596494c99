/* Stand-in for kotlinx.coroutines' BufferedChannel under its shrunk name: j is trySend, m send, o onReceive; it hands on to a kotlinx Channel. */
package j6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.SelectClause1

class h_2(@JvmField val channel: Channel<Any?>) : w_2 {
    constructor(capacity: Int) : this(Channel<Any?>(capacity))

    /** Unit when sent, an m_2 (closed, with its cause) or an n_2 (full) when not. */
    fun j(element: Any?): Any? {
        val result = channel.trySend(element)
        return when {
            result.isClosed -> m_2(result.exceptionOrNull())
            result.isFailure -> n_2()
            else -> Unit
        }
    }

    override fun m(element: Any?, continuation: Continuation<*>): Any? = h6.callWith(continuation) { channel.send(element) }

    fun o(): SelectClause1<Any?> = channel.onReceive
}
