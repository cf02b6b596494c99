/* Stand-in for Flutter's message handler under its shrunk name: a is onMessage. */
package x4;

public interface b_2 {
    void a(Object message, o4.a_2 reply);
}
