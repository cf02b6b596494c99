/* Stand-in for a camera2 capture session under its plain name: sessionWorker gives its worker, which runs the session's work and holds its primary and secondary jobs. */
package app.camera2;

import kotlin.jvm.functions.Function1;

public final class CaptureSession {
    private final Worker worker;

    public CaptureSession(Worker worker) {
        this.worker = worker;
    }

    public static Worker sessionWorker(CaptureSession session) {
        return session.worker;
    }

    public static final class Worker {
        /** The session's work, a suspend () -> value. */
        public final Function1<Object, Object> work;
        public final h6.r_2 primary = new h6.r_2();
        public final h6.r_2 secondary = new h6.r_2();

        public Worker(Function1<Object, Object> work) {
            this.work = work;
        }

        /** Runs the work; the continuation is typed Object so that Kotlin callers see a plain function. */
        public Object execute(Object continuation) {
            return work.invoke(continuation);
        }

        public h6.p1_2 primaryJob() {
            return primary;
        }

        public h6.p1_2 secondaryJob() {
            return secondary;
        }
    }
}
