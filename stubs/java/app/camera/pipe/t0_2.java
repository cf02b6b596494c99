/* Stand-in for DataStore's Final state (the store is closed) under its shrunk name: b is the final failure. */
package app.camera.pipe;

public final class t0_2 extends b2.c1_2 {
    public final Throwable b;

    public t0_2(Throwable finalException) {
        super(Integer.MAX_VALUE);
        this.b = finalException;
    }
}
