/* Stand-in for OkHttp's TlsVersion.forJavaName; hands on to OkHttp. */
package app.tls;

import okhttp3.TlsVersion;

public final class TlsVersionLookup {
    private TlsVersionLookup() {
    }

    public static TlsVersion forJavaName(String javaName) {
        return TlsVersion.forJavaName(javaName);
    }
}
