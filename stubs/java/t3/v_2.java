/* Stand-in for Gson's UnsafeAllocator under its shrunk name: a (the field) is the allocator, a(Class) allocates without a constructor. */
package t3;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Allocates only through sun.misc.Unsafe, looked up on each call, whereas Gson also falls back to
 * ObjectStreamClass and ObjectInputStream.
 */
public class v_2 {
    public static final v_2 a = new v_2();

    public Object a(Class type) throws Exception {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interfaces can't be instantiated! Interface name: " + type.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract classes can't be instantiated! Class name: " + type.getName());
        }
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
        return allocate.invoke(theUnsafe.get(null), type);
    }
}
