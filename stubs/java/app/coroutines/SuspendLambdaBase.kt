/* Stand-in for Kotlin's SuspendLambda with create and invokeSuspend in the plain form the camera2 bodies override. */
@file:Suppress("UNCHECKED_CAST")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Runnable

// Kotlin's own SuspendLambda declares create(Any?, Continuation<*>) and invokeSuspend(Result), which
// bodies overriding create(Any?, Continuation<*>?) and invokeSuspend(Any?) can't override; so this
// is a continuation of its own that steps the body as BaseContinuationImpl does.
abstract class SuspendLambdaBase(arity: Int, private val completion: Continuation<*>?) : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<*>?): Continuation<*>

    abstract fun invokeSuspend(data: Any?): Any?

    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    /** A resume continues the body on its dispatcher, as an intercepted continuation would. */
    override fun resumeWith(result: Result<Any?>) {
        val dispatcher = context[ContinuationInterceptor] as? CoroutineDispatcher
        if (dispatcher != null && dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, Runnable { step(result) })
        } else {
            step(result)
        }
    }

    private fun step(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result.exceptionOrNull()?.let { kotlin.a_2.failure(it) } ?: result.getOrNull())
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (failure: Throwable) {
            Result.failure(failure)
        }
        (completion as Continuation<Any?>).resumeWith(outcome)
    }
}
