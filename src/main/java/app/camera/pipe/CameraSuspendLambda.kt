/*
 * Sixteen suspend bodies share this one two-argument function class, and caseId chooses which one
 * runs. A constructor stores what a body needs in captured, primary and secondary. invoke casts
 * its first argument, asks i for a new instance with label 0 that copies those values, and starts
 * it with m(Unit). For several cases that new instance also keeps the argument in secondary. m
 * routes to runCase0 through runCase15, each a state machine that sets label and saves its locals
 * in primary and secondary before any call that can return COROUTINE_SUSPENDED, then reads them
 * back when m is called again with the awaited result. The bodies cover staged flow collection,
 * channel sends with replies, camera set updates, cancelling queued capture requests, awaiting
 * camera closure, logging camera open failures and a one-at-a-time processing queue.
 */
package app.camera.pipe

import android.app.Activity
import android.content.Intent
import android.util.Log
import h6.p1_2
import app.camera2.d2_2
import app.camera2.z1_2
import x.b3
import x.r1_2
import x.z2_2
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.Objects

class CameraSuspendLambda : p5.h_2, (Any?, Any?) -> Any? {

    /**
     * Set once in the constructor; invoke, i and m all branch on it, and any value outside 0 to 14
     * takes their final branch, which i rebuilds with caseId 15.
     */
    @JvmField
    val caseId: Int
    /**
     * Constructor-time value that i copies into every fresh instance; its type depends on the
     * case, such as the i0_2 owner in cases 0 and 1 or the Activity in case 11.
     */
    @JvmField
    val captured: Any?
    @JvmField
    var primary: Any? = null
    /**
     * For cases whose i ends in also, it receives the invoke argument; otherwise it holds a
     * constructor value or a local saved across suspension, such as the command in case 0.
     */
    @JvmField
    var secondary: Any? = null
    // Resume point of the running case's state machine.
    @JvmField
    var label: Int = 0

    /**
     * Used only by case 1: width is stored as captured and later cast to i0_2, height as primary
     * and later given to u0_2 as the function; caseId is fixed at 1.
     */
    constructor(width: i0_2, height: (Any?, Any?) -> Any?, completion: Continuation<*>?) : super(2, completion) {
        this.caseId = 1
        this.captured = width
        this.primary = height
    }

    /**
     * Used by cases 2, 5, 13 and 14, whose bodies read all three slots and ignore the invoke
     * argument.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<*>?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.primary = first
        this.secondary = second
        this.captured = third
    }

    /**
     * Used by cases 3, 4, 6, 7 and 11, and by case 5 to build its case-4 action; first lands in
     * primary, second in captured.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<*>?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.primary = first
        this.captured = second
    }

    /**
     * Used by cases 0, 10, 12 and 15, which need only the captured value plus, for 0 and 15, the
     * invoke argument.
     */
    constructor(value: Any?, completion: Continuation<*>?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.captured = value
    }

    /**
     * Used by cases 8 and 9; completion comes second here, unlike in the other constructors, so
     * arguments must follow this order.
     */
    constructor(owner: t.y0_2, completion: Continuation<*>?, first: Any?, second: Any?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.primary = owner
        this.secondary = first
        this.captured = second
    }

