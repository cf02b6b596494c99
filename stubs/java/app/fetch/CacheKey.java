/* Stand-in for DataStore's Preferences.Key: a preference key named by a string. */
package app.fetch;

public final class CacheKey {
    public final String name;

    public CacheKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CacheKey && name.equals(((CacheKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
