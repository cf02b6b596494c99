/*
 * Runs a suspending CacheState transformation as a coroutine body, and the suppressions let it
 * extend the library's internal SuspendLambda. invoke builds a fresh instance through create,
 * which stores the incoming state in input, and then starts invokeSuspend. label records whether
 * the block has already been called, so a resume skips straight to the result. Mode 0 answers with
 * the state the block returns and sets that state's holder flag. Any other mode copies the input
 * first and answers with that copy, whatever the block returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.fetch

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Mode 0 runs the block and marks the state it returns; mode 1 runs the block on a fresh mutable copy of the state.
class CacheUpdate(
    private val block: Function2<CacheState, Continuation<CacheState>, Any?>,
    continuation: Continuation<Any?>?,
    private val mode: Int
) : SuspendLambda(2, continuation), Function2<CacheState, Continuation<CacheState>, Any?> {
    /**
     * The CacheState handed to create; in mode 1 it is replaced by the copy, so the copy is still
     * here after a suspension.
     */
    private var input: Any? = null
    private var label: Int = 0

    override fun invoke(p1: CacheState, p2: Continuation<CacheState>): Any? {
        return (this.create(p1, p2) as CacheUpdate).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> =
        CacheUpdate(block, continuation as Continuation<Any?>, mode).also { it.input = value }

    override fun invokeSuspend(whichever: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                val result: Any?
                when (this.label) {
                    0 -> {
                        whichever.getOrThrow()
                        // label moves to 1 before the call so that, if the block suspends, the
                        // resumed value goes to the branch below and the block is not called a
                        // second time.
                        this.label = 1
                        result = this.block.invoke(this.input as CacheState, this@CacheUpdate)
                        if (result === suspended) return suspended
                    }

                    1 -> result = whichever.getOrThrow()
                    else -> {
                        error("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                val state = result as CacheState
                val holder = state.holder
                (holder.flag as AtomicBoolean).set(true)
                return state
            }
        }
        when (this.label) {
            0 -> {
                whichever.getOrThrow()
                val snapshot = (this@CacheUpdate.input as CacheState).snapshot()
                val next = CacheState(LinkedHashMap(snapshot), false)
                this@CacheUpdate.input = next
                this.label = 1
                val result = this.block.invoke(next, this@CacheUpdate)
                if (result === suspended) return suspended
            }

            1 -> whichever.getOrThrow()
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return this@CacheUpdate.input as CacheState
    }
}
