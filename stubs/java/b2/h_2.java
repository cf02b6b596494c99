/* Stand-in for DataStore's DataStore interface under its shrunk name: a is updateData, b is data. */
package b2;

public interface h_2 {
    Object a(kotlin.jvm.functions.Function2<Object, Object, Object> transform, p5.h_2 continuation);

    k6.g_2 b();
}
