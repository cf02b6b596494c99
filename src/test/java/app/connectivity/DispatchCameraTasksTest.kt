/*
 * Calls DispatchRunnable directly with each task id and its two arguments, then checks the effect
 * on the collaborators. The areas covered are processing-request delivery and aborts, held and
 * live values sent to callbacks, surface and session bookkeeping, lifecycle observers, latches, a
 * once-only gate, callbacks and a guarded runner. Every run happens synchronously on the calling
 * thread, so each effect can be asserted as soon as run returns.
 */
package app.connectivity

import android.graphics.*
import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import androidx.core.content.res.ResourcesCompat
import callbacks.*
import capturesession.*
import imaging.*
import java.io.File
import java.io.IOException
import java.util.AbstractMap.SimpleEntry
import java.util.concurrent.*
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import output.OutputFileResults
import processing.*
import session.*

@RunWith(RobolectricTestRunner::class)
class DispatchCameraTasksTest {
    private val ISE = IllegalStateException::class.java
    // on the main thread, as CameraX runs them
    private fun run(id: Int, r: Any?, a: Any?) = DispatchRunnable(id, r, a).run()

    // Unchecked cast used to reach collections exposed with narrower element types, so the tests
    // can seed them directly.
    private fun <T> Any.cast() = this as T

    @Test fun processingRequestResultsAndFailures() {
        val replies = mutableListOf<Any?>()
        // Replies are recorded in arrival order; a saved-file result arrives as the file path.
        val callback = PigeonMessageChannel(File("/tmp/p.jpg"), object : camera.pigeon.PigeonResponse { override fun invoke(p: Any?) { replies += p } })
        // Runnable::run executes posted work inline, so replies exist before run returns.
        val pipeline = ProcessingPipeline(Runnable::run, callback)
        // Completing captureCompleter marks the image as captured, which id 3 needs first; aborted
        // makes every id deliver nothing.
        fun request(captured: Boolean, aborted: Boolean = false) =
            ProcessingRequest(1, RequestState(pipeline).apply { if (captured) captureCompleter.set(null); this.aborted = aborted })
        var closed = 0
        val image = ImageProxy { closed++ }
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val error = ProcessingException("x", null)
        // Ids 3, 2 and 4 reply with the path, the image and the error, in that order; id 1 sends
        // the bitmap to postview instead of the reply list.
        run(3, request(true), OutputFileResults())
        run(2, request(true), image)
        run(1, request(false), bitmap)
        run(4, request(true), error)
        assertEquals(listOf("/tmp/p.jpg", image), replies.take(2))
        assertSame(error, runCatching { kotlin.a_2.b(replies[2]) }.exceptionOrNull())
        assertSame(bitmap, callback.postview)
        // aborted: nothing delivered, the image closed
        for ((id, arg) in listOf(1 to null, 2 to image, 3 to OutputFileResults(), 4 to error)) run(id, request(false, true), arg)
        assertTrue(replies.size == 3 && closed == 1 && callback.postview == bitmap)
        // Id 3 before the capture completes is refused, because the final result may only follow
        // the captured image.
        val early = assertThrows(ISE) { run(3, request(false), OutputFileResults()) }
        assertEquals("onImageCaptured() must be called before onFinalResult()", early.message)
        assertThrows(ISE) { run(6, ProcessingPipeline(Runnable::run, null), error) }

        val pending = RequestState(pipeline)
        val queue = ProcessingQueue().apply { pendingRequests.cast<MutableList<Any>>().add(pending) }
        // Id 5 removes the given request from the queue's pending list; it was seeded directly so
        // its removal can be seen.
        run(5, queue, pending)
        assertTrue(queue.pendingRequests.isEmpty())
    }

    @Test fun heldAndLiveValues() {
        val seen = mutableListOf<Any?>()
        val callback = object : ResultCallback {
            override fun onResult(value: Any?) { seen += value }
            override fun onError(error: Throwable) { seen += error }
        }
        // Id 14 passes the held value to onResult.
        run(14, ResultHolder(LiveValue("held")), callback)
        val source = LiveValueSource()
        // The source has no value yet, so id 16 sends nothing here; only three values reach seen.
        run(16, source, callback)
        val missing = m1.i_2()
        // Id 17 on an empty source fails the future with the not-initialized message rather than
        // leaving it pending.
        run(17, source, missing)
        val e = assertThrows(ExecutionException::class.java) { missing.future.get() }
        assertEquals("Observable has not yet been initialized with a value.", e.cause!!.message)
        source.liveData.setValue(LiveValue("live"))
        run(16, source, callback)
        val present = m1.i_2()
        run(17, source, present)
        // Id 18 sends the value to the entry's key callback.
        run(18, SimpleEntry(callback, null), LiveValue("entry"))
        assertEquals(listOf("held", "live", "entry", "live"), seen + present.future.get())
    }

