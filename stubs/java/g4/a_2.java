/* Stand-in for a CameraX runnable bundle under its shrunk name. Kind 13: a camera of repository a finished releasing (camera b); kind 17: fetches source a's value into completer b. */
package g4;

public final class a_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public a_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 13) {
            j0.n0_2 repository = (j0.n0_2) a;
            // The last released camera completes the repository's deinit.
            synchronized (repository.a) {
                repository.c.remove(b);
                if (repository.c.isEmpty()) {
                    repository.e.set(null);
                    repository.e = null;
                    repository.d = null;
                }
            }
            return;
        }
        m1.i_2 completer = (m1.i_2) b;
        try {
            completer.set(((a1.j0_2) a).a());
        } catch (Throwable error) {
            completer.setException(error);
        }
    }
}
