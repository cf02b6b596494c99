@file:Suppress("UNCHECKED_CAST")

package app.camera.pipe

import android.app.Activity
import androidx.core.util.Consumer
import java.util.Vector
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

// Bodies start as their libraries start them (h6 launch s, async d, withContext B; collect, collectLatest,
// runBlocking) and wait on something completed later, so they resume after a real suspension.
@RunWith(RobolectricTestRunner::class)
class CameraSuspendLambdaTest {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    @After fun end() = scope.cancel()

    private fun fn(f: suspend (Any?) -> Any?): (Any?, Any?) -> Any? = { a, c -> (f as (Any?, Any?) -> Any?)(a, c) }
    private fun go(body: Any, s: CoroutineScope = scope) = h6.e0_2.s(s, null, body as Function2<*, *, *>, 3)
    private suspend fun run(body: Any): Any? =
        suspendCoroutineUninterceptedOrReturn { h6.e0_2.B(EmptyCoroutineContext, body as Function2<*, *, *>, it) }
    private suspend fun fails(body: Any) = runCatching { run(body) }.exceptionOrNull()
    private suspend fun until(c: () -> Boolean) = withTimeout(5000) { while (!c()) delay(5) }
    private fun logs(text: String) = ShadowLog.getLogsForTag("CXCP").count { it.msg.startsWith(text) }
    // DataStore's data flow: each collection runs case 0.
    private fun data(s: i0_2) = k6.g_2 { c, k -> CameraSuspendLambda(s, null, 0).invoke(c, k) }

    @Test fun dataStoreDataAndUpdate() = runBlocking {
        val store = i0_2(scope).apply { q.updateState(b2.c_2("v1", 1)) }
        val seen = Vector<Any?>()
        // Case 0: the read on the store's scope, the emit and the cache's flow suspend.
        val data = launch { data(store).collect { delay(20); seen += it } }
        until { seen.size == 1 }
        assertEquals("v1+1", run(CameraSuspendLambda(store, fn { delay(10); "$it+1" }, null)))
        until { seen.size == 2 }
        assertEquals(listOf("v1", "v1+1"), seen.toList()); assertEquals(1, store.collectors.get())
        store.q.updateState(t0_2(RuntimeException())); data.join(); assertEquals(0, store.collectors.get())
        // Start states: ReadException rethrows, UnInitialized is a DataStore bug, Final ends at once.
        val bad = i0_2(scope).apply { q.updateState(v0_2(java.io.IOException("bad"), 0)) }; val fresh = i0_2(scope)
        assertEquals("bad", runCatching { data(bad).first() }.exceptionOrNull()?.message)
        assertTrue(runCatching { data(fresh).first() }.exceptionOrNull()!!.message!!.startsWith("This is a bug in DataStore"))
        assertEquals(emptyList<Any?>(), data(i0_2(scope).apply { q.updateState(t0_2(RuntimeException())) }).toList())
        // Case 1: UnInitialized starts from null, a ReadException fails, a closed channel throws.
        assertEquals("init:null", run(CameraSuspendLambda(fresh, fn { "init:$it" }, null)))
        assertEquals("bad", fails(CameraSuspendLambda(bad, fn { it }, null))?.message)
        fresh.u.l.channel.close()
        assertTrue(fails(CameraSuspendLambda(fresh, fn { it }, null)) is ClosedSendChannelException)
    }

    @Test fun sharingStrategies() = runBlocking {
        val upstream = k6.g0_2.of(flowOf(1, 2, 3)); val eager = k6.f0_2(1)
        go(CameraSuspendLambda(k6.j0_2.a, upstream, eager, null, 5)).join()
        assertEquals(listOf(3), eager.flow.replayCache)
        val lazily = k6.f0_2(1)
        val lazyJob = go(CameraSuspendLambda(k6.j0_2.b, upstream, lazily, null, 5))
        delay(100); assertTrue(lazily.flow.replayCache.isEmpty())
        val sub = launch { lazily.flow.collect {} }
        lazyJob.join(); sub.cancel(); assertEquals(listOf(3), lazily.flow.replayCache)
        // WhileSubscribed: START collects (case 4), the last unsubscribe resets the replay cache.
        val hot = MutableSharedFlow<Int>(replay = 1).apply { tryEmit(7) }; val ws = k6.f0_2(1)
        val wsJob = go(CameraSuspendLambda(k6.m0_2(0, 0), k6.g0_2.of(hot), ws, null, 5))
        val sub2 = launch { ws.flow.collect {} }
        until { ws.flow.replayCache == listOf(7) }
        sub2.cancel(); until { ws.flow.replayCache.isEmpty() }; wsJob.cancel()
    }

