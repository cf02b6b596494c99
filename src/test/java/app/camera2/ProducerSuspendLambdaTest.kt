/*
 * Runs ProducerSuspendLambda over one CaptureSession worker in three cases. Case 0 returns what
 * the worker's own delayed call yields. Case 1 returns the value handed to worker.primary. Case 2
 * fails with the exception handed to worker.secondary.
 */
package app.camera2

import kotlinx.coroutines.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProducerSuspendLambdaTest {
    @Test fun workerAndJobs() = runBlocking {
        val worker = CaptureSession.Worker { c: Any? -> h6.callWith(c) { delay(10); "worked" } }
        @Suppress("UNCHECKED_CAST")
        fun body(case: Int) = ProducerSuspendLambda(CaptureSession(worker), null, case) as suspend CoroutineScope.() -> Any?
        assertEquals("worked", withContext(Dispatchers.Default, body(0)))
        val primary = async(Dispatchers.Default, block = body(1))
        // The pause lets the async block start before the primary value is supplied.
        delay(50)
        worker.primary.S("P")
        assertEquals("P", primary.await())
        launch { delay(50); worker.secondary.f0(IllegalStateException("lost")) }
        assertEquals("lost", runCatching { withContext(Dispatchers.Default, body(2)) }.exceptionOrNull()?.message)
    }
}
