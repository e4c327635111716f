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

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

/**
 * Handles the selection of a {@link ConnectionSpec} applicable to a
 * specific secure connection.
 */
public final class ConnectionSpecSelector {
    public final List<ConnectionSpec> connectionSpecs;
    /**
     * Index of the first spec not yet tried. It starts at 0 and only moves forward.
     */
    public int nextModeIndex = 0;
    public boolean isFallback;
    public boolean isFallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Configures the supplied {@link SSLSocket} using an appropriate
     * {@link ConnectionSpec}. Returns the selected TLS mode.
     */
    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec tlsConfiguration = null;
        // Search resumes after the previously chosen spec. With specs [A, B, C] and A chosen
        // first, nextModeIndex becomes 1, so the next call tries B, then C.
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                nextModeIndex = i + 1;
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
        // Whether a later spec also matches is recorded before configuring. connectionFailed relies
        // on it to decide whether a retry can pick another spec.
        isFallbackPossible = isFallbackPossible(sslSocket);
        Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);
        return tlsConfiguration;
    }

    /** Returns true if the socket connection should be retried. */
    public boolean connectionFailed(IOException e) {
        // Set before any check, so the next configureSecureSocket passes isFallback=true even when
        // no retry follows.
        isFallback = true;
        // No later spec matched the socket, so there is nothing to retry with.
        if (!isFallbackPossible) {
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

    /** Returns true if any later {@link ConnectionSpec}s in the fallback
     * strategy match the SSL socket.
     */
    public final boolean isFallbackPossible(SSLSocket sslSocket) {
        // Only looks ahead: nextModeIndex is left unchanged.
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                return true;
            }
        }
        return false;
    }

}
