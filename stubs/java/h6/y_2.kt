/* Stand-in for kotlinx.coroutines' CoroutineDispatcher under its shrunk name (the same class). */
package h6

typealias y_2 = kotlinx.coroutines.CoroutineDispatcher
