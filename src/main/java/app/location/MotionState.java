/*
 * The three tracker states, each with a Swedish label.
 */
package app.location;

public enum MotionState {
    STILL("vila"),
    CONFIRM("bekräfta"),
    MOVING("rörelse");

    public final String label;
    MotionState(String label) { this.label = label; }
}
