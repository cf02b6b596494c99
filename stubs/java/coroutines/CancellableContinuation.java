/* Stand-in for kotlinx.coroutines' CancellableContinuation as the camera code calls it; resume hands the value on to kotlinx. */
package coroutines;

public final class CancellableContinuation {
    public final kotlinx.coroutines.CancellableContinuation delegate;

    public CancellableContinuation(kotlinx.coroutines.CancellableContinuation delegate) {
        this.delegate = delegate;
    }

    /** Resumes the waiting coroutine with value; the second argument is the caller's unused cancellation tag. */
    public void resume(Object value, Object onCancellation) {
        delegate.resumeWith(value);
    }
}
