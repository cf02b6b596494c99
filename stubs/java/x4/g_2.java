/* Stand-in for Flutter's EventChannel.EventSink under its shrunk name. */
package x4;

public interface g_2 {
    void success(Object event);

    void error(String code, String message, Object details);
}
