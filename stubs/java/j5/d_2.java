/* Stand-in for Kotlin's Pair under its shrunk name: j is first, k is second. */
package j5;

public final class d_2 {
    public final Object j;
    public final Object k;

    public d_2(Object first, Object second) {
        this.j = first;
        this.k = second;
    }
}
