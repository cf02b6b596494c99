/* Stand-in for Flutter's BasicMessageChannel.Reply under its shrunk name: d is reply. */
package x4;

public interface c_2 {
    void d(Object reply);
}
