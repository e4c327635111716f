/*
 * One callback, which SendMessageTask calls once the server accepts a post.
 */
package unnamed;

/**
 * Told when a message has been sent, so that it reloads the chat history.
 */
public interface RecordingListener {
    void reloadHistory();
}
