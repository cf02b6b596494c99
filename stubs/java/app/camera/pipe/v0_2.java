/* Stand-in for DataStore's ReadException state under its shrunk name: b is the read failure. */
package app.camera.pipe;

public final class v0_2 extends b2.c1_2 {
    public final Throwable b;

    public v0_2(Throwable readException, int version) {
        super(version);
        this.b = readException;
    }
}
