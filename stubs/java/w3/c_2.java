/* Stand-in for Gson's ReflectionHelper under its shrunk name: b describes a constructor. */
package w3;

import java.lang.reflect.Constructor;

public final class c_2 {
    private c_2() {
    }

    /** The constructor as "DeclaringClass(ParamType, ...)". */
    public static String b(Constructor<?> constructor) {
        StringBuilder text = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] parameters = constructor.getParameterTypes();
        for (int i = 0; i < parameters.length; i++) {
            text.append(i > 0 ? ", " : "").append(parameters[i].getName());
        }
        return text.append(')').toString();
    }
}
