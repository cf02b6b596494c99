/* Stand-in for Kotlin's ArrayDeque under its shrunk name: l is the size field. */
package k5;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class g_2 extends AbstractCollection<Object> {
    private final ArrayDeque<Object> items = new ArrayDeque<>();
    public int l;

    public void addLast(Object element) {
        items.addLast(element);
        l = items.size();
    }

    public Object first() {
        if (items.isEmpty()) throw new NoSuchElementException("ArrayDeque is empty.");
        return items.getFirst();
    }

    public Object removeFirst() {
        if (items.isEmpty()) throw new NoSuchElementException("ArrayDeque is empty.");
        Object head = items.removeFirst();
        l = items.size();
        return head;
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.unmodifiableCollection(items).iterator();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void clear() {
        items.clear();
        l = 0;
    }
}
