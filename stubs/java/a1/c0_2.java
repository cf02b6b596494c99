/* Stand-in for a CameraX runnable bundle under its shrunk name. Kind 9, the only one used, completes CameraX's shutdown: extra is its completer. */
package a1;

public final class c0_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public c0_2(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        ((m1.i_2) extra).set(null);
    }
}
