package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * Handles the selection of a {@link fs1} applicable to a
 * specific secure connection.
 */
public final class ConnectionSpecSelector {
    public final List<fs1> connectionSpecs;
    /**
     * Index of the first spec not yet tried. It starts at 0 and only moves forward.
     */
    public int b = 0;
    public boolean isFallback;
    public boolean c;

    public ConnectionSpecSelector(List<fs1> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Configures the supplied {@link SSLSocket} using an appropriate
     * {@link fs1}. Returns the selected TLS mode.
     */
    public fs1 configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        fs1 tlsConfiguration = null;
        // Search resumes after the previously chosen spec. With specs [A, B, C] and A chosen
        // first, b becomes 1, so the next call tries B, then C.
        for (int i = b, size = connectionSpecs.size(); i < size; i++) {
            fs1 connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.a(sslSocket)) {
                b = i + 1;
                tlsConfiguration = connectionSpec;
                break;
            }
        }

        // No remaining spec fits the socket's enabled protocols.
        if (tlsConfiguration == null) {
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback
                            + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }
        // Whether a later spec also matches is recorded before configuring. a() relies on it to
        // decide whether a retry can pick another spec.
        c = b(sslSocket);
        ys1.b.a(tlsConfiguration, sslSocket, isFallback);
        return tlsConfiguration;
    }

    /** Returns true if the socket connection should be retried. */
    public boolean a(IOException e) {
        // Set before any check, so the next configureSecureSocket passes isFallback=true even when
        // no retry follows.
        isFallback = true;
        // No later spec matched the socket, so there is nothing to retry with.
        if (!c) {
            return false;
        }
        // If there was a protocol problem, don't recover.
        if (e instanceof ProtocolException) {
            return false;
        }
        // If there was an interruption or timeout, don't recover.
        if (e instanceof InterruptedIOException) {
            return false;
        }
        // If the problem was a CertificateException, do not retry.
        if (e instanceof SSLHandshakeException
                && e.getCause() instanceof CertificateException) {
            return false;
        }
        // If the peer could not be verified, this isn't recoverable.
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        // Retry on other handshake or SSL protocol failures.
        return e instanceof SSLHandshakeException || e instanceof SSLProtocolException;
    }

    /** Returns true if any later {@link fs1}s in the fallback
     * strategy match the SSL socket.
     */
    public final boolean b(SSLSocket sslSocket) {
        // Only looks ahead: b is left unchanged.
        for (int i = b, size = connectionSpecs.size(); i < size; i++) {
            if (connectionSpecs.get(i).a(sslSocket)) {
                return true;
            }
        }
        return false;
    }

}
