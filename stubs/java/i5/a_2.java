/* Stand-in for javax.inject's Provider under its shrunk name. */
package i5;

public interface a_2 {
    Object get();
}
