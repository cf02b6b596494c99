/* Stand-in for kotlinx.coroutines' SelectImplementation under its shrunk name: f adds a clause with its block, c and d run the select; it hands on to kotlinx's select. */
package p6;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.selects.SelectClause1;
import kotlinx.coroutines.selects.SelectKt;

public final class c_2 {
    /** The state: an a_2 once a clause is chosen. kotlinx's select chooses inside c and d, so it stays null here. */
    public static final AtomicReferenceFieldUpdater<c_2, Object> o =
            AtomicReferenceFieldUpdater.newUpdater(c_2.class, Object.class, "state");

    private volatile Object state;
    private final List<Object[]> clauses = new ArrayList<>();

    public c_2(CoroutineContext context) {
    }

    public void f(Object clause, Object block) {
        clauses.add(new Object[] {clause, block});
    }

    /** complete: the fast path once a clause is chosen; here the same as d. */
    public Object c(Object continuation) {
        return d(continuation);
    }

    /** doSelectSuspend: waits for the first clause to be ready and runs its block. */
    public Object d(Object continuation) {
        return SelectKt.select(builder -> {
            for (Object[] clause : clauses) {
                builder.invoke((SelectClause1<Object>) clause[0], (Function2) clause[1]);
            }
            return Unit.INSTANCE;
        }, (Continuation) continuation);
    }
}
