/* Stand-in for a library's cache key: a value compared by its parts. */
package app.types;

import java.util.Arrays;

public final class CacheKey {
    public final Object[] parts;

    public CacheKey(Object... parts) {
        this.parts = parts;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CacheKey && Arrays.deepEquals(parts, ((CacheKey) other).parts);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(parts);
    }
}
