/* Stand-in for Kotlin's Ref.ObjectRef under its shrunk name. */
package y5;

public final class o_2 {
    public Object j;
}
