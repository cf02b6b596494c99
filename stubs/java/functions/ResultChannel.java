/* Stand-in for a channel a camera task sends its outcome to. */
package functions;

public interface ResultChannel {
    void send(Object value);
}