    @Test fun channelBodies() {
        // Case 3 as trySendBlocking runs it: the send waits for its receiver; a closed channel gives Closed.
        val ch = j6.h_2(0)
        val got = scope.async { delay(50); ch.channel.receive() }
        val send = { v: Any? -> runBlocking(block = CameraSuspendLambda(ch, v, null, 3) as suspend CoroutineScope.() -> Any?) as j6.o_2 }
        assertEquals(Unit, send("x").holder)
        ch.channel.close(IllegalStateException("gone"))
        assertEquals("gone", (send("y").holder as j6.m_2).a?.message)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        runBlocking {
            assertEquals("x", got.await())
            // Cases 6 and 11: the layouts' callback flow registers, passes layouts, unregisters.
            var cb: Consumer<Any>? = null; var gone = false
            val backend = object : x2.a_2 {
                override fun a(a: Activity?, e: Executor?, c: Consumer<Any>?) { cb = c }
                override fun b(c: Consumer<Any>?) { gone = c === cb }
            }
            val layouts = scope.async { k6.c_2(CameraSuspendLambda(w2.b_2(backend), activity, null, 11)).take(2).toList() }
            until { cb != null }; cb!!.run { accept("L1"); accept("L2") }
            assertEquals(listOf("L1", "L2"), layouts.await()); until { gone }
            // Case 13 collects a camera's callback flow into its listener.
            val seen = mutableListOf<Any?>()
            val flow = k6.c_2({ p: Any?, c: Any? -> (p as j6.v_2).j("open"); p.close(); t.u_2.a(p, { Unit }, c) })
            run(CameraSuspendLambda(a1.k0(flow), "cam0", x.c0_2 { id, v -> seen += "$id=$v" }, null, 13))
            assertEquals(listOf("cam0=open"), seen)
        }
    }

    @Test fun cameraBodies() = runBlocking {
        // Case 7 as collectLatest runs it: the first set waits for a fresh query and clears the flag only then.
        val presence = o.f0_2(); val first = Ref.BooleanRef().apply { element = true }; val sets = Channel<Any?>()
        val watch = launch { sets.receiveAsFlow().collectLatest(CameraSuspendLambda(presence, first, null, 7) as suspend (Any?) -> Unit) }
        sets.send(listOf("0")); delay(50); assertTrue(first.element)
        presence.query.S(Unit); until { !first.element }
        sets.send(listOf("1")); until { presence.cameras == listOf("1") }
        presence.q.set(false); sets.send(listOf("2")); delay(50)
        assertEquals(listOf("1"), presence.cameras); watch.cancel()
        // Case 10 waits for the mutex, then fails each queued request's deferred with the reset error.
        val proc = app.camera2.d2_2(); val pending = h6.r_2()
        proc.e.addAll(listOf(app.camera2.z1_2(pending), app.camera2.z1_2(null)))
        proc.c.mutex.lock()
        val reset = go(CameraSuspendLambda(proc, null, 10))
        delay(50); assertEquals(2, proc.e.size)
        proc.c.mutex.unlock(); reset.join()
        assertTrue(proc.e.isEmpty() && !proc.c.mutex.isLocked)
        assertEquals("Capture request is cancelled due to a reset", runCatching { pending.await() }.exceptionOrNull()?.message)
        // Case 12 awaits each closure (a refusal is logged), ends the module's job, waits for close-all.
        val module = x.z2_2()
        val cams = listOf(x.h0_2("0"), x.h0_2("1"))
        val shutdown = go(CameraSuspendLambda(x.z_2(module).apply { g.addAll(cams) }, null, 12))
        delay(50); cams[0].closed.S(false); delay(50)
        assertFalse(module.a.a.h.isCompleted); cams[1].closed.S(true)
        val closeAll = module.e.n.channel.receive() as x.b3
        assertTrue(module.a.a.h.isCompleted && !shutdown.isCompleted)
        closeAll.a.S(Unit); shutdown.join(); assertEquals(1, logs("Failed to await closure"))
        withTimeout(5000) { go(CameraSuspendLambda(x.z_2(x.z2_2().apply { e.n.channel.close() }), null, 12)).join() }
        assertEquals(1, logs("Camera close all request failed!"))
        // Case 14: a failed open, at once or after suspending, is logged; a non-zero error code is reported.
        val codes = mutableListOf<Int>()
        fun open(f: suspend () -> Any?) = CameraSuspendLambda(x.r1_2(object : o4.a_2 {
            override fun r(id: String?, callback: x.h_2?, k: Any?) = h6.callWith(k, f)
        }), "0", x.h_2 { _, info -> codes += info.errorCode.a }, null, 14)
        assertNull(run(open { delay(10); "opened" }))
        run(open { delay(10); throw SecurityException() })
        run(open { throw RuntimeException() })
        assertEquals(listOf(8), codes); assertEquals(2, logs("Failed to open CameraId-0"))
    }

