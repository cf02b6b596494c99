/* Stand-in for DataStore's Data state under its shrunk name: b is the value, a the version. */
package b2;

public final class c_2 extends c1_2 {
    public final Object b;

    public c_2(Object value, int version) {
        super(version);
        this.b = value;
    }
}