    /**
     * Casts p1 to the type its case expects, so a mismatched argument fails with
     * ClassCastException, then gets a new instance from i and starts it with m(Unit); the
     * receiving instance is only a template and is not run by this call.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
        0 -> (i(p1 as k6.h_2, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        1 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        2 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        3 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        4 -> (i(p1 as k6.i0_2, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        5 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        6 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        7 -> (i(p1 as List<*>, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        8 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        9 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        10 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        11 -> (i(p1 as j6.v_2, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        12 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        13 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        14 -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
        else -> (i(p1 as CoroutineScope, p2 as Continuation<*>) as CameraSuspendLambda).m(Unit)
    }

    /**
     * Copies the stored slots into a new instance so each invocation owns its own label and spill
     * slots; cases 0, 1, 3, 4, 6, 7, 11 and 15 also store the argument in the new instance's
     * secondary, and the rest ignore it.
     */
    override fun i(value: Any?, completion: Continuation<*>?): Continuation<*> = when (caseId) {
        0 -> CameraSuspendLambda(captured as i0_2, completion, 0).also { it.secondary = value }
        1 -> CameraSuspendLambda(captured as i0_2, primary as (Any?, Any?) -> Any?, completion).also { it.secondary = value }
        2 -> CameraSuspendLambda(primary as c3.g_2, secondary as i4.a_2, captured as Map<*, *>, completion, 2)
        3 -> CameraSuspendLambda(primary as j6.w_2, captured, completion, 3).also { it.secondary = value }
        4 -> CameraSuspendLambda(primary as k6.g_2, captured as k6.f0_2, completion, 4).also { it.secondary = value }
        5 -> CameraSuspendLambda(primary as k6.m0_2, secondary as k6.g_2, captured as k6.f0_2, completion, 5)
        6 -> CameraSuspendLambda(primary as k6.h_2, captured as l6.e_2, completion, 6).also { it.secondary = value }
        7 -> CameraSuspendLambda(primary as o.f0_2, captured as Ref.BooleanRef, completion, 7).also { it.secondary = value }
        8 -> CameraSuspendLambda(primary as t.y0_2, completion, secondary as Map<*, *>, captured as j0.u0_2, 8)
        9 -> CameraSuspendLambda(primary as t.y0_2, completion, secondary as t.a_2, captured as Map<*, *>, 9)
        10 -> CameraSuspendLambda(captured as d2_2, completion, 10)
        11 -> CameraSuspendLambda(primary as w2.b_2, captured as Activity, completion, 11).also { it.secondary = value }
        12 -> CameraSuspendLambda(captured as x.z_2, completion, 12)
        13 -> CameraSuspendLambda(primary as a1.k0, secondary as String, captured as x.c0_2, completion, 13)
        14 -> CameraSuspendLambda(primary as r1_2, secondary as String, captured as x.h_2, completion, 14)
        else -> CameraSuspendLambda(captured as c3.h_2, completion, 15).also { it.secondary = value }
    }

    /**
     * result is Unit on the first start from invoke, and on each later resume it is the value the
     * awaited call produced.
     */
    override fun m(result: Any?): Any? = when (caseId) {
        0 -> runCase0(result)
        1 -> runCase1(result)
        2 -> runCase2(result)
        3 -> runCase3(result)
        4 -> runCase4(result)
        5 -> runCase5(result)
        6 -> runCase6(result)
        7 -> runCase7(result)
        8 -> runCase8(result)
        9 -> runCase9(result)
        10 -> runCase10(result)
        11 -> runCase11(result)
        12 -> runCase12(result)
        13 -> runCase13(result)
        14 -> runCase14(result)
        else -> runCase15(result)
    }

