/*
 * Starts task objects from app.worker directly by casting them to suspend lambdas and running them
 * in runBlocking. The results are then read back from the preferences file on disk or from the
 * repository JSON file. The cases cover typed writes, batches routed by their last argument, a
 * delayed release that can be cancelled, blocks under a time limit, and CacheUpdate editing a
 * copy.
 */
@file:Suppress("UNCHECKED_CAST")

package app.worker

import app.fetch.CacheKey
import app.fetch.CacheState
import app.fetch.CacheUpdate
import app.location.LocationUploader
import app.release.Releasable
import app.scope.ScopeHolder
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Raw JVM shape of a suspend function from CacheState to CacheState: the continuation is an extra
 * last parameter.
 */
private typealias Edit = Function2<CacheState, Continuation<CacheState>, Any?>

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    private val repo = Repository(RuntimeEnvironment.getApplication())
    private val k = CacheKey("k")

    // The task objects implement suspend function types, so the unchecked cast lets runBlocking
    // start them.
    private fun run(body: Any): Any? = runBlocking(block = body as suspend CoroutineScope.() -> Any?)
    // A new store is opened on the settings file for each read, so values come from what was
    // written to disk.
    private fun stored(name: String) = PreferenceStore(File(repo.context.filesDir, "datastore/settings.preferences")).data().snapshot()[CacheKey(name)]
    private fun blk(b: suspend () -> Any?) = b as Function1<Continuation<Any?>, Any?>

    @Test
    fun storesDoubleLongAndStringForANewStore() {
        run(SendTask("d", repo, 2.5, null))
        run(ReleaseJob("l", repo, 7L, null))
        runBlocking {
            // The raw continuation is passed straight to execute as its second argument.
            suspendCoroutineUninterceptedOrReturn<Any?> {
                CacheClients.get(repo.context).execute(CacheUpdate(LocationUploader(CacheKey("s"), "text", null) as Edit, null, 1), it)
            }
        }
        // Each value keeps its type: 2.5 as Double, 7 as Long and "text" as String.
        assertEquals(listOf(2.5, 7L, "text"), listOf(stored("d"), stored("l"), stored("s")))
    }

    @Test
    fun batchGoesToStoreOrRepository() {
        run(BatchJob(repo, listOf("a" to 1, "b" to "x"), null, 0))
        assertEquals(listOf(1, "x"), listOf(stored("a"), stored("b")))
        // A bad item fails the whole edit: nothing of it is stored.
        assertThrows(IllegalArgumentException::class.java) { run(BatchJob(repo, listOf("c" to 2, "bad"), null, 0)) }
        assertNull(stored("c"))
        // With last argument 1 or 2, items are appended to repository/items.json in call order,
        // giving ["p",3,true], and the store gets none of them.
        run(BatchJob(repo, listOf("p", 3), null, 1))
        run(BatchJob(repo, listOf(true), null, 2))
        assertEquals("""["p",3,true]""", File(repo.context.filesDir, "repository/items.json").readText())
        assertNull(stored("p"))
    }

    @Test
    fun releasesAfterDelayUnlessCancelled() {
        val released = mutableListOf<Long>()
        val r = Releasable { released += it }
        val t0 = System.nanoTime()
        // run returns only after the 50 ms delay, and the release receives 0.
        run(ReleaseJob(50L, r, null))
        assertTrue(System.nanoTime() - t0 >= 50_000_000L)
        assertEquals(listOf(0L), released)
        runBlocking {
            // yield lets the job reach its 60 s delay; cancelling there means the release never
            // runs, so the list keeps one entry.
            val job = launch(block = ReleaseJob(60_000L, r, null) as suspend CoroutineScope.() -> Unit)
            yield()
            job.cancelAndJoin()
        }
        assertEquals(1, released.size)
    }

    @Test
    fun blockRunsUnderTimeLimit() {
        val scope = CoroutineScope(Job())
        val holder = ScopeHolder(scope, Dispatchers.Default)
        // The block's result is returned within the limit; a 60 s block under a 50 ms limit throws
        // TimeoutCancellationException out of run.
        assertEquals("v", run(ReleaseJob(holder, blk { delay(10); "v" }, 5_000L, null)))
        assertThrows(TimeoutCancellationException::class.java) {
            run(ReleaseJob(holder, blk { delay(60_000); "late" }, 50L, null))
        }
        // Cancelling the scope stops any work still held by the holder.
        scope.cancel()
    }

    @Test
    fun cacheUpdateEditsACopyAndMarksTheResult() = runBlocking {
        val snapshot = CacheState(linkedMapOf<CacheKey, Any>(k to "old"), true)
        val edit: suspend (CacheState) -> Unit = { delay(1); it.update(k, "new") }
        // The edit runs on a copy: the copy reads new, the snapshot still reads old, and the
        // copy's flag stays false.
        val copy = (CacheUpdate(edit as Edit, null, 1) as suspend (CacheState) -> Any?)(snapshot) as CacheState
        assertEquals(listOf("new", "old", false), listOf(copy.snapshot()[k], snapshot.snapshot()[k], copy.holder.flag.get()))
        // Wrapping it again with last argument 0 sets the flag, after which update throws
        // IllegalStateException and the snapshot still holds old.
        val marked = (CacheUpdate(CacheUpdate(edit as Edit, null, 1), null, 0) as suspend (CacheState) -> Any?)(snapshot) as CacheState
        assertTrue(marked.holder.flag.get())
        assertThrows(IllegalStateException::class.java) { marked.update(k, "x") }
        assertEquals("old", snapshot.snapshot()[k])
    }
}
