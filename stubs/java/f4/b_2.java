/* Stand-in for Dagger's Factory (a Provider) under its shrunk name. */
package f4;

public interface b_2 extends i5.a_2 {
}
