/* Stand-in for library lambdas under a shrunk name: kind 0 is DataStore's "Data no newer than the start state" (dropWhile), kind 3 a plugin's Intent built from a call's map, kind 14 a pruning queue taking a received item. */
package app.camera.pipe;

import android.content.Intent;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class p_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Object a;
    public final Object b;
    public final int kind;

    public p_2(Object first, Continuation completion, int kind) {
        this(first, null, completion, kind);
    }

    public p_2(Object first, Object second, Continuation completion, int kind) {
        this.a = first;
        this.b = second;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        switch (kind) {
            case 0:
                return value instanceof b2.c_2 && ((b2.c_2) value).a <= ((b2.c1_2) a).a;
            case 3:
                return intentOf((Map<?, ?>) b);
            default:
                c3.h_2 queue = (c3.h_2) a;
                queue.o_3.addLast(value);
                if (queue.prune != null) {
                    queue.prune.invoke(queue.o_3);
                }
                return Unit.INSTANCE;
        }
    }

    /** "action" gives the action, "package" the target package; other String values become extras. */
    private static Intent intentOf(Map<?, ?> call) {
        Intent intent = new Intent((String) call.get("action"));
        if (call.get("package") != null) {
            intent.setPackage((String) call.get("package"));
        }
        for (Map.Entry<?, ?> entry : call.entrySet()) {
            if (!"action".equals(entry.getKey()) && !"package".equals(entry.getKey()) && entry.getValue() instanceof String) {
                intent.putExtra(String.valueOf(entry.getKey()), (String) entry.getValue());
            }
        }
        return intent;
    }
}
