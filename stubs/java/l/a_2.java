/* Stand-in for androidx.arch's Function under its shrunk name: apply_2 is apply. */
package l;

public interface a_2 {
    Object apply_2(Object value);
}
