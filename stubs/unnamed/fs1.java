package unnamed;

import java.util.Arrays;

import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the HTTP library's internal TLS connection spec: the TLS versions and cipher suites
 * that a secure connection may use.
 */
public final class fs1 {
    public final String[] tlsVersions;
    public final String[] cipherSuites;

    public fs1(String[] tlsVersions, String[] cipherSuites) {
        this.tlsVersions = tlsVersions;
        this.cipherSuites = cipherSuites;
    }

    /** Whether the socket has at least one of this spec's TLS versions and cipher suites enabled. */
    public boolean a(SSLSocket socket) {
        return shares(tlsVersions, socket.getEnabledProtocols())
                && shares(cipherSuites, socket.getEnabledCipherSuites());
    }

    static boolean shares(String[] a, String[] b) {
        return intersect(a, b).length > 0;
    }

    static String[] intersect(String[] wanted, String[] enabled) {
        return Arrays.stream(wanted).filter(Arrays.asList(enabled)::contains).toArray(String[]::new);
    }

    @Override
    public String toString() {
        return "ConnectionSpec(tlsVersions=" + Arrays.toString(tlsVersions)
                + ", cipherSuites=" + Arrays.toString(cipherSuites) + ")";
    }
}
