/* Stand-in for Gson's ObjectConstructor under its shrunk name: b is construct. */
package t3;

public interface q_2 {
    Object b();
}
