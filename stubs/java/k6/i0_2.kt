/* Stand-in for kotlinx.coroutines' SharingCommand under its shrunk name (the same enum: START, STOP, STOP_AND_RESET_REPLAY_CACHE). */
package k6

typealias i0_2 = kotlinx.coroutines.flow.SharingCommand
