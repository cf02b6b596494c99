/* Stand-in for CameraX's torch correction job (TorchIsClosedAfterImageCapturingQuirk): it runs once the captures end. */
package tasks

import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Kind 7: waits for every capture result (a Job or Deferred), then reports the torch re-enable; the torch itself is not reachable from here. */
class TorchFixAction(
    @JvmField val results: List<*>,
    @JvmField val controller: Any?,
    completion: Continuation<*>?,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (result in results) {
            (result as? Job)?.join()
        }
        Log.d("CXCP", "Re-enable Torch to correct the Torch state")
    }
}
