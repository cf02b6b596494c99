/* Stand-in for Flutter's MethodChannel.Result; also the shrunk x4.q_2 and w4.i_2 (a = success, b = notImplemented). */
package messaging;

public interface ResultReceiver extends x4.q_2, w4.i_2 {
    @Override
    default void a(Object result) {
        success(result);
    }

    @Override
    default void b() {
        notImplemented();
    }
}
