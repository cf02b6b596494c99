/* Stand-in for Flutter's KeyEventChannel.EventResponseHandler under its shrunk name: c is onKeyEventHandled. */
package j0;

public interface r0 {
    void c(boolean handled);
}
