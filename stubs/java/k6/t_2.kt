/* Stand-in for kotlinx.coroutines' mapLatest transform under its shrunk name: emits what action gives for each value. */
@file:Suppress("UNCHECKED_CAST")

package k6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

class t_2(@JvmField val action: Function2<*, *, *>, completion: Continuation<*>?) : Function3<Any?, Any?, Continuation<*>, Any?> {
    override fun invoke(collector: Any?, value: Any?, continuation: Continuation<*>): Any? = h6.callWith(continuation) {
        (collector as FlowCollector<Any?>).emit((action as suspend (Any?) -> Any?).invoke(value))
    }
}
