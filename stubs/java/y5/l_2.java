/* Stand-in for Kotlin's Ref.BooleanRef under its shrunk name. */
package y5;

public final class l_2 {
    public boolean j;
}
