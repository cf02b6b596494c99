/* Stand-in for OkHttp's Handshake under another name: hands on to okhttp3.Handshake (its peer certificates read once, on demand). */
package app.net;

import java.security.cert.Certificate;
import java.util.List;
import kotlin.jvm.functions.Function0;
import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

public final class Handshake {
    public final okhttp3.Handshake handshake;

    public Handshake(TlsVersion tlsVersion, CipherSuite cipherSuite, List<Certificate> localCertificates,
            Function0<?> peerCertificatesFn) {
        handshake = new okhttp3.Handshake(tlsVersion, cipherSuite, localCertificates,
                (Function0<List<Certificate>>) peerCertificatesFn);
    }
}
