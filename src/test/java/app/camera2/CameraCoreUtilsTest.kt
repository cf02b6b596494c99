/*
 * Checks CameraCoreUtils helpers under Robolectric: producer-only awaitClose, null checks and
 * comparison, a shared-instance cache, sample and frame arithmetic, big-endian reads, and lenient
 * formatting. It also covers coroutine-context operations, building an OkHttp Handshake from an
 * SSLSession, camera backward compatibility and HEIF size and rotation. Failures are compared as
 * "SimpleName: message" strings from err(), which answers null when nothing throws.
 */
package app.camera2

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES
import android.media.MediaExtractor
import android.media.MediaFormat
import app.camerax.CameraManagerCompat
import app.media.ImageMetadata
import app.types.CacheKey
import java.lang.reflect.Proxy
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import okhttp3.TlsVersion
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class CameraCoreUtilsTest {
    private val u = CameraCoreUtils

    private inline fun err(b: () -> Unit) = runCatching(b).exceptionOrNull()?.let { "${it.javaClass.simpleName}: ${it.message}" }

    @Test
    fun awaitCloseOnlyFromTheProducer() = runBlocking<Unit> { withTimeout(10_000) {
        val log = mutableListOf<String?>()
        // A child closing the producer ends it with no items and runs the close block.
        assertEquals(emptyList<Int>(), produce<Int> { launch { close() }; u.awaitClose(this) { log += "closed" } }.toList())
        // first() cancels the flow after one item, which also runs the block.
        assertEquals(1, callbackFlow { send(1); u.awaitClose(this) { log += "cancelled" } }.first())
        // Passing the producer scope from a nested coroutineScope throws, so "wrong" is never
        // logged.
        produce<Int> { log += err { coroutineScope { u.awaitClose(this@produce) { log += "wrong" } } } }.toList()
        assertEquals(listOf("closed", "cancelled", "IllegalStateException: awaitClose() can only be invoked from the producer context"), log)
    } }

    @Test
    fun checksAndArithmetic() {
        u.checkNotNullProvided(1)
        assertEquals("NullPointerException: Cannot return null from a non-@Nullable @Provides method", err { u.checkNotNullProvided(null) })
        // Nulls sort first: (null, null) is 0, (null, "a") is -1, ("a", null) is 1.
        assertEquals(listOf(0, -1, 1, -1), listOf(u.nullsafeCompare<String>(null, null), u.nullsafeCompare(null, "a"), u.nullsafeCompare("a", null), u.nullsafeCompare("a", "b")))
        val shared = u.obtainSharedInstance("cam-t", CacheKey(1, "x"))
        // The same name with an equal key returns the same instance, while a different key under
        // that name throws.
        assertSame(shared, u.obtainSharedInstance("cam-t", CacheKey(1, "x")))
        assertTrue(err { u.obtainSharedInstance("cam-t", CacheKey(2)) }!!.startsWith("IllegalStateException"))
        // 24000 samples at 48000 Hz is 0.5 s = 500,000,000 ns. 1 sample at 44100 Hz is 22675.7 ns,
        // truncated to 22675. 10 bytes at 4 per frame is 2 frames.
        assertEquals(listOf(500_000_000L, 22675L, 2L), listOf(u.sampleToNanos(24000, 48000), u.sampleToNanos(1, 44100), u.bytesToFrames(10, 4)))
        assertEquals("IllegalArgumentException: sampleRate must be greater than 0.", err { u.sampleToNanos(1, 0) })
        assertEquals("IllegalArgumentException: bytesPerFrame must be greater than 0.", err { u.bytesToFrames(1, -4) })
        // Only the first four bytes are read, with -1 taken as unsigned 0xFF.
        assertEquals(0x010203FF, u.readBigEndianInt(byteArrayOf(1, 2, 3, -1, 9)))
        assertEquals("IllegalArgumentException: array too small: 3 < 4", err { u.readBigEndianInt(byteArrayOf(1, 2, 3)) })
    }

    @Test
    fun lenientFormatting() {
        // Extra arguments are appended in brackets, missing ones leave %s, and a throwing toString
        // is replaced by "<class@hash threw exception>".
        assertEquals("a 1 [2, null]", u.lenientFormat("a %s", 1, 2, null))
        assertEquals("1 < %s", u.lenientFormat("%s < %s", 1))
        val bad = object { override fun toString(): String = throw IllegalStateException() }
        val id = bad.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(bad))
        assertEquals("<$id threw java.lang.IllegalStateException>!", u.lenientFormat("%s!", bad))
    }

    @Test
    fun contextElementCalls() {
        val name = CoroutineName("a")
        assertSame(name, u.getElementIfKeyMatches(name, CoroutineName))
        assertNull(u.getElementIfKeyMatches(name, Job))
        // plusContext(a, c) equals a + c: c's elements replace a's under the same key, and an
        // empty c returns a itself.
        assertSame(name, u.plusContext(name, EmptyCoroutineContext))
        val ctx = Dispatchers.IO + CoroutineName("b") + Job()
        assertEquals(ctx, u.plusContext(name, ctx))
        assertEquals(name + ctx, u.plusContext(Job(), name + ctx))
        assertSame(EmptyCoroutineContext, u.minusKeyOf(name, CoroutineName))
        assertSame(name, u.minusKeyOf(name, Job))
    }

    /**
     * The session answers the given suite and protocol, throws for peer certificates and returns
     * null for everything else.
     */
    private fun session(suite: String?, proto: String?) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, m, _ ->
        when (m.name) {
            "getCipherSuite" -> suite
            "getProtocol" -> proto
            "getPeerCertificates" -> throw SSLPeerUnverifiedException("none")
            else -> null
        }
    } as SSLSession

    @Test
    fun handshakeFromSession() {
        // Unverified peer certificates and null local certificates both become empty lists.
        val h = u.handshakeFrom(session("TLS_AES_128_GCM_SHA256", "TLSv1.3"))!!
        assertEquals(listOf(TlsVersion.TLS_1_3, okhttp3.CipherSuite.TLS_AES_128_GCM_SHA256, emptyList<Any>(), emptyList<Any>()),
            listOf(h.tlsVersion, h.cipherSuite, h.localCertificates, h.peerCertificates))
        // A null suite or protocol throws IllegalStateException. The two null-cipher suites and
        // protocol NONE throw IOException.
        assertEquals(listOf("IllegalStateException: cipherSuite == null", "IOException: cipherSuite == SSL_NULL_WITH_NULL_NULL",
            "IOException: cipherSuite == TLS_NULL_WITH_NULL_NULL", "IllegalStateException: tlsVersion == null", "IOException: tlsVersion == NONE"),
            listOf(session(null, "TLSv1.3"), session("SSL_NULL_WITH_NULL_NULL", "TLSv1.3"), session("TLS_NULL_WITH_NULL_NULL", "TLSv1.3"),
                session("TLS_AES_128_GCM_SHA256", null), session("TLS_AES_128_GCM_SHA256", "NONE")).map { err { u.handshakeFrom(it) } })
    }

    private fun manager(caps: IntArray?, fail: Boolean = false) = object : CameraManagerCompat(null) {
        override fun getCameraCharacteristics(cameraId: String): CameraCharacteristics {
            if (fail) throw CameraAccessException(CameraAccessException.CAMERA_ERROR)
            return ShadowCameraCharacteristics.newCameraCharacteristics().also { if (caps != null) shadowOf(it).set(REQUEST_AVAILABLE_CAPABILITIES, caps) }
        }
    }

    @Test
    fun backwardCompatibility() {
        // With the default fingerprint an access failure answers true. After setFingerprint, the
        // same failure throws CameraAccessError.
        assertTrue(u.isBackwardCompatible(manager(null, true), "0"))
        ShadowBuild.setFingerprint("vendor/device")
        // Capability 0, BACKWARD_COMPATIBLE, must be listed, and a missing capabilities entry
        // counts as false.
        assertTrue(u.isBackwardCompatible(manager(intArrayOf(3, 0)), "0"))
        assertFalse(u.isBackwardCompatible(manager(intArrayOf(3)), "0"))
        assertFalse(u.isBackwardCompatible(manager(null), "0"))
        assertTrue(err { u.isBackwardCompatible(manager(null, true), "0") }!!.startsWith("CameraAccessError"))
    }

    private fun heif(rotation: Int?): List<Int> {
        val source = DataSource.toDataSource("heif$rotation")
        // The audio track comes first, so the reader has to pick the HEIC image track; rotation is
        // set only when given.
        ShadowMediaExtractor.addTrack(source, MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mp4a-latm") }, ByteArray(0))
        ShadowMediaExtractor.addTrack(source, MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, "image/vnd.android.heic")
            rotation?.let { setInteger(MediaFormat.KEY_ROTATION, it) }
        }, ByteArray(0))
        val meta = ImageMetadata(4000, 3000)
        u.readHeifMetadata(meta, MediaExtractor().apply { setDataSource("heif$rotation") })
        return listOf(meta.width, meta.height, meta.rotation)
    }

    @Test
    fun heifRotationSwapsSize() {
        // Rotation 90 swaps 4000×3000 to 3000×4000, 180 keeps the size, and a missing rotation
        // reads as 0.
        assertEquals(listOf(3000, 4000, 90), heif(90))
        assertEquals(listOf(4000, 3000, 180), heif(180))
        assertEquals(listOf(4000, 3000, 0), heif(null))
    }
}
