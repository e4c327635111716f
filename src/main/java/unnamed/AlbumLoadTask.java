/*
 * Fetches one album's list in the background and turns the response into an AlbumList for the
 * listener, showing the refresh spinner meanwhile.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads an album's list from the server, stops the spinner and hands the AlbumList, or null on
 * failure, to the listener.
 */
public class AlbumLoadTask extends JsonLoadTask {
    public final SwipeRefreshLayout refreshLayout;
    public final PermissionListener listener;

    public AlbumLoadTask(SwipeRefreshLayout refreshLayout, String albumId, String albumName, String language, PermissionListener listener) {
        super(apiUrl("getAlbums", "albumId", albumId, "lang", language));
        this.refreshLayout = refreshLayout;
        this.listener = listener;
        // The spinner starts at construction, before execute is called.
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // Stopped first, so it also stops when the load or the parse fails.
        refreshLayout.setRefreshing(false);
        AlbumList albums = null;
        try {
            albums = json == null ? null : new AlbumList(json);
        } catch (JSONException e) {
            // A response without a "data" array ends like a failed load: the listener gets null.
            LocalizationUtil.log("AlbumLoadTask", e.toString());
        }
        listener.onHistoryLoaded(albums);
    }
}
