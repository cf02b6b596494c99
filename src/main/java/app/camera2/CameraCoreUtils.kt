/*
 * Collects unrelated static helpers in a companion object: coroutine channel and context plumbing,
 * null-safe comparison and provider null checks, audio sample and byte arithmetic, a big-endian
 * integer reader, building an OkHttp Handshake from an SSLSession, a camera capability query,
 * lenient string formatting, HEIF track metadata reading, and registration of Preview and
 * Camera2CameraInfo message handlers on a BinaryMessenger. The only state the helpers share is the
 * SharedInstance.instances map, which obtainSharedInstance reads and fills under a lock.
 * readBigEndianInt builds its error text with lenientFormat, which renders each argument through
 * lenientToString. The other helpers do not call one another and need no particular call order.
 */
package app.camera2

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import android.util.Log
import app.camera.errors.CameraAccessError
import app.camera.metadata.CameraCharacteristicsWrapper
import app.camera.pipe.CameraIdValidator
import app.camera.pipe.SharedInstance
import app.camerax.CameraManagerCompat
import app.channels.PigeonMessageChannel
import app.channels.PreviewApi
import app.coroutines.ChannelCloseCallback
import app.coroutines.ContextFoldLambda
import java.io.IOException
import app.media.ImageMetadata
import app.module.ProvidesModule
import androidx.core.util.Preconditions
import okhttp3.TlsVersion
import app.types.CacheKey
import camera.pigeon.Camera2CameraInfoApi
import camera.pigeon.CameraInfoHandlerAdapter
import camera.pigeon.PigeonCodecProvider
import camera.pigeon.PigeonDefaultCodec
import camera.pigeon.PreviewHandlerAdapter
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import java.security.cert.Certificate
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.internal.immutableListOf

