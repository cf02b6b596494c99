/*
 * Runs a cache update for one key as a coroutine body. It wraps key in a CacheKey, gets the cache
 * client for the owner's context, and executes a CacheUpdate in mode 1, which works on a copy of
 * the state, around a TimedRequest built from the key and factor. label is set to 1 before
 * execute, so a resume skips the setup, and the job ends with Unit either way.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.worker

import app.fetch.CacheKey
import app.fetch.CacheUpdate
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class SendTask(
    private val key: String,
    private val owner: Repository,
    private val factor: Double,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label: Int = 0

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as SendTask)
            .invokeSuspend(Result.success(Unit))
    }

    override fun create(scope: Any?, continuation: Continuation<*>): Continuation<Unit> =
        SendTask(key, owner, factor, continuation as Continuation<Any?>)

    override fun invokeSuspend(whichever: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                whichever.getOrThrow()
                val cacheKey = CacheKey(this@SendTask.key)
                val ctx = this@SendTask.owner.context
                val cache = CacheClients.get(ctx)
                val request = TimedRequest(cacheKey, this@SendTask.factor, null)
                this.label = 1

                if (cache.execute(CacheUpdate(request, null, 1), this) === suspended) return suspended
            }
            1 -> whichever.getOrThrow()
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // The result of execute is discarded, but a failure passed on resume is still rethrown by
        // getOrThrow above.
        return Unit
    }
}
