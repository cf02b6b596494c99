/* Stand-in for CameraX's torch correction job (TorchIsClosedAfterImageCapturingQuirk): it runs once the captures end. */
package tasks

import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

/** Kind 7: waits for every capture result (a Job or Deferred), then reports the torch re-enable; the torch itself is not reachable from here. */
class TorchFixAction(
    private val results: List<*>,
    controller: Any?,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        results.filterIsInstance<Job>().joinAll()
        Log.d("CXCP", "Re-enable Torch to correct the Torch state")
    }
}