    @Test fun surfacesSessionsAndObservers() {
        val registry = surfaces.SurfaceRegistry()
        val keep = SurfaceKey("b")
        registry.surfaces.cast<MutableMap<Any, Any>>().putAll(mapOf(SurfaceKey("a") to 1, SurfaceKey("a") to 2, keep to 3))
        // Id 10 removes every entry whose key is in the given set, leaving only keep.
        run(10, SurfaceSet(registry), setOf(SurfaceKey("a")))
        assertEquals(setOf(keep), registry.surfaces.keys)

        // The counter is shared by all instances, so it is read relative to its starting value:
        // plus one on creation, back to the start once termination completes normally.
        val live = DeferrableSurface.usedCount.get()
        val surface = DeferrableSurface()
        assertEquals(live + 1, DeferrableSurface.usedCount.get())
        surface.terminationCompleter.set(null)
        assertEquals(live, DeferrableSurface.usedCount.get())
        val lost = DeferrableSurface()
        lost.terminationCompleter.setException(IOException())
        // A termination that failed is rethrown by id 15 as IllegalArgumentException whose message
        // ends with the surface state.
        val e = assertThrows(IllegalArgumentException::class.java) { run(15, lost, "trace") }
        assertTrue(e.message!!.endsWith("[closed: false, use_count: 0] terminated with unexpected exception."))

        val reg = SessionRegistry()
        val first = CameraSession(ObserverHost()); val second = CameraSession(ObserverHost())
        reg.sessions.cast<MutableSet<Any>>().addAll(listOf(first, second))
        reg.releaseCompleter = m1.i_2()
        val released = reg.releaseCompleter.future.also { reg.releaseFuture = it }
        // Id 13 drops one session at a time; the release future completes and both release fields
        // are cleared only when the last session is gone.
        run(13, reg, first)
        assertFalse(released.isDone)
        run(13, reg, second)
        assertTrue(released.isDone && reg.releaseCompleter == null && reg.releaseFuture == null)

        val states = mutableListOf<Any?>()
        val observer = SessionObserver { states += it }
        val data = first.host().lifecycle()
        data.setValue("OPEN")
        // Id 11 subscribes the observer, which at once receives the current OPEN value; id 12
        // unsubscribes it, so RELEASED is never seen.
        run(11, first, observer)
        data.setValue("CLOSED")
        run(12, first.host(), observer)
        data.setValue("RELEASED")
        assertEquals(listOf("OPEN", "CLOSED"), states)

        val order = mutableListOf<String>()
        val texture = object : SurfaceTexture(false) { override fun release() { order += "texture"; super.release() } }
        // Id 28 releases the surface before its texture.
        run(28, object : Surface(texture) { override fun release() { order += "surface"; super.release() } }, texture)
        assertEquals(listOf("surface", "texture"), order)
    }

    @Test fun latchGateFontsCapturesAndRunner() {
        val latch = CountDownLatch(1)
        // Id 20 counts the latch down even though the task throws.
        assertThrows(ISE) { run(20, tasks.BlockingTask { error("x") }, latch) }
        assertEquals(0L, latch.count)

        val sent = mutableListOf<Any?>()
        val gate = checks.OnceGate()
        // Two runs through the same gate add a single false to sent.
        repeat(2) { run(23, gate, functions.ResultChannel { sent += it }) }
        run(25, object : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) { sent += typeface }
            override fun onFontRetrievalFailed(reason: Int) {}
        }, Typeface.DEFAULT)
        val result = ProcessingResult()
        run(24, androidx.core.util.Consumer<Any?> { sent += it }, result)
        val info = CaptureInfo()
        run(27, CaptureCallback { sent += it }, info)
        // Id 26 reports this session to onCaptureSequenceAborted with sequence id -1.
        val session = t3.v_2.a.a(android.hardware.camera2.impl.CameraCaptureSessionImpl::class.java)
        run(26, capture.CaptureSequenceHolder(object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureSequenceAborted(s: CameraCaptureSession, id: Int) { sent += s; sent += id }
        }), session)
        assertEquals(listOf(false, Typeface.DEFAULT, result, info, session, -1), sent)

        val runner = app.camera2.GuardedRunner()
        var during: Any? = null
        // Id 99 sets executing to true while the runnable runs and resets it to null even when the
        // runnable throws.
        assertThrows(ISE) { run(99, runner, Runnable { during = runner.executing.get(); error("x") }) }
        assertEquals(true to null, during to runner.executing.get())

        val call = results.CallResult()
        // Id 8 resumes the wrapped continuation with the call result, so the same instance comes
        // back.
        assertSame(call, runBlocking { suspendCancellableCoroutine<Any?> { DispatchRunnable(8, coroutines.CancellableContinuation(it), call).run() } })
    }
}
