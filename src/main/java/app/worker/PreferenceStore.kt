package app.worker

import android.util.AtomicFile
import app.fetch.CacheKey
import app.fetch.CacheState
import app.fetch.CacheUpdate
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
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
class PreferenceStore(file: File) {
    private val file = AtomicFile(file)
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
            withContext(Dispatchers.IO) {
                val before = data()
                val after = suspendCoroutineUninterceptedOrReturn<CacheState> { CacheUpdate(transform, null, 0).invoke(before, it) }
                if (after != before) {
                    write(after)
                    state = after
                }
                after
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun read(): CacheState {
        val map = LinkedHashMap<CacheKey, Any>()
        if (file.exists()) {
            ObjectInputStream(file.openRead()).use { input ->
                (input.readObject() as Map<String, Any>).forEach { (name, value) -> map[CacheKey(name)] = value }
            }
        }
        return CacheState(map, true)
    }

    private fun write(state: CacheState) {
        val stream = file.startWrite()
        try {
            ObjectOutputStream(stream).run {
                writeObject(state.snapshot().mapKeysTo(LinkedHashMap()) { it.key.name })
                flush()
            }
            file.finishWrite(stream)
        } catch (e: Throwable) {
            file.failWrite(stream)
            throw e
        }
    }
}
