/* Stand-in for Flutter's MethodChannel.MethodCallHandler under its shrunk name. */
package x4;

public interface p_2 {
    void onMethodCall(o_2 call, q_2 result);
}
