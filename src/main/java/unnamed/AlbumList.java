/*
 * Wraps the server's "data" array of albums and reads each album's name and thumbnail url by
 * index.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The albums of the server's "data" array, each with a name and a thumbnail url.
 */
public class AlbumList {
    public final JSONArray albums;

    public AlbumList(JSONObject json) throws JSONException {
        albums = json.getJSONArray("data");
    }

    public int size() {
        return albums.length();
    }

    public String getName(int i) {
        return albums.optJSONObject(i).optString("name");
    }

    public String getThumbnail(int i) {
        // Null when an album has no thumbnail, so the adapter loads no picture for it.
        return albums.optJSONObject(i).optString("thumbnail", null);
    }
}
