/* Stand-in for kotlinx.coroutines' CallbackFlowBuilder under its shrunk name: a channel flow whose block must end in awaitClose. */
@file:Suppress("UNCHECKED_CAST")

package k6

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class c_2(@JvmField val block: Function2<*, *, *>) : l6.e_2(EmptyCoroutineContext, -2, BufferOverflow.SUSPEND) {
    override suspend fun collectTo(scope: j6.v_2) {
        (block as suspend (Any?) -> Any?).invoke(scope)
        if (!scope.isClosedForSend) {
            throw IllegalStateException(
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
            )
        }
    }
}
