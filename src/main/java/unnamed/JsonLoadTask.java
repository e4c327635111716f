/*
 * Fetches a JSON object from the app's server off the main thread; subclasses build the url with
 * apiUrl and handle the result in onPostExecute. Any failure gives null.
 */
package unnamed;

import android.os.AsyncTask;

import com.appkuma.como.library.App;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Loads a JSON object from the server in the background; gives null when that fails.
 */
public abstract class JsonLoadTask extends AsyncTask<Void, Void, JSONObject> {
    public final String url;

    public JsonLoadTask(String url) {
        this.url = url;
    }

    /** The server's url for the action, with the app id and the given name, value pairs. */
    public static String apiUrl(String action, String... params) {
        StringBuilder url = new StringBuilder(App.apiUrl).append("?action=").append(action)
                .append("&appId=").append(App.appId);
        try {
            // Params must come as name, value pairs, and only the values are URL-encoded, so
            // apiUrl("getChat", "uuid", "u1", "channel", "a b") ends with "&uuid=u1&channel=a+b";
            // an odd count runs past the array.
            for (int i = 0; i < params.length; i += 2) {
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    @Override
    protected JSONObject doInBackground(Void... nothing) {
        try {
            // Error replies, network failures and text that is not a JSON object all land in the
            // catch below and give null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(dx1.a(in));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LocalizationUtil.log("JsonLoadTask", url + ": " + e);
            return null;
        }
    }
}
