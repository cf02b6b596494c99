/* Stand-in for Kotlin's SuspendLambda under its shrunk name: i is create, m is invokeSuspend, k is the context. */
@file:Suppress("EXPOSED_SUPER_CLASS", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package p5

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.SuspendLambda

// Kotlin, not Java: Kotlin reads a Java method whose last parameter is a Continuation as a suspend
// function, so Kotlin subclasses could not override i.
abstract class h_2(arity: Int, completion: Continuation<*>?) : SuspendLambda(arity, completion as Continuation<Any?>?) {
    abstract fun i(value: Any?, completion: Continuation<*>?): Continuation<*>

    abstract fun m(result: Any?): Any?

    val k: CoroutineContext get() = context

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = i(value, completion) as Continuation<Unit>

    // m gets the raw result, a failure boxed as kotlin.Result keeps it, which kotlin.a_2.b rethrows.
    override fun invokeSuspend(result: Result<Any?>): Any? =
        m(result.exceptionOrNull()?.let { kotlin.a_2.failure(it) } ?: result.getOrNull())
}
