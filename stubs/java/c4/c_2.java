/* Stand-in for the camera plugin's event stream holder under its shrunk name: p is the listening sink, null when none. */
package c4;

public class c_2 {
    public io.flutter.plugin.common.EventChannel.EventSink p;
}
