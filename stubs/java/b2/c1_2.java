/* Stand-in for DataStore's cache State under its shrunk name: a is the version. */
package b2;

public abstract class c1_2 {
    public final int a;

    protected c1_2(int version) {
        this.a = version;
    }
}
