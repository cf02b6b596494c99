/* Stand-in for Flutter's EventChannel.StreamHandler: the one stream-handler type (also x4.i_2). */
package channel;

public interface StreamHandler extends x4.i_2 {
    void onListen(Object arguments, EventSink events);

    @Override
    default void onListen(Object arguments, x4.g_2 events) {
        onListen(arguments, (EventSink) events);
    }
}
