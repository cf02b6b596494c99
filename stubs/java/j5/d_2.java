/* Stand-in for Kotlin's Pair under its shrunk name: j is first, k is second. */
package j5;

import java.io.Serializable;
import java.util.Objects;

public final class d_2 implements Serializable {
    public final Object j;
    public final Object k;

    public d_2(Object first, Object second) {
        this.j = first;
        this.k = second;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof d_2)) {
            return false;
        }
        d_2 that = (d_2) other;
        return Objects.equals(j, that.j) && Objects.equals(k, that.k);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(j) * 31 + Objects.hashCode(k);
    }

    @Override
    public String toString() {
        return "(" + j + ", " + k + ")";
    }
}
