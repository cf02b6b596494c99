/*
 * Stand-in for kotlin.Result's constructor-impl and box-impl, which Java can't name. A Result is
 * passed as Continuation.resumeWith takes it: the value itself, or a kotlin.Result.Failure.
 */
package camera.pigeon;

public final class Result {
    private Result() {
    }

    /** The Result of a value; a Failure becomes kotlin's failure. */
    public static Object constructor_impl(Object value) {
        return value instanceof Failure ? new kotlin.Result.Failure(((Failure) value).exception) : value;
    }

    public static Object box_impl(Object result) {
        return result;
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
