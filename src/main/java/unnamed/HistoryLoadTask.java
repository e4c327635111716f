/*
 * Fetches the chat history for this installation's uuid and a channel, stores its "data" array in
 * App.talkHistory, then notifies the optional listener and screen.
 */
package unnamed;

import android.app.Activity;

import com.appkuma.como.library.App;

import org.json.JSONObject;

/**
 * Loads the chat messages of this installation and channel into App.talkHistory, then tells the
 * listener (onHistoryLoaded) and the screen (release), each when given.
 */
public class HistoryLoadTask extends JsonLoadTask {
    public final Activity activity;
    public final PermissionListener listener;
    public final Releasable screen;

    public HistoryLoadTask(Activity activity, PermissionListener listener, String uuid, String channel) {
        // No screen is released by this form.
        this(activity, uuid, channel, listener, null);
    }

    public HistoryLoadTask(Activity activity, String uuid, String channel, PermissionListener listener, Releasable screen) {
        super(apiUrl("getChat", "uuid", uuid, "channel", channel));
        this.activity = activity;
        this.listener = listener;
        this.screen = screen;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (json != null) {
            // A failed load keeps the previous history; a response without "data" sets it to null.
            App.talkHistory = json.optJSONArray("data");
        }
        if (listener != null) {
            // The listener gets null on failure, and also when the response had no "data" array.
            listener.onHistoryLoaded(json == null ? null : App.talkHistory);
        }
        if (screen != null && json != null) {
            screen.release();
        }
    }
}
