/* Stand-in for a camera call's outcome, which callers only hand on. */
package results;

public class CallResult {
}
