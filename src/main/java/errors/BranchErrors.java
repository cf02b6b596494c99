package errors;

import kotlin.NoWhenBranchMatchedException;

/** Thrown where a branch over an enum's ordinals meets a value it does not know. */
public final class BranchErrors {
    private BranchErrors() {
    }

    public static void noMatch() {
        throw new NoWhenBranchMatchedException();
    }
}
