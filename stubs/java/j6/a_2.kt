/* Stand-in for kotlinx.coroutines' BufferOverflow under its shrunk name (the same enum). */
package j6

typealias a_2 = kotlinx.coroutines.channels.BufferOverflow
