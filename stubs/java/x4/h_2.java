/* Stand-in for Flutter's EventChannel sink implementation under its shrunk name (channel.EventSinkImpl is the one class). */
package x4;

public interface h_2 extends g_2 {
}
