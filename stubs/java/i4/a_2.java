/* Stand-in for a Flutter plugin's result callback under its shrunk name: e takes the call's kotlin.Result. */
package i4;

public interface a_2 {
    void e(Object result);
}
