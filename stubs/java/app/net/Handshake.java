/* Stand-in for OkHttp's Handshake: TLS version, cipher suite and both certificate chains (the peer's read once, on demand). */
package app.net;

import java.security.cert.Certificate;
import java.util.List;
import kotlin.jvm.functions.Function0;
import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

public final class Handshake {
    public final TlsVersion tlsVersion;
    public final CipherSuite cipherSuite;
    public final List<Certificate> localCertificates;
    private Function0<?> peerCertificatesFn;
    private List<Certificate> peerCertificates;

    public Handshake(TlsVersion tlsVersion, CipherSuite cipherSuite, List<Certificate> localCertificates,
            Function0<?> peerCertificatesFn) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.localCertificates = localCertificates;
        this.peerCertificatesFn = peerCertificatesFn;
    }

    public synchronized List<Certificate> peerCertificates() {
        if (peerCertificatesFn != null) {
            peerCertificates = (List<Certificate>) peerCertificatesFn.invoke();
            peerCertificatesFn = null;
        }
        return peerCertificates;
    }
}
