/* Stand-in for kotlinx.coroutines' SharingStarted.Companion under its shrunk name: a is Eagerly, b is Lazily. */
package k6;

public final class j0_2 {
    public static final m0_2 a = new m0_2(0, Long.MAX_VALUE);
    public static final m0_2 b = new m0_2(0, Long.MAX_VALUE);

    private j0_2() {
    }
}
