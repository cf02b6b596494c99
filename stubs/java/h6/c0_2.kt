/* Stand-in for kotlinx.coroutines' CoroutineStart under its shrunk name (the same enum). */
package h6

typealias c0_2 = kotlinx.coroutines.CoroutineStart
