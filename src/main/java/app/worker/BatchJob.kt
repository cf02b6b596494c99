/*
 * Runs a batch of items as a coroutine body in one of two ways, chosen by mode, which create
 * carries over. Mode 0 gets a cache client for the owner's context and executes a CacheUpdate in
 * mode 1, whose block is a Batch of the items. Every other mode passes the items to
 * Repository.sendItems. On both paths label is set to 1 before the suspending call. On resume the
 * result is returned unchanged, and a failed Result is rethrown by getOrThrow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.worker

import app.batch.Batch
import app.fetch.CacheUpdate
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Mode 0 stores the items through the cache client; the other modes hand them to the repository.
class BatchJob(
    private val owner: Repository,
    private val items: List<Any?>,
    continuation: Continuation<Any?>?,
    private val mode: Int
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label: Int = 0

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as BatchJob).invokeSuspend(Result.success(Unit))
    }

    override fun create(scope: Any?, continuation: Continuation<*>): Continuation<Unit> =
        BatchJob(owner, items, continuation as Continuation<Any?>, mode)

    override fun invokeSuspend(whichever: Result<Any?>): Any? {
        if (mode == 0){
            when (this.label) {
                0 -> {
                    whichever.getOrThrow()
                    val ctx = this@BatchJob.owner.context
                    val cache = CacheClients.get(ctx)
                    val request = Batch(this@BatchJob.items, null, 2)
                    this.label = 1
                    // The execute result is returned directly, so a suspension marker propagates
                    // and a completed value becomes the job's result.
                    return cache.execute(CacheUpdate(request, null, 1), this)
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
                this.label = 1
                return app.worker.Repository.sendItems(this@BatchJob.owner, this@BatchJob.items, this)
            }
            1 -> return whichever.getOrThrow()
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
