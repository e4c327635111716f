/*
 * Tests ConnectionSpecSelector, which picks the first of its specs that a TLS socket supports and
 * applies that spec's versions and cipher suites to the socket. When a connection fails in a way
 * that another spec could help, it moves on to the next spec. The sockets come from the platform's
 * default TLS context with TLSv1.3 and TLSv1.2 enabled.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

public class ConnectionSpecSelectorTest {
    static final String SUITE_13 = "TLS_AES_128_GCM_SHA256";
    static final String SUITE_12 = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256";
    /**
     * Each spec allows exactly one TLS version and one suite, so the socket's enabled lists show
     * which spec was applied.
     */
    final ConnectionSpec modern = spec("TLSv1.3", SUITE_13);
    final ConnectionSpec compatible = spec("TLSv1.2", SUITE_12);
    /**
     * This spec asks for SSLv3, which the test sockets never enable, so it can never fit.
     */
    final ConnectionSpec obsolete = spec("SSLv3", SUITE_12);

    static {
        // The HTTP client sets the library's Internal hook when it loads.
        Internal.initializeInstanceForTests();
    }

    static ConnectionSpec spec(String tlsVersion, String cipherSuite) {
        return new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(tlsVersion).cipherSuites(cipherSuite).build();
    }

    static SSLSocket socket() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments select the default key managers, trust managers and random source.
        context.init(null, null, null);
        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
        socket.setEnabledProtocols(new String[] {"TLSv1.3", "TLSv1.2"});
        return socket;
    }

    @Test
    public void specsAreChosenInOrderAndAFallbackRetryTakesTheNext() throws Exception {
        ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(modern, compatible));
        SSLSocket first = socket();
        assertSame(modern, selector.configureSecureSocket(first));
        assertArrayEquals(new String[] {"TLSv1.3"}, first.getEnabledProtocols());
        assertArrayEquals(new String[] {SUITE_13}, first.getEnabledCipherSuites());

        // A handshake failure counts as recoverable. connectionFailed therefore says to retry, and
        // the next configureSecureSocket skips the spec already tried.
        assertTrue(selector.connectionFailed(new SSLHandshakeException("bad handshake")));
        SSLSocket second = socket();
        assertSame(compatible, selector.configureSecureSocket(second));
        assertArrayEquals(new String[] {"TLSv1.2"}, second.getEnabledProtocols());
        assertTrue(selector.isFallback);
        // No spec is left after the last one, so nothing is retried.
        assertFalse(selector.connectionFailed(new SSLHandshakeException("bad again")));
    }

    @Test
    public void onlyRecoverableFailuresAreRetried() throws Exception {
        ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(modern, compatible));
        selector.configureSecureSocket(socket());
        SSLHandshakeException certificate = new SSLHandshakeException("certificate");
        // A handshake failure caused by a CertificateException is not retried, though a handshake
        // failure without that cause is.
        certificate.initCause(new CertificateException());
        for (IOException e : new IOException[] {new ProtocolException(), new InterruptedIOException(), certificate,
                new SSLPeerUnverifiedException("peer"), new IOException("reset")}) {
            assertFalse(e.toString(), selector.connectionFailed(e));
        }
        // After all of these, an SSLProtocolException still gets a retry, because the second spec
        // is still unused.
        assertTrue(selector.connectionFailed(new SSLProtocolException("protocol")));
    }

    @Test
    public void noFittingSpecThrows() throws Exception {
        ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(obsolete));
        try {
            selector.configureSecureSocket(socket());
            fail();
        } catch (UnknownServiceException e) {
            // The message names the fallback state, the spec's versions and the socket's enabled
            // protocols, checked here through SSL_3_0 and TLSv1.3.
            assertTrue(e.getMessage().contains("isFallback=false"));
            assertTrue(e.getMessage().contains("SSL_3_0"));
            assertTrue(e.getMessage().contains("TLSv1.3"));
        }
    }
}
