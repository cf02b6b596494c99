/*
 * Exercises ChannelCallbackHandler with several kinds against lightweight objects. The cases cover
 * shutdown that waits for releases, image reader callbacks, construction through a no-argument
 * constructor or a class, and pending actions that run once. The nested classes give a throwing
 * initializer, an abstract type and a private constructor for the construction cases.
 */
package camera.pigeon

import java.io.IOException
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.*
import org.junit.Assert.*
import camera.pigeon.ChannelCallbackHandler as H
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CameraXCallbacksTest {
    class Failing { init { error("no") } }
    abstract class Shape
    class Hidden private constructor()

    @Test fun shutdownWaitsForEveryCameraRelease() {
        val repo = j0.n0_2()
        val releases = listOf(m1.i_2(), m1.i_2())
        releases.forEachIndexed { i, r -> repo.b["$i"] = j0.e0_2 { r.future } }
        val rotation = d0.x1_2(RuntimeEnvironment.getApplication()).apply { c["l"] = 1; d = 1 }
        var stopped = 0
        val cameraX = d0.a0_2(repo, Runnable::run, { stopped++ }, lazy { rotation }.also { it.value })
        /**
         * Both results complete only when the second release future is set; the repeated call made
         * before that leaves repo.d unchanged.
         */
        val done = d0.d_2.h(H(5, cameraX))
        val deinit = repo.d
        val again = d0.d_2.h(H(5, cameraX))
        assertSame(deinit, repo.d)
        assertTrue(stopped == 2 && repo.c.size == 2 && repo.b.isEmpty() && rotation.c.isEmpty() && rotation.d == -1)
        releases[0].set(null)
        assertFalse(done.isDone || again.isDone)
        releases[1].set(null)
        assertTrue(done.isDone && again.isDone && repo.d == null && repo.e == null)
        /**
         * With nothing to release, shutdown is done at once and the lazy value is never read, so
         * its error never fires.
         */
        val idle = d0.a0_2(j0.n0_2(), Runnable::run, {}, lazy { error("unused") })
        assertTrue(d0.d_2.h(H(5, idle)).isDone)

        val holder = java.util.concurrent.atomic.AtomicReference<Any?>()
        /**
         * Kind 8 puts a new future in the holder and returns one that completes with the value set
         * on it.
         */
        val released = d0.d_2.h(H(8, holder))
        (holder.get() as m1.i_2).set("released")
        assertEquals("released", released.get())
        /**
         * Kind 0 completes with the callable's value, or fails with its exception as the cause.
         */
        assertEquals(42, d0.d_2.h(H(0, a1.j0_2 { 42 })).get(5, SECONDS))
        val failed = d0.d_2.h(H(0, a1.j0_2 { throw IOException() }))
        assertTrue(assertThrows(ExecutionException::class.java) { failed.get(5, SECONDS) }.cause is IOException)
    }

    @Test fun imageReaderCallbacks() {
        val queue = ArrayDeque<Any?>()
        // Each acquire takes the next queued item and throws it if it is a RuntimeException.
        val reader = j0.m1_2 { queue.removeFirst().let { if (it is RuntimeException) throw it else it as d0.j1_2? } }
        val image = d0.j1_2 {}
        val metadata = d0.o1_2()
        queue.addAll(listOf(image, null))
        repeat(2) { H(6, metadata).a(reader) }
        assertEquals(listOf(image) to 1, metadata.k to metadata.l)

        val node = c3.h_2()
        val gone = IllegalStateException()
        queue.addAll(listOf(null, image, null, gone))
        // The first null, read before node.j is set, adds no failure; after that the image is
        // kept, and a null or a thrown exception each become a failure tagged 7 with the acquire
        // message.
        H(10, node).a(reader)
        node.j = i0.n_2(7)
        repeat(3) { H(10, node).a(reader) }
        assertEquals(listOf(image), node.images)
        assertEquals(listOf(null, gone), node.failures.map { it.b.cause })
        assertTrue(node.failures.all { it.a == 7 && it.b.a == 2 && it.b.message == "Failed to acquire latest image" })

        val taken = mutableListOf<Any?>()
        queue.addAll(listOf(image, null, gone))
        // Only the image reaches the consumer; the null and the thrown exception are dropped
        // without escaping.
        repeat(3) { H(0, o.p0_2 { taken += it }).a(reader) }
        assertEquals(listOf(image), taken)
    }

    @Test fun gsonConstructors() {
        fun construct(kind: Int, target: Any) = runCatching { H(kind, target).b() }
        // Kind 18 calls a no-argument constructor: String gives an empty string, while a throwing
        // or abstract type fails with the same message and its own cause.
        assertEquals("", construct(18, String::class.java.getDeclaredConstructor()).getOrThrow())
        for ((type, cause) in listOf(Failing::class.java to IllegalStateException::class.java, Shape::class.java to InstantiationException::class.java)) {
            val e = construct(18, type.getDeclaredConstructor()).exceptionOrNull()!!
            assertEquals("Failed to invoke constructor '${type.name}()' with no args", e.message)
            assertSame(cause, e.cause!!.javaClass)
        }
        assertTrue(construct(18, Hidden::class.java.getDeclaredConstructor()).exceptionOrNull()!!.cause is IllegalAccessException)
        // Kind 0 instantiates a class, and fails with an explanatory message for an interface.
        assertTrue(construct(0, Failing::class.java).getOrThrow() is Failing)
        val e = construct(0, Runnable::class.java).exceptionOrNull()!!
        assertEquals("Unable to create instance of interface java.lang.Runnable. Registering an InstanceCreator or a TypeAdapter" +
            " for this type, or adding a no-args constructor may fix this problem.", e.message)
    }

    @Test fun screenFlashJobAndEncoderStop() {
        val flash = p0.g_2()
        // With no pending runnable nothing happens; once one is set it runs once and is cleared.
        H(16, flash).applyPending()
        var applied = 0
        flash.d = Runnable { applied++ }
        H(16, flash).applyPending()
        assertTrue(applied == 1 && flash.d == null)
        val job = h6.r_2()
        H(0, job).applyPending()
        assertTrue(job.deferred.isCompleted)
        val encoder = object : g1.x_2(Runnable::run) { override fun o(timeUs: Long?) = "stop at $timeUs" }
        // The time passed to apply_2 reaches o unchanged, so 5000 gives "stop at 5000".
        assertEquals("stop at 5000", H(7, encoder).apply_2(5000L))
    }
}
