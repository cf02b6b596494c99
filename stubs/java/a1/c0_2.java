/* Stand-in for a CameraX runnable bundle under its shrunk name. Kind 9, the only one used, completes CameraX's shutdown: extra is its completer. */
package a1;

public final class c0_2 implements Runnable {
    private final m1.i_2 completer;

    public c0_2(int kind, Object target, Object extra) {
        this.completer = (m1.i_2) extra;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
