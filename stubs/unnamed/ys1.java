package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the HTTP library's internal platform hook that applies a connection spec to a socket.
 */
public class ys1 {
    public static final ys1 b = new ys1();

    /**
     * Narrows the socket's enabled protocols and cipher suites to those of the spec, and on a
     * fallback attempt adds TLS_FALLBACK_SCSV when the socket supports it.
     */
    public void a(fs1 spec, SSLSocket socket, boolean isFallback) {
        socket.setEnabledProtocols(fs1.intersect(spec.tlsVersions, socket.getEnabledProtocols()));
        List<String> suites = new ArrayList<>(Arrays.asList(fs1.intersect(spec.cipherSuites, socket.getEnabledCipherSuites())));
        if (isFallback && Arrays.asList(socket.getSupportedCipherSuites()).contains("TLS_FALLBACK_SCSV")) {
            suites.add("TLS_FALLBACK_SCSV");
        }
        socket.setEnabledCipherSuites(suites.toArray(new String[0]));
    }
}
