/*
 * Runs one of three suspendable bodies against a CaptureSession's session worker: caseIndex 0
 * returns the result of the worker's execute, 1 awaits the worker's primaryJob and 2 awaits its
 * secondaryJob. invoke makes a fresh instance through create, which copies owner and caseIndex,
 * and starts it with invokeSuspend. invokeSuspend uses label as a two-state resume point. State 0
 * starts the work and, if the call suspends, hands back COROUTINE_SUSPENDED. The later resume
 * re-enters in state 1 and returns the delivered result.
 */
package app.camera2

import app.coroutines.SuspendLambdaBase
import kotlin.a_2 as ResultKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import h6.p1_2 as JobSupport

// One class serves three coroutine bodies, selected by caseIndex.
class ProducerSuspendLambda(
    val owner: CaptureSession,
    completion: Continuation<*>?,
    val caseIndex: Int
) : SuspendLambdaBase(2, completion), Function2<CoroutineScope, Continuation<*>?, Any?> {
    /**
     * Resume point: 0 before the first step, 1 after the suspending call. Any other value means
     * resume was called before invoke.
     */
    var label = 0

     /**
      * Every branch does the same thing, because create already keeps the caseIndex, so each call
      * runs on a new instance and never reuses this one's label.
      */
     override fun invoke(p1: CoroutineScope, p2: Continuation<*>?): Any? {
         return when (caseIndex) {
             0 -> (create(p1, p2) as ProducerSuspendLambda).invokeSuspend(Unit)
             1 -> (create(p1, p2) as ProducerSuspendLambda).invokeSuspend(Unit)
             else -> (create(p1, p2) as ProducerSuspendLambda).invokeSuspend(Unit)
         }
     }

     /**
      * Any caseIndex other than 0 or 1 becomes 2, so unknown indexes run the secondaryJob body.
      */
     override fun create(value: Any?, completion: Continuation<*>?): Continuation<*> {
         return when (caseIndex) {
             0 -> ProducerSuspendLambda(owner, completion, 0)
             1 -> ProducerSuspendLambda(owner, completion, 1)
             else -> ProducerSuspendLambda(owner, completion, 2)
         }
     }

     override fun invokeSuspend(data: Any?): Any? {
         when (caseIndex) {
             0 -> {
                 val coroutineSuspended = COROUTINE_SUSPENDED
                 var result = data
                 when (label) {
                     0 -> {
                         ResultKt.throwOnFailure(result)
                         val worker = CaptureSession.sessionWorker(owner)
                         // label is set before the call, so a resume after suspension enters the
                         // state-1 branch instead of starting the work again.
                         this.label = 1
                         result = worker.execute(this)
                         if (result === coroutineSuspended) {
                             return coroutineSuspended
                         }
                     }
                     // On resume, data holds the outcome of the suspended call. It is checked by
                     // throwOnFailure and then returned unchanged.
                     1 -> ResultKt.throwOnFailure(result)
                     else -> {
                         throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                     }
                 }
                 return result
             }
             1 -> {
                 val coroutineSuspended = COROUTINE_SUSPENDED
                 var result = data
                 when (label) {
                     0 -> {
                         ResultKt.throwOnFailure(result)
                         val deferred = CaptureSession.sessionWorker(owner).primaryJob()
                         this.label = 1
                         // The job is cast to JobSupport for awaitInternal; a job of another type
                         // would throw ClassCastException.
                         result = (deferred as JobSupport).awaitInternal(this)
                         if (result === coroutineSuspended) {
                             return coroutineSuspended
                         }
                     }
                     1 -> ResultKt.throwOnFailure(result)
                     else -> {
                         throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                     }
                 }
                 return result
             }
             else -> {
                 val coroutineSuspended = COROUTINE_SUSPENDED
                 var result = data
                 when (label) {
                     0 -> {
                         ResultKt.throwOnFailure(result)
                         val deferred = CaptureSession.sessionWorker(owner).secondaryJob()
                         this.label = 1
                         // Same two-state flow as the primaryJob branch, but it awaits
                         // secondaryJob.
                         result = (deferred as JobSupport).awaitInternal(this)
                         if (result === coroutineSuspended) {
                             return coroutineSuspended
                         }
                     }
                     1 -> ResultKt.throwOnFailure(result)
                     else -> {
                         throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                     }
                 }
                 return result
             }
         }
     }
}
