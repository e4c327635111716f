/*
 * Builds a multipart form for one chat message in the constructor and posts it at once, using the
 * object itself as the response handler. Whether the member fields or the guest field are sent
 * depends on whether "Member_id" is stored in prefs. The navigation item's name comes from
 * App.navItems at the given position. Success calls the listener's reloadHistory, and failure
 * shows a translated toast on the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.appkuma.como.library.App;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * Posts a chat message to ?action=addChat as soon as it is made, and reloads the history when the
 * server has it.
 */
public class SendMessageTask extends AsyncHttpResponseHandler {
    public final Activity activity;
    public final RecordingListener listener;
    public final SharedPreferences prefs;

    public SendMessageTask(Activity activity, RecordingListener listener, SharedPreferences prefs, String text, int position, String title) {
        // Text-only messages pass a null clip, so no audio part is added.
        this(activity, listener, prefs, text, null, position, title);
    }

    /** With audio, the clip goes with the message as the part "audio". */
    protected SendMessageTask(Activity activity, RecordingListener listener, SharedPreferences prefs, String text, byte[] audio, int position, String title) {
        this.activity = activity;
        this.listener = listener;
        this.prefs = prefs;
        RequestParams params = new RequestParams();
        // Members send loginType, loginId and videoId; guests send NavigationName.
        if (prefs.getString("Member_id", null) != null) {
            params.put("loginType", "FB");
            params.put("videoId", App.navItems.getName(position));
            // The "000000" default is not reached here, because this branch runs only when
            // Member_id was found non-null just above.
            params.put("loginId", prefs.getString("Member_id", "000000"));
        } else {
            params.put("NavigationName", App.navItems.getName(position));
        }
        params.put("OrderCurrency", "HKD");
        params.put("MessageEditText", text);
        // A null title is sent as an empty field.
        params.put("NameEditText", title == null ? "" : title);
        params.put("uuid", LocalizationUtil.getUuid(activity));
        if (audio != null) {
            params.put("audio", new ByteArrayInputStream(audio), "audio.mp3");
        }
        // The request starts inside the constructor, so creating the object sends the message and
        // there is no separate call to make.
        new AsyncHttpClient().post(JsonLoadTask.apiUrl("addChat"), params, this);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        listener.reloadHistory();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The text is looked up under "@cs_toast_fail" in the language stored in prefs, with the
        // same English and key fallbacks as Translations.getText.
        Toast.makeText(activity, App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_fail"), Toast.LENGTH_LONG).show();
    }
}
