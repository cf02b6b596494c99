/*
 * Immutable record of one state change made by MotionTracker: the previous state, the new state
 * and a human-readable reason.
 */
package app.location;

public final class StateTransition {
    public final MotionState from;
    public final MotionState to;
    public final String reason;

    public StateTransition(MotionState from, MotionState to, String reason) {
        this.from = from;
        this.to = to;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StateTransition)) return false;
        StateTransition other = (StateTransition) o;
        // reason must not be null, because equals and hashCode dereference it.
        return from == other.from && to == other.to && reason.equals(other.reason);
    }

    @Override
    public int hashCode() {
        int result = from.hashCode();
        result = 31 * result + to.hashCode();
        result = 31 * result + reason.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Transition(from=" + from + ", to=" + to + ", reason=" + reason + ")";
    }
}
