/* Stand-in for DataStore's UnInitialized state under its shrunk name: b is the one instance. */
package app.camera.pipe;

public final class d1_2 extends b2.c1_2 {
    public static final d1_2 b = new d1_2();

    private d1_2() {
        super(-1);
    }
}
