/*
 * Feeds a RecyclerView one row per album of an AlbumList, with the name in the theme's Header
 * colour and the thumbnail loaded through App.imageLoader. Each load is tagged with this adapter,
 * so release can cancel all of them at once when the screen goes away.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appkuma.como.library.App;

/**
 * One row per album: its thumbnail and its name.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {
    public final Activity activity;
    public final Fragment fragment;
    public final String albumId;
    public final String albumName;
    public final ThemeConfig themeConfig;
    public final UserConfig userConfig;
    public final Point metrics;
    public AlbumList albums;

    public AlbumListAdapter(Activity activity, Fragment fragment, String albumId, String albumName, AlbumList albums, ThemeConfig themeConfig, UserConfig userConfig, Point metrics) {
        this.activity = activity;
        this.fragment = fragment;
        this.albumId = albumId;
        this.albumName = albumName;
        this.albums = albums;
        this.themeConfig = themeConfig;
        this.userConfig = userConfig;
        this.metrics = metrics;
    }

    /**
     * Only swaps the list; the rows change once the adapter is notified.
     */
    public void setAlbums(AlbumList albums) {
        this.albums = albums;
    }

    /** Cancels the thumbnails still loading. */
    public void release() {
        // Works because each load in onBindViewHolder is tagged with this same adapter.
        App.imageLoader.cancelTag(this);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        holder.name.setText(albums.getName(position));
        holder.name.setTextColor(themeConfig.getColor("Header"));
        String thumbnail = albums.getThumbnail(position);
        if (thumbnail != null) {
            // A third of the screen's width.
            App.imageLoader.load(thumbnail).tag(this).resize(metrics.x / 3, 0).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after setAlbums the count follows the new albums.
        return albums.size();
    }

    /**
     * Holds the row's thumbnail and name views, looked up once per inflated row.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView name;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.album_thumbnail);
            name = itemView.findViewById(R.id.album_name);
        }
    }
}
