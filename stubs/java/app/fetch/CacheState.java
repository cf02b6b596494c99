/* Stand-in for DataStore's MutablePreferences: keys to values, frozen (holder.flag) once handed back to the store. */
package app.fetch;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheState {
    public final Holder holder;

    public CacheState(Map<CacheKey, Object> map, boolean startFrozen) {
        this.holder = new Holder(map, new AtomicBoolean(startFrozen));
    }

    public Map<CacheKey, Object> snapshot() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(holder.map));
    }

    /** Sets the value under key; null removes it. A frozen state refuses every change. */
    public void update(CacheKey key, Object value) {
        if (holder.flag.get()) {
            throw new IllegalStateException("Do not mutate preferences once returned to DataStore.");
        }
        if (value == null) {
            holder.map.remove(key);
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

    public static final class Holder {
        public final Map<CacheKey, Object> map;
        public final AtomicBoolean flag;

        Holder(Map<CacheKey, Object> map, AtomicBoolean flag) {
            this.map = map;
            this.flag = flag;
        }
    }
}
