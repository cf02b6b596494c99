/* Stand-in for kotlinx.coroutines' ThrowingCollector under its shrunk name: j is the failure it throws on every emit. */
package k6

import kotlin.coroutines.Continuation

class r0(@JvmField val j: Throwable) : h_2 {
    override fun h(value: Any?, continuation: Continuation<*>): Any? = throw j
}
