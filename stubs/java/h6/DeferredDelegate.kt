/* Kotlin base that makes the shrunk job stand-ins (h6.h0_2, h6.r_2) real kotlinx Deferreds by delegating to one. */
package h6

import kotlinx.coroutines.Deferred

abstract class DeferredDelegate(@JvmField val job: Deferred<Any?>) : Deferred<Any?> by job