    private fun runCase0(result: Any?): Any? {
        val owner = captured as i0_2
        val suspended = COROUTINE_SUSPENDED
        val command: k6.h_2
        val state: c1_2
        // Labels 0 and 1 share this branch, so a resume at 1 reaches the same code that inspects
        // the loaded state.
        when (label) {
            0, 1 -> {
                val loaded: Any?
                if (label == 0) {
                    kotlin.a_2.b(result)
                    command = secondary as k6.h_2
                    // Saved in secondary before suspending, because the local does not survive a
                    // return of COROUTINE_SUSPENDED.
                    secondary = command
                    label = 1
                    loaded = h6.e0_2.B(owner.l.coroutineContext, n_2(owner, null, 2), this)
                    if (loaded === suspended) {
                        return suspended
                    }
                } else {
                    command = secondary as k6.h_2
                    kotlin.a_2.b(result)
                    loaded = result
                }
                // The loaded value picks the path: c_2 first hands state.b to command.h and then
                // continues to the stage chain, d1_2 aborts, v0_2 rethrows its throwable, t0_2
                // ends with Unit, and any other c1_2 goes straight to the stage chain.
                state = loaded as c1_2
                if (state is c_2) {
                    secondary = command
                    primary = state
                    label = 2
                    if (command.h(state.b, this) === suspended) {
                        return suspended
                    }
                } else if (state is d1_2) {
                    // Raised through error, so it surfaces as IllegalStateException carrying this
                    // message.
                    error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                } else if (state is v0_2) {
                    throw state.b
                } else if (state is t0_2) {
                    return Unit
                }
            }
            // Resumed after command.h; state and command are restored from the slots saved before
            // label 2.
            2 -> {
                state = primary as c_2
                command = secondary as k6.h_2
                kotlin.a_2.b(result)
            }
            // The final collection has finished, so the body returns Unit.
            3 -> {
                kotlin.a_2.b(result)
                return Unit
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // Each a1.h0_2 after the first takes the previous stage as its first argument, so the
        // order is: source from owner.q.target, firstBlock, secondBlock, thirdBlock bound to the
        // loaded state, the a0.a0_2 wrapper, then finalBlock.
        val sourceFlow = owner.q.target as k6.p0_2
        val firstBlock = n_2(owner, null, 0)
        val firstStage = a1.h0_2(firstBlock, sourceFlow, 22, false)
        val secondBlock = o_2(2, null, 0)
        val secondStage = a1.h0_2(firstStage, secondBlock, 25, false)
        val thirdBlock = p_2(state, null, 0)
        val thirdStage = a1.h0_2(secondStage, thirdBlock)
        val wrappedStage = a0.a0_2(4, thirdStage)
        val finalBlock = q_2(owner, null)
        val finalStage = a1.h0_2(wrappedStage, finalBlock, 21, false)
        // The spill slots are cleared before the last suspension, since no later step rereads
        // them.
        secondary = null
        primary = null
        label = 3
        // A k6.r0 command is not collected into; its j throwable is thrown instead.
        if (command is k6.r0) {
            throw command.j
        }
        // The chain's output goes to command, and Unit is returned only when that finished without
        // suspending.
        if (finalStage.i(command, this) === suspended) {
            return suspended
        }
        return Unit
    }

    private fun runCase1(result: Any?): Any? {
        val owner = captured as i0_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                // The scope is the invoke argument; its coroutineContext travels inside the
                // update.
                val entry = secondary as CoroutineScope
                val ack = h6.r_2()
                val currentState = owner.q.getLatestState()
                val update = u0_2(primary as (Any?, Any?) -> Any?, ack, currentState, entry.coroutineContext)
                val actor = owner.u
                // Offers the update to the channel in actor.l without waiting, and the type of the
                // returned value decides the next step.
                val sent = (actor.l as j6.h_2).j(update)
                if (sent is j6.m_2) {
                    // A j6.m_2 result carries an optional cause; without one, a j6.r_2 with the
                    // closed-normally message is thrown.
                    throw sent.a ?: j6.r_2("Channel was closed normally")
                }
                if (sent !is j6.n_2) {
                    // Only the caller that finds the counter at 0 launches the d_2 worker in
                    // actor.j. For example, the first sender sees 0 and launches; a second sender
                    // that arrives before the count drops sees 1 and relies on that worker.
                    if (((actor.m as a0.a0_2).k as AtomicInteger).getAndIncrement() == 0) {
                        h6.e0_2.s(actor.j as CoroutineScope, null, d_2(actor, null, 3), 3)
                    }
                    label = 1
                    // Waits on ack, the h6.r_2 placed inside the update; its value, returned
                    // directly or on the resume at label 1, is this lambda's result.
                    return ack.E(this)
                }
                // Reached only when the send returned j6.n_2.
                error("Check failed.")
            }
            1 -> {
                kotlin.a_2.b(result)
                return result
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    private fun runCase2(result: Any?): Any? {
        val completion = secondary as i4.a_2
        val entry = primary as c3.g_2
        val suspended = COROUTINE_SUSPENDED
        val resumedAt = label
        // Only labels 0 and 1 exist, and any other value fails before completion is touched.
        if (resumedAt != 0 && resumedAt != 1) {
            error("call to 'resume' before 'invoke' with coroutine")
        }
        if (resumedAt == 0) {
            kotlin.a_2.b(result)
        }
        var failure: Throwable? = null
        try {
            val payload: Any?
            if (resumedAt == 0) {
                // Runs the p_2 block for entry and the captured map on entry.m; a payload that is
                // not an Intent fails the cast and is reported as a failure.
                val service = entry.m as h6.y_2
                val block = p_2(entry, captured as Map<*, *>, null, 3)
                label = 1
                payload = h6.e0_2.B(service, block, this)
                if (payload === suspended) {
                    return suspended
                }
            } else {
                kotlin.a_2.b(result)
                payload = result
            }
            c3.g_2.a(entry, payload as Intent)
            // Success is reported through completion.e only after c3.g_2.a returns.
            completion.e(Result.success(Unit))
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            failure = cause
        }
        if (failure != null) {
            completion.e(Result.failure<Unit>(failure))
        }
        return Unit
    }

    private fun runCase3(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        // The send of captured into the channel, including a failure seen on resume, is folded
        // into a Result instead of propagating.
        val outcome: Result<Unit> = when (label) {
            0 -> {
                kotlin.a_2.b(result)
                val channel = primary as j6.w_2
                val element = captured
                try {
                    // secondary held the invoke argument, which this case never reads, so it is
                    // cleared before suspending.
                    secondary = null
                    label = 1
                    if (channel.m(element, this) === suspended) {
                        return suspended
                    }
                    Result.success(Unit)
                } catch (cause: Throwable) {
                    Result.failure(cause)
                }
            }
            1 -> try {
                kotlin.a_2.b(result)
                Result.success(Unit)
            } catch (cause: Throwable) {
                Result.failure(cause)
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // Returns j6.o_2 wrapping Unit on success or a j6.m_2 with the cause on failure, so the
        // outcome comes back as a value rather than as an exception.
        return j6.o_2(if (outcome.isSuccess) Unit else j6.m_2(outcome.exceptionOrNull()))
    }

    private fun runCase4(result: Any?): Any? {
        val sharedFlow = captured as k6.f0_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                val entry = secondary as k6.i0_2
                // The ordinal picks the action: 0 runs collector.i on the shared flow, 1 does
                // nothing, 2 makes the synchronized call below, and any other ordinal throws
                // NoWhenBranchMatchedException.
                val ordinal = entry.ordinal
                if (ordinal == 0) {
                    val collector = primary as k6.g_2
                    secondary = null
                    label = 1
                    if (collector.i(sharedFlow, this) === suspended) {
                        return suspended
                    }
                } else if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw NoWhenBranchMatchedException()
                    }
                    // The reads of o(), t, s and u and the call happen under the monitor of
                    // sharedFlow. For example, with o() = 10, t = 3 and u = 5, the call receives
                    // 13, s, 13 and 18.
                    synchronized(sharedFlow) {
                        sharedFlow.u(
                            (sharedFlow.o() + sharedFlow.t),
                            sharedFlow.s,
                            (sharedFlow.o() + sharedFlow.t),
                            (sharedFlow.o() + sharedFlow.t + sharedFlow.u)
                        )
                    }
                }
            }
            1 -> kotlin.a_2.b(result)
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return Unit
    }

    private fun runCase5(result: Any?): Any? {
        val command = secondary as k6.g_2
        val sharedFlow = captured as k6.f0_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                val type = primary as k6.m0_2
                // k6.j0_2.a starts command.i at once. k6.j0_2.b first waits until the subscription
                // flow meets the k6.y_2 predicate. Any other k6.m0_2 turns its command stream into
                // case-4 actions.
                if (type == k6.j0_2.a) {
                    label = 1
                    if (command.i(sharedFlow, this) === suspended) {
                        return suspended
                    }
                    return Unit
                }
                if (type != k6.j0_2.b) {
                    val subscriptions = sharedFlow.e()
                    val commandBlock = k6.l0_2(type, null)
                    val context = EmptyCoroutineContext
                    val overflow = j6.a_2.SUSPEND
                    // Commands come from running k6.l0_2 for this type over the subscription flow,
                    // with an empty context, capacity -2 and suspending overflow.
                    val commands = l6.l_2(commandBlock, subscriptions, context, -2, overflow)
                    val filterBlock = o_2(2, null, 1)
                    // Each command is filtered through o_2 and then passed through k6.g0_2.g twice
                    // before mapping.
                    val distinctCommands = k6.g0_2.g(k6.g0_2.g(a1.h0_2(commands, filterBlock)))
                    // Each emitted value goes to a case-4 lambda built from command and
                    // sharedFlow, so its ordinal decides the action as in runCase4.
                    val action = CameraSuspendLambda(command, sharedFlow, null, 4)
                    // Set before the mapper is built, so a resume after the collection lands in
                    // the branch that finishes labels 3 and 4.
                    label = 4
                    val mapper = k6.t_2(action, null)
                    val collected = k6.g0_2.e(l6.l_2(mapper, distinctCommands, context, -2, overflow), 0).i(l6.q_2.j, this)
                    if (collected === suspended) {
                        return suspended
                    }
                    return Unit
                }
                val subscriptions = sharedFlow.e()
                val predicate = k6.y_2(2, null, 0)
                label = 2
                if (k6.g0_2.i(subscriptions, predicate, this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                kotlin.a_2.b(result)
                return Unit
            }
            // Label 2 resumes after the predicate wait and falls through to the tail that starts
            // command.i.
            2 -> kotlin.a_2.b(result)
            3, 4 -> {
                kotlin.a_2.b(result)
                return Unit
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // Shared tail of the k6.j0_2.b path, reached once the subscription predicate is met.
        label = 3
        if (command.i(sharedFlow, this) === suspended) {
            return suspended
        }
        return Unit
    }

    private fun runCase6(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                val entry = secondary as CoroutineScope
                val command = primary as k6.h_2
                val channelFlow = captured as l6.e_2
                val context = channelFlow.j
                var capacity = channelFlow.k
                // A capacity of -3 is replaced with -2 before the channel is built; other values
                // pass through unchanged.
                if (capacity == -3) capacity = -2
                val overflow = channelFlow.l
                val block = d_2(channelFlow, null, 4)
                val channel = o.b_2.a(capacity, overflow, null, 4)
                // The producer runs in the invoke scope's context combined with the channel flow's
                // own context j.
                val scopeContext = h6.e0_2.t(entry, context)
                val producer = j6.v_2(scopeContext, channel)
                producer.h0(h6.c0_2.ATOMIC, producer, block)
                secondary = null
                label = 1
                // Emitting from the producer into command is the only suspension; secondary is
                // cleared first because the scope is no longer needed.
                if (k6.g0_2.h(command, producer, true, this) === suspended) {
                    return suspended
                }
            }
            1 -> kotlin.a_2.b(result)
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return Unit
    }

    private fun runCase7(result: Any?): Any? {
        val firstUpdate = captured as Ref.BooleanRef
        val entry = primary as o.f0_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                val cameras = secondary as List<*>
                Log.d("PipePresenceSrc", "Flow emitted new camera set: " + cameras.joinToString())
                // Updates are dropped while entry.q reads false. Once monitoring is on, only the
                // first update triggers the fresh query, and later ones go directly to entry.b.
                if (!entry.q.get()) {
                    Log.d("PipePresenceSrc", "Ignoring camera update because monitoring is stopped.")
                } else if (!firstUpdate.element) {
                    entry.b(cameras, null)
                } else {
                    Log.i("PipePresenceSrc", "Handling first camera set, triggering fresh query.")
                    val query = entry.o()
                    label = 1
                    // The flag is cleared only after the query completes, here or at label 1. If
                    // m0.n_2.b throws, the flag stays true and the next emission is again treated
                    // as the first.
                    if (m0.n_2.b(query, this) === suspended) {
                        return suspended
                    }
                    firstUpdate.element = false
                }
            }
            1 -> {
                kotlin.a_2.b(result)
                firstUpdate.element = false
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return Unit
    }

    private fun runCase8(result: Any?): Any? {
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                // Calls g on the t.y0_2 returned by t.y0_2.m and waits for the h6.r_2 it returns;
                // the awaited value, immediate or delivered at label 1, is the result.
                val entry = t.y0_2.m(primary as t.y0_2)
                val command = entry.g(secondary as Map<*, *>, captured as j0.u0_2)
                label = 1
                return (command as h6.r_2).E(this)
            }
            1 -> {
                kotlin.a_2.b(result)
                return result
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    private fun runCase9(result: Any?): Any? {
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                // Same shape as case 8, but calls h with the t.a_2 and the map, and returns the
                // awaited value of that h6.r_2.
                val entry = t.y0_2.m(primary as t.y0_2)
                val command = entry.h(secondary as t.a_2, captured as Map<*, *>)
                label = 1
                return (command as h6.r_2).E(this)
            }
            1 -> {
                kotlin.a_2.b(result)
                return result
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    private fun runCase10(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val owner: d2_2
        val mutex: q6.b_2
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                // owner and its c are saved in the spill slots because the wait on c may suspend.
                owner = captured as d2_2
                mutex = owner.c
                primary = mutex
                secondary = owner
                label = 1
                if (mutex.c(this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                owner = secondary as d2_2
                mutex = primary as q6.b_2
                kotlin.a_2.b(result)
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        try {
            // Drains owner.e until it is empty. poll can still return null, and requests without a
            // d are skipped, so only requests with a deferred get the error built by d0.d1_2.
            while (!owner.e.isEmpty()) {
                val request = owner.e.poll() as z1_2?
                if (request != null) {
                    val deferred = request.d
                    if (deferred != null) {
                        deferred.f0(d0.d1_2(3, "Capture request is cancelled due to a reset", null))
                    }
                }
            }
        } finally {
            // e(null) sits in finally, so it runs after the wait on c even when completing a
            // request throws.
            mutex.e(null)
        }
        return Unit
    }

    private fun runCase11(result: Any?): Any? {
        val entry = primary as w2.b_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                val completion = secondary as j6.v_2
                // The same callback object goes to x2.a_2.a and to the d2.b_2 handed to t.u_2.a,
                // so both refer to this one registration.
                val callback = a1.d0_2(5, completion)
                (entry.k as x2.a_2).a(captured as Activity, m2.d_2(), callback)
                val onClose = d2.b_2(1, entry, callback)
                label = 1
                // Suspends in t.u_2.a with the producer and onClose, and the body ends with Unit
                // once that call returns.
                if (t.u_2.a(completion, onClose, this) === suspended) {
                    return suspended
                }
            }
            1 -> kotlin.a_2.b(result)
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return Unit
    }

    private fun runCase12(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val iterator: Iterator<*>
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                val owner = captured as x.z_2
                // The set reference is read while holding owner.f, but iteration happens after the
                // lock is released.
                val cameras = synchronized(owner.f) { owner.g as Set<*> }
                iterator = cameras.iterator()
            }
            1 -> {
                // Resume point for one camera's c(this): its Boolean result is checked, then the
                // loop goes on with the saved iterator.
                val camera = secondary as x.h0_2
                iterator = primary as Iterator<*>
                kotlin.a_2.b(result)
                if (!(result as Boolean)) {
                    Log.w("CXCP", "Failed to await closure from $camera!")
                }
            }
            2 -> {
                kotlin.a_2.b(result)
                return Unit
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        while (iterator.hasNext()) {
            val camera = iterator.next() as x.h0_2
            Log.d("CXCP", "Camera2Backend#shutdownAsync: Awaiting closure from $camera")
            // Iterator and camera are saved first, so a suspended wait can resume at label 1 and
            // carry on with the remaining cameras.
            primary = iterator
            secondary = camera
            label = 1
            val closed = camera.c(this)
            if (closed === suspended) {
                return suspended
            }
            // A false result is only logged, and shutdown moves on to the next camera.
            if (!(closed as Boolean)) {
                Log.w("CXCP", "Failed to await closure from $camera!")
            }
        }
        Log.d("CXCP", "Camera2Backend#shutdownAsync: Closing all cameras (if any)")
        val module: z2_2 = (captured as x.z_2).d
        // After every camera in the set has been awaited, S(Unit) is called on module.a.a.h before
        // the b3 signal is sent.
        val pendingJob: p1_2 = module.a.a.h as h6.r_2
        pendingJob.S(Unit)
        val signal = b3()
        val done = signal.a
        // If the send to module.e.n returns j6.n_2, the failure is logged and done is completed
        // here, so the wait below does not hang on a signal that was never delivered.
        if ((module.e.n as j6.h_2).j(signal) is j6.n_2) {
            Log.e("CXCP", "Camera close all request failed!")
            done.S(Unit)
        }
        primary = null
        secondary = null
        label = 2
        // Waits for done, and the body ends at label 2.
        if (done.E(this) === suspended) {
            return suspended
        }
        return Unit
    }

    private fun runCase13(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                kotlin.a_2.b(result)
                val channel = primary as a1.k0
                val entry = secondary as String
                val command = captured as x.c0_2
                // Collects the k6.c_2 held in channel.m with a k6.s_2 built from the string and
                // the x.c0_2; the body ends with Unit once collection returns.
                val flow: l6.e_2 = channel.m as k6.c_2
                val collector = k6.s_2(3, entry, command)
                label = 1
                if (flow.i(collector, this) === suspended) {
                    return suspended
                }
            }
            1 -> kotlin.a_2.b(result)
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return Unit
    }

    private fun runCase14(result: Any?): Any? {
        val command2 = captured as x.h_2
        val cameraId = secondary as String
        val suspended = COROUTINE_SUSPENDED
        // failure is set only when task.r throws or the resume at label 1 throws; success returns
        // null without logging.
        val failure: Exception = when (label) {
            0 -> {
                kotlin.a_2.b(result)
                try {
                    val task = (primary as r1_2).a as o4.a_2
                    label = 1
                    return if (task.r(cameraId, command2, this) === suspended) suspended else null
                } catch (exception: Exception) {
                    exception
                }
            }
            1 -> try {
                kotlin.a_2.b(result)
                return null
            } catch (exception: Exception) {
                exception
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // Every failure reaching here is logged with the id as formatted by w.o_2.b; the x.g_2
        // report goes to command2.b only when o.b_2.e yields a nonzero code.
        Log.w("CXCP", "Failed to open " + w.o_2.b(cameraId), failure)
        val errorCode = o.b_2.e(failure)
        if (errorCode != 0) {
            command2.b(null, x.g_2(x.d2_2.CAMERA2_EXCEPTION, w.i_2(errorCode), failure, 2))
        }
        o.b_2.e(failure)
        return null
    }

    private fun runCase15(result: Any?): Any? {
        val entry = captured as c3.h_2
        // pending is entry.o_3, used as an ArrayDeque of waiting items; a new item starts only
        // while current.element is null.
        val pending = entry.o_3 as ArrayDeque<Any?>
        val suspended = COROUTINE_SUSPENDED
        // Yields the failure that stopped processing, or null when it ended normally.
        val error: Throwable? = run processing@{
            val scope: CoroutineScope
            val current: Ref.ObjectRef<Any?>
            when (label) {
                0 -> {
                    kotlin.a_2.b(result)
                    scope = secondary as CoroutineScope
                    // Label 0 starts with an empty ObjectRef, so no job is running yet.
                    current = Ref.ObjectRef<Any?>()
                }
                1 -> {
                    current = primary as Ref.ObjectRef<Any?>
                    scope = secondary as CoroutineScope
                    // A cancelled resume ends processing quietly with null, while any other
                    // throwable is logged and returned as the failure.
                    try {
                        kotlin.a_2.b(result)
                    } catch (cause: CancellationException) {
                        Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                        return@processing null
                    } catch (cause: Throwable) {
                        Log.e("CXCP", "Encountered exception during processing", cause)
                        return@processing cause
                    }
                    // Starts the next pending item when none is running. The item leaves the deque
                    // only after its job is created and found not cancelled, so with a cancelled
                    // job it stays at the head and processing stops.
                    if (!pending.isEmpty() && current.element == null) {
                        val next = pending.first()
                        val job: p1_2 = h6.e0_2.d(scope, null, d_2(entry, next, null, 20), 3)
                        if (job.isCancelled()) {
                            Log.i("CXCP", "Unable to process $next due to Job cancellation")
                            return@processing null
                        }
                        pending.removeFirst()
                        current.element = job
                    }
                }
                else -> {
                    error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Loops while h6.e0_2.q(scope) holds, and the block yields null once it turns false.
            while (h6.e0_2.q(scope)) {
                val selected = try {
                    // requireNonNull turns a null k into NullPointerException, which the Throwable
                    // catch below logs and returns as the failure.
                    val select = p6.c_2(Objects.requireNonNull(this.k))
                    // The select waits on the o() clause of entry.n and, while a job is running,
                    // also on that job's o() with an m7.z_2 given current.
                    select.f((entry.n as j6.h_2).o(), p_2(entry, null, 14))
                    val active = current.element as h6.h0_2?
                    if (active != null) {
                        select.f(active.o(), m7.z_2(current, null, 6))
                    }
                    // scope, current and label 1 are saved before the select, because the resume
                    // path at label 1 rebuilds its state from them.
                    secondary = scope
                    primary = current
                    label = 1
                    // Whether c or d completes the select depends on whether p6.c_2.o currently
                    // holds a p6.a_2.
                    if (p6.c_2.o.get(select) is p6.a_2) {
                        select.c(this)
                    } else {
                        select.d(this)
                    }
                } catch (cause: CancellationException) {
                    Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                    return@processing null
                } catch (cause: Throwable) {
                    Log.e("CXCP", "Encountered exception during processing", cause)
                    return@processing cause
                }
                if (selected === suspended) {
                    return suspended
                }
                // Same start step as on the label 1 path, repeated for a select that finished
                // without suspending.
                if (!pending.isEmpty() && current.element == null) {
                    val next = pending.first()
                    val job: p1_2 = h6.e0_2.d(scope, null, d_2(entry, next, null, 20), 3)
                    if (job.isCancelled()) {
                        Log.i("CXCP", "Unable to process $next due to Job cancellation")
                        return@processing null
                    }
                    pending.removeFirst()
                    current.element = job
                }
            }
            null
        }
        // c3.h_2.a receives the failure or null on each path that leaves the block with a value.
        // The failure is then rethrown, while a normal or cancelled end returns null.
        c3.h_2.a(entry, error)
        if (error != null) {
            throw error
        }
        return null
    }
}
