/*
 * Sends a voice clip through SendMessageTask with the fixed text "[Audio]", so the post starts as
 * soon as it is constructed.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Posts a recorded voice clip as a chat message.
 */
public class UploadTask extends SendMessageTask {
    public UploadTask(Activity activity, RecordingListener listener, SharedPreferences prefs, byte[] audio, int position, String title) {
        super(activity, listener, prefs, "[Audio]", audio, position, title);
    }
}
