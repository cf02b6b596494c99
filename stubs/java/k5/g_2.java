/* Stand-in for Kotlin's ArrayDeque under its shrunk name: l is the size field. */
package k5;

import java.util.ArrayDeque;

public final class g_2 extends ArrayDeque<Object> {
    public int l;

    @Override
    public void addLast(Object element) {
        super.addLast(element);
        l = size();
    }

    public Object first() {
        return getFirst();
    }

    @Override
    public Object removeFirst() {
        Object head = super.removeFirst();
        l = size();
        return head;
    }

    @Override
    public void clear() {
        super.clear();
        l = 0;
    }
}