abstract class CameraCoreUtils : ProvidesModule {
     companion object {
         /**
          * Suspends the producer coroutine until the channel closes, then runs closeAction. It
          * must be called from inside the producer block of the same ProducerScope.
          */
         suspend fun awaitClose(
             channel: ProducerScope<*>,
             closeAction: () -> Unit
         ) {
             // The producer's own Job is the ProducerScope object, so this identity test accepts
             // only callers running directly in that producer coroutine.
             if (coroutineContext[Job] === channel) {
                 try {
                     // The coroutine never resumes by itself; ChannelCloseCallback, registered
                     // through invokeOnClose, is what resumes it once the channel is closed.
                     suspendCancellableCoroutine<Unit> { continuation ->
                         val closeHandler = ChannelCloseCallback(0, continuation)
                         channel.invokeOnClose(closeHandler)
                     }
                 } finally {
                     // Runs on a normal resume and also when the waiting coroutine is cancelled,
                     // so cleanup registered by the caller is not skipped.
                     closeAction()
                 }
             } else {
                 throw IllegalStateException("awaitClose() can only be invoked from" + " the producer context")
             }
         }
         /**
          * Returns silently for any non-null value and throws NullPointerException for null, so a
          * provider method cannot hand null to callers expecting a non-null value.
          */
         fun checkNotNullProvided(value: Any?) {
             if (value != null) {
                 return
             }
             throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
         }
         /**
          * Orders null before every non-null value and otherwise defers to compareTo, so
          * compare(null, "a") is -1, compare("a", null) is 1 and compare(null, null) is 0.
          */
         fun <T : Comparable<T>> nullsafeCompare(
             a: T?,
             b: T?
         ): Int {
             // Reference equality catches both-null and same-object cases before either null test
             // or compareTo runs.
             if (a === b) {
                 return 0;
             }
             if (a == null) {
                 return -1;
             }
             if (b == null) {
                 return 1;
             }
             return a.compareTo(b);
         }
         /**
          * Returns the one SharedInstance cached per resource id, creating it on first request
          * with the given key.
          */
         fun obtainSharedInstance(
             androidResourceId: String,
             params: CacheKey
         ): SharedInstance {
             val instances = SharedInstance.instances
             // The lookup and the insert happen under the same lock, so two threads asking for one
             // new id cannot both create an instance.
             synchronized (instances) {
                 var cacheInstance =
                     instances.get(androidResourceId) as SharedInstance?
                 if (cacheInstance == null) {
                     cacheInstance = SharedInstance(androidResourceId, params)
                     instances.put(androidResourceId, cacheInstance!!)
                 }
                 // A later request for an existing id with a different CacheKey fails here with
                 // IllegalStateException instead of returning an instance built for other
                 // parameters.
                 check(cacheInstance!!.cacheKey.equals(params))
                 return cacheInstance!!
             }
         }
         /**
          * Converts a sample count to nanoseconds, truncating toward zero; for example 24000
          * samples at 48000 Hz gives 24000 * 1000000000 / 48000 = 500000000 ns. A zero or negative
          * rate throws IllegalArgumentException.
          */
         fun sampleToNanos(sample: Long, sampleRate: Int): Long {
             val sampleRateLong = sampleRate.toLong()
             Preconditions.checkArgument(sampleRateLong > 0, "sampleRate must be greater than 0.")
             // The multiplication may overflow for very large sample values.
             return sample * TimeUnit.SECONDS.toNanos(1) / sampleRateLong
         }
         /**
          * Integer division drops any partial frame: 10 bytes at 4 bytes per frame gives 2. A zero
          * or negative frame size throws IllegalArgumentException.
          */
         fun bytesToFrames(bytes: Long, bytesPerFrame: Int): Long {
             val bytesPerFrameLong = bytesPerFrame.toLong()
             Preconditions.checkArgument(bytesPerFrameLong > 0, "bytesPerFrame must be greater than 0.")
             return bytes / bytesPerFrameLong
         }
         /**
          * Reads the first four bytes as an unsigned big-endian value; any bytes after index 3 are
          * ignored.
          */
         fun readBigEndianInt(bytes: ByteArray): Int {
             if (bytes.size < 4) {
                 throw IllegalArgumentException(lenientFormat("array too small: %s < %s", bytes.size, 4))
             }
             // toUByte stops sign extension, so a byte of -1 contributes 255. For example bytes 01
             // 02 03 04 (hex) give 0x01020304 = 16909060.
             return (bytes[0].toUByte().toInt() shl 24) or
                     (bytes[1].toUByte().toInt() shl 16) or
                     (bytes[2].toUByte().toInt() shl 8) or
                     (bytes[3].toUByte().toInt())
         }
         /**
          * Returns the element only when its key equals the requested key, and null otherwise.
          */
         fun getElementIfKeyMatches(
             thisElement: CoroutineContext.Element,
             keyOfThis: CoroutineContext.Key<*>
         ): CoroutineContext.Element? {
             return if (thisElement.key == keyOfThis) {
                 thisElement
             } else {
                 null
             }
         }
         /**
          * Builds a Handshake from a finished SSLSession, throwing when the session has no usable
          * cipher suite or protocol.
          */
         fun handshakeFrom(session: SSLSession): Handshake? {
             val peerCertificates: List<Certificate>
             val localCertificates: List<Certificate>
             val emptyList = emptyList<Certificate>()
             val cipherSuiteString = session.cipherSuite
             if (cipherSuiteString != null) {
                 // A null-with-null suite name means no cipher was negotiated, so both the TLS and
                 // SSL spellings are rejected with IOException.
                 if (if (cipherSuiteString == "TLS_NULL_WITH_NULL_NULL") false
                     else cipherSuiteString != "SSL_NULL_WITH_NULL_NULL"
                 ) {
                     val cipherSuite = CipherSuite.forJavaName(cipherSuiteString)
                     val tlsVersionString = session.protocol
                     if (tlsVersionString != null) {
                         if ("NONE" != tlsVersionString) {
                             val tlsVersion = TlsVersion.forJavaName(tlsVersionString)
                             // A peer that did not authenticate throws SSLPeerUnverifiedException;
                             // that case and a null array are both recorded as no peer
                             // certificates.
                             peerCertificates = try {
                                 val certificatesAny = session.peerCertificates
                                 if (certificatesAny != null) {
                                     immutableListOf(*certificatesAny)
                                 } else {
                                     emptyList
                                 }
                             } catch (exception: SSLPeerUnverifiedException) {
                                 emptyList
                             }
                             val certificatesAny = session.localCertificates
                             if (certificatesAny != null) {
                                 localCertificates = immutableListOf(*certificatesAny)
                             } else {
                                 localCertificates = emptyList
                             }
                             // The certificate arrays are copied into immutable lists first, so
                             // later changes to the session arrays do not alter the Handshake.
                             return Handshake.get(tlsVersion, cipherSuite, peerCertificates, localCertificates)
                         } else {
                             throw IOException("tlsVersion == NONE")
                         }
                     } else {
                         throw IllegalStateException("tlsVersion == null")
                     }
                 } else {
                     throw IOException("cipherSuite == $cipherSuiteString")
                 }
             } else {
                 throw IllegalStateException("cipherSuite == null")
             }
             return null
         }
         /**
          * Reports whether the camera lists the BACKWARD_COMPATIBLE capability; a camera whose
          * capability array is missing counts as not compatible.
          */
         @Throws(CameraAccessError::class)
         fun isBackwardCompatible(
             manager: CameraManagerCompat,
             cameraId: String
         ): Boolean {
             // Under Robolectric no real camera metadata exists, so the check is skipped and true
             // is returned.
             if (Build.FINGERPRINT == "robolectric") {
                 if (androidx.camera.core.Logger.isLogLevelEnabled("CXCP", Log.DEBUG)) {
                     Log.d("CXCP",
                         "isBackwardCompatible method returns true because robolectric build detected."
                     )
                 }
                 return true
             }
             return try {
                 // The id is validated before any metadata is read.
                 CameraIdValidator.validate(cameraId)
                 val characteristics =
                     CameraManagerCompat.getCameraMetadata(manager, cameraId)
                 // The metadata is cast to CameraCharacteristicsWrapper, so any other
                 // implementation would fail here with ClassCastException.
                 val res = (characteristics as CameraCharacteristicsWrapper).get(
                     CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                         as IntArray?
                 res?.contains(
                     CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) ?: false
             } catch (exception: CameraAccessException) {
                 if (androidx.camera.core.Logger.isLogLevelEnabled("CXCP", Log.ERROR)) {
                     Log.e("CXCP", "Error while accessing metadata for cameraID: $cameraId", exception)
                 }
                 // CameraAccessException is logged and rethrown wrapped in CameraAccessError, the
                 // type declared by @Throws.
                 throw CameraAccessError(exception)
             }
         }
         /**
          * Replaces each %s with the next argument and never throws on a count mismatch. Unused
          * placeholders stay literal, and extra arguments are appended in brackets:
          * lenientFormat("a %s", 1, 2) gives "a 1 [2]".
          */
         fun lenientFormat(template: String, vararg args: Any?): String {
             // The capacity guess reserves 16 characters per argument to reduce resizing.
             val builder = StringBuilder(template.length + (args.size * 16))
             var templateStart = 0
             var placeholderStart = 0
             var i = 0
             // The loop stops when either the arguments or the placeholders run out, whichever
             // comes first.
             while (i < args.size && template.indexOf("%s", templateStart).also { placeholderStart = it }
                 != -1) {
                 builder.append(template, templateStart, placeholderStart)
                 builder.append(lenientToString(args[i]))
                 // Skips the two characters of the placeholder just filled.
                 templateStart = placeholderStart + 2
                 i++
             }
             // Copies any template text after the last filled placeholder, including unfilled %s
             // markers.
             builder.append(template, templateStart, template.length)

             if (i < args.size) {
                 builder.append(" [")
                 builder.append(lenientToString(args[i++]))
                 while (i < args.size) {
                     builder.append(", ")
                     builder.append(lenientToString(args[i++]))
                 }
                 builder.append("]")
             }
             return builder.toString()
         }
         /**
          * Renders null as "null". If toString throws an Exception, it returns a marker naming the
          * object's class, identity hash and exception class instead.
          */
         fun lenientToString(o: Any?): String {
             if (o == null) {
                 return "null"
             }
             try {
                 return o.toString()
             } catch (e: Exception) {
                 // Built from the identity hash so that the fallback text does not call the
                 // failing toString again.
                 val objectToString = o.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(o))
                 Logger.getLogger("com.google.common.base.Strings")
                     .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                 return "<$objectToString threw ${e.javaClass.name}>"
             }
         }
         /**
          * Adding an element to an empty context yields the element itself. Otherwise the existing
          * context is folded with the element as the starting value.
          */
         fun plusContext(thisElement: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
             return if (context === EmptyCoroutineContext) {
                 thisElement
             } else {
                 context.fold<CoroutineContext>(thisElement, ContextFoldLambda(8))
             }
         }
         /**
          * Removing the element's own key leaves an empty context; any other key leaves the
          * element unchanged.
          */
         fun minusKeyOf(thisElement: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
             return if (thisElement.key == key) EmptyCoroutineContext else thisElement
         }
         /**
          * Copies dimensions and rotation from the first track whose MIME type starts with
          * "image/". Any exception is logged and swallowed, leaving metadata as it was.
          */
         fun readHeifMetadata(metadata: ImageMetadata, extractor: MediaExtractor) {
             try {
                var rotation = 0
                var width = 0
                var height = 0
                // A track without a rotation key keeps rotation 0.
                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mime = format.getString(MediaFormat.KEY_MIME)
                    if (mime != null && mime.startsWith("image/")) {
                        if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                            rotation = format.getInteger(MediaFormat.KEY_ROTATION)
                        }
                        // The raw dimensions are first swapped and then swapped back unless
                        // rotation is 90 or 270. So a raw 4000x3000 image tagged 90 yields width
                        // 3000 and height 4000, while rotation 0 keeps 4000x3000.
                        width = metadata.rawHeight
                        height = metadata.rawWidth
                        if (rotation != 90 && rotation != 270) {
                            val temp = width
                            width = height
                            height = temp
                        }
                        metadata.width = width
                        metadata.height = height
                        metadata.rotation = rotation
                        // Only the first image track is used.
                        break
                    }
                }
             } catch (e: Exception) {
                 Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", e)
             }
         }
         /**
          * Binds six Preview channels to one PreviewHandlerAdapter per channel, with indexes 0 to
          * 5. A null api removes every handler, which unregisters the Preview calls.
          */
         fun setUpPreview(
             binaryMessenger: BinaryMessenger, api: PreviewApi?
         ) {
             // With an api, the codec comes from its registrar and must be a PigeonCodecProvider.
             // Without one, a default codec is enough because the channels only have their
             // handlers cleared.
             val codec: MessageCodec<Any?> = if (api != null) {
                 (api.pigeonRegistrar as PigeonCodecProvider).getCodec()
             } else {
                 PigeonDefaultCodec(0)
             }
             val defaultConstructorChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Preview.pigeon_defaultConstructor",
                 codec,
                 null,
                 false
             )
             // The adapter index tells the adapter which Preview call the channel carries, so each
             // index must stay matched to its channel name.
             if (api != null) {
                 defaultConstructorChannel.setMessageHandler(PreviewHandlerAdapter(api, 0))
             } else {
                 defaultConstructorChannel.setMessageHandler(null)
             }

             val setSurfaceProviderChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Preview.setSurfaceProvider",
                 codec,
                 null,
                 false
             )
             if (api != null) {
                 setSurfaceProviderChannel.setMessageHandler(PreviewHandlerAdapter(api, 1))
             } else {
                 setSurfaceProviderChannel.setMessageHandler(null)
             }

             val releaseSurfaceProviderChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Preview.releaseSurfaceProvider",
                 codec,
                 null,
                 false
             )
             if (api != null) {
                 releaseSurfaceProviderChannel.setMessageHandler(PreviewHandlerAdapter(api, 2))
             } else {
                 releaseSurfaceProviderChannel.setMessageHandler(null)
             }

             val getResolutionInfoChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Preview.getResolutionInfo",
                 codec,
                 null,
                 false
             )
             if (api != null) {
                 getResolutionInfoChannel.setMessageHandler(PreviewHandlerAdapter(api, 3))
             } else {
                 getResolutionInfoChannel.setMessageHandler(null)
             }

             val setTargetRotationChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Preview.setTargetRotation",
                 codec,
                 null,
                 false
             )
             if (api != null) {
                 setTargetRotationChannel.setMessageHandler(PreviewHandlerAdapter(api, 4))
             } else {
                 setTargetRotationChannel.setMessageHandler(null)
             }

             val cropAndRotationChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Preview.surfaceProducerHandlesCropAndRotation",
                 codec,
                 null,
                 false
             )
             if (api != null) {
                 cropAndRotationChannel.setMessageHandler(PreviewHandlerAdapter(api, 5))
             } else {
                 cropAndRotationChannel.setMessageHandler(null)
             }
         }

         /**
          * Same pattern as setUpPreview for three Camera2CameraInfo channels with adapter indexes
          * 0 to 2; a null api clears all three handlers.
          */
         fun setUpCamera2CameraInfo(binaryMessenger: BinaryMessenger, api: Camera2CameraInfoApi?) {
             val codec: MessageCodec<Any?> = if (api != null) {
                 api.pigeonRegistrar.getCodec()
             } else {
                 PigeonDefaultCodec(0)
             }
             val fromChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.from",
                 codec,
                 null,
                 false
             )
             if (api != null) {
                 fromChannel.setMessageHandler(CameraInfoHandlerAdapter(api, 0))
             } else {
                 fromChannel.setMessageHandler(null)
             }

             val getCameraIdChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.getCameraId",
                 codec,
                 null,
                 false
             )
             if (api != null) {
                 getCameraIdChannel.setMessageHandler(CameraInfoHandlerAdapter(api, 1))
             } else {
                 getCameraIdChannel.setMessageHandler(null)
             }

             val getCameraCharacteristicChannel = PigeonMessageChannel(
                 binaryMessenger,
                 "dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.getCameraCharacteristic",
                 codec,
                 null,
                 false
             )
             if (api != null) {
                 getCameraCharacteristicChannel.setMessageHandler(CameraInfoHandlerAdapter(api, 2))
             } else {
                 getCameraCharacteristicChannel.setMessageHandler(null)
             }
         }
     }
}
