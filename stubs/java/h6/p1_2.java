/* Stand-in for kotlinx.coroutines' JobSupport under its shrunk name: S completes it with a value, awaitInternal awaits its value. */
package h6;

public interface p1_2 {
    boolean isCancelled();

    boolean S(Object value);

    // The continuation is typed Object so that Kotlin callers see a plain function.
    Object awaitInternal(Object continuation);
}
