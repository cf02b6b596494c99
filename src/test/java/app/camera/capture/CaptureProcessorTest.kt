/*
 * Checks CaptureProcessor's request submission and the torch-fix job it may launch, with the
 * device model set so the torch-closed quirk is present. submit() builds a processor for a given
 * camera level and torch state and checks that submitRequests returns the session's results. It
 * then returns the first child job of the builder's scope, which is the fix job when one starts.
 */
package app.camera.capture

import core.CaptureConfig
import core.CaptureSession
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import pipeline.*

@RunWith(RobolectricTestRunner::class)
class CaptureProcessorTest {
    // Submits one request; answers the session and the TorchFixAction launched, if any.
    private suspend fun submit(level: Int, mode: Int, template: Int, torch: Int): Pair<CaptureSession, Job?> {
        val parent = Job()
        val session = CaptureSession()
        val cp = CaptureProcessor(CameraInfoHolder(level), state.Address(), RequestBuilder(CoroutineScope(parent)),
            TorchStateSource().apply { torchState.value = torch })
        assertEquals(session.results, cp.submitRequests(listOf(CaptureConfig(template)), mode, session, 0, 0, 0))
        return session to parent.children.firstOrNull()
    }

    @Test fun pipelineTorchFixAndQuirk() = runBlocking {
        ShadowBuild.setModel("Mi A1")
        ReflectionHelpers.setStaticField(quirks.Quirks::class.java, "all", null)
        assertTrue(CaptureProcessor.torchClosedQuirkPresent)
        val cp = CaptureProcessor(CameraInfoHolder(1), state.Address(), RequestBuilder(this), TorchStateSource())
        cp.setCaptureMode(3)
        assertEquals(3, cp.createRequestWrapper(1, 2).pipeline.captureMode)
        // No fix starts for torch 0, template 1, or level 1 with mode 3. One starts for level 2,
        // mode 3, template 5, and for template 2.
        assertNull(submit(1, 0, -1, 0).second)
        assertNull(submit(1, 0, 1, 1).second)
        assertNull(submit(1, 3, -1, 1).second)
        assertNotNull(submit(2, 3, 5, 1).second)
        assertNotNull(submit(1, 0, 2, 1).second)
        val (session, fix) = submit(1, 0, -1, 1)
        // The fix stays active until every session result completes, then logs its message.
        delay(50)
        assertTrue(fix!!.isActive)
        session.results.forEach { it.complete(null) }
        fix.join()
        assertTrue(ShadowLog.getLogsForTag("CXCP").any { it.msg == "Re-enable Torch to correct the Torch state" })
    }
}