    @Test fun serviceCalls() = runBlocking {
        // Case 2 builds the Intent on the API's dispatcher and starts the service; a failure is reported, a cancellation not.
        val results = mutableListOf<Any?>(); val app = RuntimeEnvironment.getApplication()
        fun call(api: c3.g_2) = CameraSuspendLambda(api, i4.a_2 { results += it }, mapOf("action" to "a.b", "package" to "p"), null, 2)
        go(call(c3.g_2(app, Dispatchers.Default))).join()
        assertEquals("a.b", shadowOf(app).nextStartedService.action)
        go(call(c3.g_2(null, Dispatchers.Default))).join()
        assertEquals(listOf(true, false), results.map { (it as Result<*>).isSuccess })
        val held = mutableListOf<Runnable>()
        val parked = go(call(c3.g_2(app, Executor { held += it }.asCoroutineDispatcher())), this)
        until { held.isNotEmpty() }; parked.cancel(); held[0].run(); parked.join()
        assertEquals(2, results.size); assertNull(shadowOf(app).nextStartedService)
        // Cases 8 and 9 start a service request and wait for its reply.
        fun reply(v: String) = h6.r_2().also { d -> scope.launch { delay(20); d.S(v) } }
        val svc = t.y0_2(object : t.y0_2.Service {
            override fun g(options: Map<*, *>?, request: j0.u0_2?) = reply("g$options")
            override fun h(request: t.a_2?, options: Map<*, *>?) = reply("h$options")
        })
        assertEquals("g{a=1}", run(CameraSuspendLambda(svc, null, mapOf("a" to 1), j0.u0_2(), 8)))
        assertEquals("h{a=1}", run(CameraSuspendLambda(svc, null, t.a_2(), mapOf("a" to 1), 9)))
    }

    @Test fun pruningQueue() = runBlocking {
        // Case 15 processes one item at a time, in order; a cancelled scope ends it normally.
        val q = c3.h_2(); val done = Vector<Any?>(); val active = AtomicInteger()
        q.process = fn { assertEquals(1, active.incrementAndGet()); delay(20); active.decrementAndGet(); done += it; Unit }
        val qs = CoroutineScope(Dispatchers.Default + Job())
        listOf("a", "b", "c").forEach { q.n.j(it) }
        val loop = go(CameraSuspendLambda(q, null, 15), qs)
        until { done.size == 3 }; assertEquals(listOf("a", "b", "c"), done.toList())
        qs.cancel(); loop.join()
        assertTrue(q.n.channel.isClosedForSend && q.failure == null)
        assertEquals(1, logs("PruningProcessingQueue: Scope cancelled"))
        // A failure while taking an item stops processing with that error and keeps the item.
        val bad = c3.h_2()
        bad.prune = { _: Any? -> throw IllegalStateException("boom") }
        bad.n.j("x")
        val failed = h6.e0_2.d(scope, null, CameraSuspendLambda(bad, null, 15), 3)
        assertEquals("boom", runCatching { failed.await() }.exceptionOrNull()?.message)
        assertEquals("boom", bad.failure?.message); assertEquals(listOf("x"), bad.unprocessed)
    }
}
