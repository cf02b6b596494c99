/*
 * Implements three delayed or deferred actions as one coroutine body, with the private
 * constructor's mode choosing which one runs. Each public constructor fixes the mode and decides
 * what value and holder mean: mode 0 takes a key string and a Repository, mode 1 takes a
 * Releasable, and mode 2 takes a ScopeHolder and a block. create copies every field into a new
 * instance, except that mode 1 replaces value with the scope it is given. Each branch sets label
 * to 1 before suspending, so a resume, or a failure rethrown by getOrThrow, continues after the
 * suspending call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.worker

import app.camera.SuspendDispatchLambda
import app.fetch.CacheKey
import app.fetch.CacheUpdate
import app.release.Releasable
import app.scope.ScopeHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Mode 0 stores a delayed value, mode 1 releases the holder after a delay, mode 2 runs the block with a time limit.
class ReleaseJob private constructor(
    private val mode: Int,
    private var value: Any?,
    private val holder: Any?,
    private val delayMillis: Long,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    constructor(scopeHolder: ScopeHolder, block: Function1<Continuation<Any?>, Any?>, delayMillis: Long, continuation: Continuation<Any?>?) : this(2, scopeHolder, block, delayMillis, continuation)

    constructor(key: String, owner: Repository, delayMillis: Long, continuation: Continuation<Any?>?) : this(0, key, owner, delayMillis, continuation)

    constructor(delayMillis: Long, obj: Releasable, continuation: Continuation<Any?>?) : this(1, null, obj, delayMillis, continuation)

    private var label: Int = 0

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as ReleaseJob).invokeSuspend(Result.success(Unit))
    }

    override fun create(scope: Any?, continuation: Continuation<*>): Continuation<Unit> {
        val current = this.mode
        // Only mode 1 uses the scope, and only to log it before the delay; modes 0 and 2 keep
        // their key or ScopeHolder in value.
        val scopeValue = if (current == 1) scope else this.value
        return ReleaseJob(current, scopeValue, this.holder, this.delayMillis, continuation as Continuation<Any?>)
    }

    override fun invokeSuspend(whichever: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (this.mode) {
            0 -> {
                when (this.label) {
                    0 -> {
                        whichever.getOrThrow()
                        val cacheKey = CacheKey(this@ReleaseJob.value as String)
                        val ctx = (this@ReleaseJob.holder as Repository).context
                        val cache = CacheClients.get(ctx)
                        // delayMillis is passed into the request here, and this coroutine does not
                        // wait on it itself.
                        val request = DelayedRequest(cacheKey, this@ReleaseJob.delayMillis, null)
                        this.label = 1

                        if (cache.execute(CacheUpdate(request, null, 1), this) === suspended) return suspended
                    }
                    1 -> whichever.getOrThrow()
                    else -> {
                        error("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Mode 0 finishes with Unit whether execute returned a value or the job resumed
                // after suspending.
                return Unit
            }
            2 -> when (this.label) {
                0 -> {
                    whichever.getOrThrow()
                    val scopeHolder = this@ReleaseJob.value as ScopeHolder
                    val context = scopeHolder.context
                    // In this mode holder carries the block, so the unchecked cast depends on the
                    // ScopeHolder constructor having built this job.
                    val block = this@ReleaseJob.holder as Function1<Continuation<Any?>, Any?>
                    val deferred = h6.e0_2.d(scopeHolder.scope, context, SuspendDispatchLambda(block, null), 2)
                    val awaitBlock = SuspendDispatchLambda(deferred, null, 16)
                    this.label = 1

                    // Whatever this call returns, including the suspension marker, becomes the
                    // job's result, and the value it resumes with is returned unchanged under
                    // label 1.
                    return h6.e0_2.C(this@ReleaseJob.delayMillis, awaitBlock, this)
                }
                1 -> return whichever.getOrThrow()
                else -> {
                    error("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
        when (this.label) {
            0 -> {
                whichever.getOrThrow()
                val scope = this@ReleaseJob.value as CoroutineScope?
                android.util.Log.d("CXCP", "Finalizing $scope in ${this@ReleaseJob.delayMillis} ms")
                val delayMs = this@ReleaseJob.delayMillis
                this.label = 1

                // Taking delay as a reference and casting it to Function2 lets it be called with
                // this object as its continuation.
                val delayRef: suspend (Long) -> Unit = ::delay
                if ((delayRef as Function2<Long, Continuation<Unit>, Any?>).invoke(delayMs, this) === suspended) return suspended
            }
            1 -> whichever.getOrThrow()
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        (this@ReleaseJob.holder as Releasable).release(0L)
        return Unit
    }
}
