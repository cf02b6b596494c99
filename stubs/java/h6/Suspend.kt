/* Helper for the Kotlin stand-ins: runs a suspend block on a continuation passed by hand, as compiled suspend calls do. */
@file:Suppress("UNCHECKED_CAST")

package h6

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

fun callWith(continuation: Any?, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
