/*
 * Checks CameraCallbackAdapter, where the leading integer passed to its constructor, when given,
 * picks the behaviour under test. The behaviours cover feature needs and priority resolution,
 * storage and lazy delegates, flash reset, unregistering, versioned state caching, data-store and
 * flow delegation, a Dart event stream, and future callbacks. Robolectric supplies StatFs,
 * MediaCodec and event channels on the JVM.
 */
package app.camera

import android.media.MediaCodec
import app.camera.pipe.*
import g0.b_2.*
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.common.EventChannel
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import app.camera.CameraCallbackAdapter as A
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class CameraCallbackAdapterTest {
    private val ISE = IllegalStateException::class.java
    /**
     * Feature stub: a() answers the given type and b() answers ok for any arguments. With ok
     * false, the feature is never offered to the camera below.
     */
    private fun feature(type: g0.b_2, ok: Boolean = true) = object : e0.a_2() {
        override fun a() = type
        override fun b(c: d0.m1_2, i: j0.c0_2) = ok
    }

    // Futures.addCallback as CameraX calls it
    private fun settle(callback: com.google.common.util.concurrent.FutureCallback<Any?>, value: Any?, error: Throwable? = null) = m1.i_2().run {
        // With Runnable::run as executor, the callback runs on the thread that completes the
        // future, so it has finished when settle returns. A null error means success even for a
        // null value.
        com.google.common.util.concurrent.Futures.addCallback(future, callback, Runnable::run)
        if (error == null) set(value) else setException(error)
    }

    @Test fun featureNeedsAndPriorityResolution() {
        val still = d0.c1_2(0)
        // need() is the message of the error built for a feature against the given uses, or null
        // when one use satisfies it. The acceptable use cases are joined with "or".
        fun need(t: g0.b_2, vararg uses: d0.i2_2) = A.buildFeatureError(feature(t), uses.toList())?.a
        assertEquals("PREVIEW or VIDEO_CAPTURE", need(DYNAMIC_RANGE, d0.u0_2(), still))
        assertNull(need(DYNAMIC_RANGE, d0.i2_2(f0.d_2.VIDEO_CAPTURE)))
        assertNull(need(FPS_RANGE, d0.u0_2()))
        assertEquals("PREVIEW or VIDEO_CAPTURE or IMAGE_ANALYSIS", need(FPS_RANGE, still))
        assertEquals("IMAGE_CAPTURE", need(IMAGE_FORMAT, d0.s1_2()))
        assertEquals("VIDEO_CAPTURE", need(RECORDING_QUALITY, d0.s1_2()))

        val hdr = feature(DYNAMIC_RANGE); val hdr2 = feature(DYNAMIC_RANGE); val jpeg = feature(IMAGE_FORMAT)
        val req = feature(RECORDING_QUALITY)
        val asked = mutableListOf<Set<*>>()
        // Records every set asked about, throws when hdr and jpeg come together, and accepts a set
        // only without hdr.
        val camera = j0.c0_2 { g, _ ->
            asked += g.a
            if (hdr in g.a && jpeg in g.a) throw p0.c_2("busy")
            hdr !in g.a
        }
        // Traced through asked: {req, hdr, jpeg} throws, then {req, hdr} is refused, then {req,
        // hdr2, jpeg} is accepted. hdr2 is only tried after hdr fails, because both have the same
        // type.
        val r = A(7, camera).resolveByPriority(d0.m1_2(setOf(req), listOf<Any>()),
            arrayListOf(hdr, hdr2, feature(FPS_RANGE, false), jpeg), 0, listOf<Any>())
        // duplicate types and unsupported features never reach the camera
        assertEquals(listOf(setOf(req, hdr, jpeg), setOf(req, hdr), setOf(req, hdr2, jpeg)), asked)
        assertEquals(listOf(req, hdr2, jpeg), (r as h0.a_2).a.a.toList())
    }

    @Test fun storageDelegateFlashAndRegistry() {
        // 10 available blocks × Robolectric's 4096-byte block = 40960. A relative path with no
        // registered stats gives Long.MAX_VALUE.
        ShadowStatFs.registerStats("/c", 100, 50, 10)
        assertEquals(40960L, A(a1.o_2(File("/c/v.mp4"))).availableStorageBytes)
        assertEquals(Long.MAX_VALUE, A(a1.o_2(File("v.mp4"))).availableStorageBytes)

        val lazy = A(3, false)
        // get() throws until setDelegate supplies a value, a second setDelegate throws, and the
        // first value stays.
        assertThrows(ISE) { lazy.get() }
        A.setDelegate(lazy) { "cam" }
        assertThrows(ISE) { A.setDelegate(lazy) { "other" } }
        assertEquals("cam", lazy.get())

        val capture = d0.c1_2(1)
        // Pending 1 leaves appliedFlashMode at -1, pending 2 becomes applied 1, and the pending
        // slot ends null.
        capture.s.set(1)
        A(4, capture).resetPendingValue()
        assertEquals(-1, capture.appliedFlashMode)
        capture.s.set(2)
        A(4, capture).resetPendingValue()
        assertEquals(1, capture.appliedFlashMode)
        assertNull(capture.s.get())

        val registry = CallbackRegistry()
        val keep = x.o0_2(true); val drop = x.o0_2(false)
        (registry.callbacks as MutableList<Any>).addAll(listOf(keep, drop))
        // Only the callback built with false is removed.
        A(0, registry).run { unregister(keep); unregister(drop) }
        assertEquals(listOf(keep), registry.callbacks)
    }

    @Test fun cacheStateReplacementRules() {
        val cache = A(5)
        assertSame(d1_2.b, cache.latestState)
        val v3 = b2.c_2("a", 3)
        // v3 stays latest: neither the same version 3 nor version 2 replaces it. After the closed
        // state, even version 9 is ignored.
        for (s in listOf(v3, b2.c_2("b", 3), b2.c_2("c", 2))) cache.updateState(s)
        assertSame(v3, cache.latestState)
        val closed = t0_2(IOException())
        cache.updateState(closed)
        cache.updateState(b2.c_2("d", 9))
        assertSame(closed, cache.latestState)
        // a read failure lands before the compare-and-set: the retry takes an older version
        lateinit var flow: k6.p0_2
        val racing = object : b2.c1_2(0) {
            // When compared with d1_2.b, equals also calls flow.k with a failure carrying 5, so
            // the flow changes mid-update and the lower version 1 is still taken.
            override fun equals(other: Any?) = other === this || other === d1_2.b && flow.k(this, v0_2(IOException(), 5))
        }
        flow = k6.p0_2(racing)
        cache.target = flow
        val older = b2.c_2("e", 1)
        cache.updateState(older)
        assertSame(older, cache.latestState)
    }

    @Test fun dataStoreDelegationAndEventStream() {
        val store = object : b2.h_2 {
            override fun a(t: (Any?, Any?) -> Any?, c: p5.h_2?) = t(41, null)
            override fun b(): k6.g_2? = null
        }
        assertEquals(42, A(3, store).a({ v: Any?, _: Any? -> v as Int + 1 }, null))
        val small: suspend (Any?) -> Boolean = { it as Int <= 1 }
        // Elements are dropped only while small holds, so [1, 2, 3, 1] gives [2, 3, 1].
        assertEquals(listOf(2, 3, 1), runBlocking { A(3, a1.h0_2(flowOf(1, 2, 3, 1), small)).toList() })

        val holder = c4.c_2()
        val dart = DartMessenger()
        // Listening stores the sink in holder.p, so its events reach the log, and cancelling sets
        // holder.p back to null.
        EventChannel(dart, "cam").setStreamHandler(A(3, holder))
        val log = dart.listen("cam", null)
        holder.p.success("frame")
        assertEquals(listOf("frame"), log.events)
        dart.cancel("cam", null)
        assertNull(holder.p)
    }

    @Test fun failureAndSuccessCallbacks() {
        val boom = RuntimeException()
        val replies = mutableListOf<Any?>()
        val reply = object : c5.l0_2 { override fun invoke(p: Any?) { replies += p } }
        val focus = d0.l0_2()
        // Types 8 to 13 pass values through, except that type 13 turns Int 7 into 7L.
        for ((type, v) in listOf(8 to null, 9 to null, 10 to null, 11 to focus, 12 to null, 13 to 7)) settle(A(type, reply), v)
        assertEquals(listOf(null, null, null, focus, null, 7L), replies)
        replies.clear()
        val cancelled = d0.n_2("")
        for (type in 8..13) settle(A(type, reply), null, cancelled)
        settle(A(10, reply), null, boom)
        // The list records what each reply throws under kotlin.a_2.b. With a cancellation, types
        // 8, 9 and 12 pass it on, while types 10, 11 and 13 do not. Type 10 does pass on a
        // RuntimeException.
        assertEquals(listOf(cancelled, cancelled, null, null, cancelled, null, boom),
            replies.map { runCatching { kotlin.a_2.b(it) }.exceptionOrNull() })

        val encoder = g1.x_2(Runnable::run).apply { q = g1.x_2.TimeProvider { 1234L } }
        val buffer = g1.q_2()
        settle(A(0, encoder), buffer)
        // After a successful buffer, the provider's 1234 becomes presentationTimeUs and errorCode
        // stays -1.
        assertTrue(buffer.h && buffer.f.get() && buffer.presentationTimeUs == 1234L && encoder.errorCode == -1)
        assertThrows(ISE) { A(0, encoder).onSuccess(buffer) }
        // CodecException has no public constructor, so reflection makes one.
        val codec = MediaCodec.CodecException::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(-1, 1, "codec")
        // A CodecException cause gives errorCode 1 and any other cause gives 0. The cause is kept
        // in both cases.
        for ((cause, code) in listOf(codec to 1, boom to 0)) {
            settle(A(0, encoder), object : g1.q_2() { override fun c() = terminationCompleter.setException(cause) })
            assertEquals(code to cause, encoder.errorCode to encoder.errorCause)
        }
        settle(A(0, encoder), null, boom)
        assertEquals("Unable to acquire InputBuffer.", encoder.errorMessage)

        val rec = a1.t0_2().apply { r = a1.t0_2.Recording(); U = 4 }
        // With a recording present, success copies U (4) into finalError and failure records 8. A
        // recording whose u is true survives a failure, and with no recording, onFailure throws.
        settle(A(1, rec), null)
        assertEquals(4, rec.finalError)
        rec.r = a1.t0_2.Recording()
        settle(A(1, rec), null, boom)
        assertEquals(8, rec.finalError)
        rec.r = a1.t0_2.Recording().apply { u = true }
        settle(A(1, rec), null, boom)
        assertNotNull(rec.r)
        rec.r = null
        assertThrows(ISE) { A(1, rec).onFailure(boom) }

        val session = a1.j1_2(); val held = d0.z0_2()
        var closed = 0; var ran = 0
        val all = listOf(A(2, session), A(17, held), A(16, d0.j1_2 { closed++ }), A(19, t0.j_2 { ran++ }))
        // Success touches none of the four. Failure terminates the session, closes the held object
        // and runs each lambda exactly once.
        all.forEach { settle(it, null) }
        assertFalse(session.terminated || held.closed || closed > 0)
        all.forEach { settle(it, null, boom) }
        assertTrue(session.terminated && held.closed && closed == 1 && ran == 1)
    }
}
