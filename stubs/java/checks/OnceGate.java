/* Stand-in for a camera one-shot flag: done once it has fired. */
package checks;

public class OnceGate {
    public boolean done;
}
