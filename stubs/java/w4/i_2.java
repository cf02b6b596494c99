/* Stand-in for Flutter's MethodChannel.Result under another shrunk name: a is success, b notImplemented. */
package w4;

public interface i_2 {
    void a(Object result);

    void b();
}
