/* Stand-in for androidx.lifecycle's LiveData under its shrunk name: d is getValue, observe is observeForever. */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class z_2 {
    private final LinkedHashSet<a0_2> observers = new LinkedHashSet<>();
    private Object value;
    private boolean hasValue;

    public Object d() {
        return value;
    }

    /** Stores value and hands it to every observer. */
    public void setValue(Object value) {
        this.value = value;
        hasValue = true;
        for (a0_2 observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    /** Adds observer; it gets the current value at once when one was set. */
    public void observe(a0_2 observer) {
        if (observers.add(observer) && hasValue) {
            observer.onChanged(value);
        }
    }

    public void removeObserver(a0_2 observer) {
        observers.remove(observer);
    }
}
