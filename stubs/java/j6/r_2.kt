/* Stand-in for kotlinx.coroutines' ClosedSendChannelException under its shrunk name (the same class). */
package j6

typealias r_2 = kotlinx.coroutines.channels.ClosedSendChannelException
