/* Stand-in for OkHttp's CipherSuite.forJavaName; hands on to OkHttp. */
package app.net;

public final class CipherSuite {
    private CipherSuite() {
    }

    public static okhttp3.CipherSuite forJavaName(String javaName) {
        return okhttp3.CipherSuite.forJavaName(javaName);
    }
}
