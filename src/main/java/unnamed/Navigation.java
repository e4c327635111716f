/*
 * Reads the config's navigation items by position and finds an item's title key by its key.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The navigation items of the config, each with a key (which screen), a name and a title key.
 */
public class Navigation {
    public final JSONArray items;

    public Navigation(JSONArray items) {
        this.items = items;
    }

    public int size() {
        return items.length();
    }

    public String getKey(int position) {
        // An item without a "key" gives an empty string.
        return items.optJSONObject(position).optString("key");
    }

    public String getName(int position) {
        return items.optJSONObject(position).optString("name");
    }

    /** The title key of the item with the given key, or the key itself when there is none. */
    public String getTitleKey(String key) {
        // Example: with an item {key: "albums", title: "t_albums"}, "albums" gives "t_albums",
        // while "x" matches nothing and comes back as "x"; the first matching item wins.
        for (int i = 0; i < items.length(); i++) {
            if (key.equals(getKey(i))) {
                return items.optJSONObject(i).optString("title", key);
            }
        }
        return key;
    }
}
