/* Stand-in for a plugin request option under its shrunk name, passed through to its service (t.y0_2). */
package j0;

public final class u0_2 {
}
