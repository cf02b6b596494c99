/* Stand-in for androidx.lifecycle's Observer under its shrunk name. */
package androidx.lifecycle;

public interface a0_2 {
    void onChanged(Object value);
}
