/* Stand-in for kotlinx.coroutines' SendChannel under its shrunk name: m is send. */
package j6

import kotlin.coroutines.Continuation

interface w_2 {
    fun m(element: Any?, continuation: Continuation<*>): Any?
}
