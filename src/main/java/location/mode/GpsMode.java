/*
 * Names four GPS modes and keeps one CharMatcher instance as a constant.
 */
package location.mode;

import app.worker.CharMatcher;

public enum GpsMode {
    UNSPECIFIED,
    OFF,
    ON,
    PREVIEW;

    public static final CharMatcher FACTORY = new CharMatcher(21);
}
