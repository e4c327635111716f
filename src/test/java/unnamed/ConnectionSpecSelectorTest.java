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

public class ConnectionSpecSelectorTest {
    static final String SUITE_13 = "TLS_AES_128_GCM_SHA256";
    static final String SUITE_12 = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256";
    final fs1 modern = new fs1(new String[] {"TLSv1.3"}, new String[] {SUITE_13});
    final fs1 compatible = new fs1(new String[] {"TLSv1.2"}, new String[] {SUITE_12});
    final fs1 obsolete = new fs1(new String[] {"SSLv2"}, new String[] {SUITE_12});

    static SSLSocket socket() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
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

        assertTrue(selector.a(new SSLHandshakeException("bad handshake")));
        SSLSocket second = socket();
        assertSame(compatible, selector.configureSecureSocket(second));
        assertArrayEquals(new String[] {"TLSv1.2"}, second.getEnabledProtocols());
        assertTrue(selector.isFallback);
        // No spec is left after the last one, so nothing is retried.
        assertFalse(selector.a(new SSLHandshakeException("bad again")));
    }

    @Test
    public void onlyRecoverableFailuresAreRetried() throws Exception {
        ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(modern, compatible));
        selector.configureSecureSocket(socket());
        SSLHandshakeException certificate = new SSLHandshakeException("certificate");
        certificate.initCause(new CertificateException());
        for (IOException e : new IOException[] {new ProtocolException(), new InterruptedIOException(), certificate,
                new SSLPeerUnverifiedException("peer"), new IOException("reset")}) {
            assertFalse(e.toString(), selector.a(e));
        }
        assertTrue(selector.a(new SSLProtocolException("protocol")));
    }

    @Test
    public void noFittingSpecThrows() throws Exception {
        ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(obsolete));
        try {
            selector.configureSecureSocket(socket());
            fail();
        } catch (UnknownServiceException e) {
            assertTrue(e.getMessage().contains("isFallback=false"));
            assertTrue(e.getMessage().contains("SSLv2"));
            assertTrue(e.getMessage().contains("TLSv1.3"));
        }
    }
}
