/* Stand-in for DataStore's MutablePreferences: keys to values, frozen (holder.flag) once handed back to the store. */
package app.fetch;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheState {
    public final Holder holder;

    public CacheState(Map<CacheKey, Object> map, boolean startFrozen) {
        this.holder = new Holder(map, new AtomicBoolean(startFrozen));
    }

    public Map<CacheKey, Object> snapshot() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(holder.map));
    }

    public Object get(CacheKey key) {
        return holder.map.get(key);
    }

    /** Sets the value under key; null removes it. A frozen state refuses every change. */
    public void update(CacheKey key, Object value) {
        if (holder.flag.get()) {
            throw new IllegalStateException("Do not mutate preferences once returned to DataStore.");
        }
        if (value == null) {
            holder.map.remove(key);
        } else if (value instanceof Set) {
            holder.map.put(key, Collections.unmodifiableSet(new LinkedHashSet<>((Set<?>) value)));
        } else {
            holder.map.put(key, value);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CacheState && holder.map.equals(((CacheState) other).holder.map);
    }

    @Override
    public int hashCode() {
        return holder.map.hashCode();
    }

    @Override
    public String toString() {
        return holder.map.toString();
    }

    public static final class Holder {
        public final Map<CacheKey, Object> map;
        public final AtomicBoolean flag;

        Holder(Map<CacheKey, Object> map, AtomicBoolean flag) {
            this.map = map;
            this.flag = flag;
        }
    }
}
