/* Stand-in for a plugin request under its shrunk name, passed through to its service (t.y0_2). */
package t;

public final class a_2 {
}
