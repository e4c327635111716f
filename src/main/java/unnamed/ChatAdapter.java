/*
 * Feeds a RecyclerView one row per message of the shared App.talkHistory, reading it at bind time
 * so the rows follow whatever history is current. A message's text always shows; its picture shows
 * only when it has an image url, loaded at the adapter's width through App.imageLoader and tagged
 * with this adapter for releaseMemory.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appkuma.como.library.App;

import org.json.JSONObject;

/**
 * One row per message of App.talkHistory: its text, and its picture for a photo message.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {
    public final Activity activity;
    public final String apiUrl;
    public final String appId;
    public final String title;
    /** The width that pictures are shown at. */
    public final int width;

    public ChatAdapter(Activity activity, String apiUrl, String appId, String title, int width) {
        this.activity = activity;
        this.apiUrl = apiUrl;
        this.appId = appId;
        this.title = title;
        this.width = width;
    }

    /** Cancels the pictures still loading. */
    public void releaseMemory() {
        App.imageLoader.cancelTag(this);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        JSONObject message = App.talkHistory.optJSONObject(position);
        holder.message.setText(message.optString("message"));
        String image = message.optString("image", null);
        // Set on every bind because rows are recycled: a text-only message must hide the picture a
        // photo message left.
        holder.picture.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            // Height 0 keeps the aspect ratio; HostActivity passes 48% of the screen width, which
            // is 345 pixels on a 720-pixel screen.
            App.imageLoader.load(image).tag(this).resize(width, 0).into(holder.picture);
        }
    }

    @Override
    public int getItemCount() {
        // No history yet, or history dropped by setChannel, gives an empty list.
        return App.talkHistory == null ? 0 : App.talkHistory.length();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView message;
        public final ImageView picture;

        public MessageViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.chat_message);
            picture = itemView.findViewById(R.id.chat_picture);
        }
    }
}
