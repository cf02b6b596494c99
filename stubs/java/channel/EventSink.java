/* Stand-in for Flutter's EventChannel.EventSink: the one sink type (also x4.g_2 and x4.h_2). */
package channel;

public interface EventSink extends x4.h_2 {
}
