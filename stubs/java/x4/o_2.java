/* Stand-in for Flutter's MethodCall under its shrunk name: a is the method, b the arguments. */
package x4;

public class o_2 {
    public final String a;
    public final Object b;

    public o_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }
}
