package heading;

/** Tillstånd för filtret av riktningsoffseten mellan rotationsvektorn och spelrotationen. */
public final class HeadingState {
    /**
     * Null until the first north offset arrives; afterwards kept in (-180, 180] degrees.
     */
    public Double heading;
    public double stableTime = 0;
    public boolean stable = false;
}
