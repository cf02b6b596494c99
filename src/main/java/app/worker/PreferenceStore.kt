package app.worker

import app.fetch.CacheKey
import app.fetch.CacheState
import app.fetch.CacheUpdate
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The app's preference store: keys to values kept in [file], read on first use and rewritten on
 * every change, so values survive a restart. Updates run one at a time.
 */
class PreferenceStore(val file: File) {
    private val mutex = Mutex()
    @Volatile
    private var state: CacheState? = null

    /** The current (frozen) state, read from the file on first use. */
    fun data(): CacheState = state ?: synchronized(this) { state ?: read().also { state = it } }

    /**
     * DataStore's updateData in the form the coroutine bodies call it: [transform] gets the current
     * state, the state it returns is marked frozen (CacheUpdate mode 0), written and answered.
     * A failing transform or write leaves the stored state as it was.
     */
    fun execute(transform: Function2<CacheState, Continuation<CacheState>, Any?>, continuation: Continuation<Any?>): Any? =
        suspend { update(transform) }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun update(transform: Function2<CacheState, Continuation<CacheState>, Any?>): CacheState =
        mutex.withLock {
            val before = withContext(Dispatchers.IO) { data() }
            val marking = CacheUpdate(transform, null, 0)
            val after = suspendCoroutineUninterceptedOrReturn<CacheState> { marking.invoke(before, it) }
            if (after != before) {
                withContext(Dispatchers.IO) { write(after) }
                state = after
            }
            after
        }

    private fun read(): CacheState {
        val map = LinkedHashMap<CacheKey, Any>()
        if (file.exists()) {
            DataInputStream(BufferedInputStream(FileInputStream(file))).use { input ->
                repeat(input.readInt()) {
                    val key = CacheKey(readText(input))
                    map[key] = when (val type = input.readByte().toInt().toChar()) {
                        'Z' -> input.readBoolean()
                        'I' -> input.readInt()
                        'J' -> input.readLong()
                        'F' -> input.readFloat()
                        'D' -> input.readDouble()
                        'S' -> readText(input)
                        'T' -> (0 until input.readInt()).mapTo(LinkedHashSet()) { readText(input) }
                        else -> throw IOException("Corrupt preference file $file: type $type")
                    }
                }
            }
        }
        return CacheState(map, true)
    }

    private fun write(state: CacheState) {
        val values = state.snapshot()
        file.parentFile?.mkdirs()
        val scratch = File(file.path + ".tmp")
        FileOutputStream(scratch).use { stream ->
            val out = DataOutputStream(BufferedOutputStream(stream))
            out.writeInt(values.size)
            for ((key, value) in values) {
                writeText(out, key.name)
                when (value) {
                    is Boolean -> { out.writeByte('Z'.code); out.writeBoolean(value) }
                    is Int -> { out.writeByte('I'.code); out.writeInt(value) }
                    is Long -> { out.writeByte('J'.code); out.writeLong(value) }
                    is Float -> { out.writeByte('F'.code); out.writeFloat(value) }
                    is Double -> { out.writeByte('D'.code); out.writeDouble(value) }
                    is String -> { out.writeByte('S'.code); writeText(out, value) }
                    is Set<*> -> {
                        out.writeByte('T'.code)
                        out.writeInt(value.size)
                        for (item in value) writeText(out, item as? String
                            ?: throw IllegalArgumentException("Only sets of strings can be stored: $key"))
                    }
                    else -> throw IllegalArgumentException("Can't store a ${value.javaClass.name} under $key")
                }
            }
            out.flush()
            stream.fd.sync()
        }
        if (!scratch.renameTo(file)) {
            scratch.delete()
            throw IOException("Unable to rename $scratch to $file")
        }
    }

    private fun readText(input: DataInputStream): String =
        ByteArray(input.readInt()).also { input.readFully(it) }.toString(Charsets.UTF_8)

    private fun writeText(out: DataOutputStream, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        out.writeInt(bytes.size)
        out.write(bytes)
    }
}
