/* Stand-in for Guava's CharMatcher / Splitter strategy, a bundle chosen by kind (21: the '.' splitter of GpsMode). */
package app.worker;

public final class CharMatcher {
    public CharMatcher(int kind) {
    }
}
