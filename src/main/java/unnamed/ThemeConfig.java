/*
 * Looks up colours by name in a JSON object and parses them with Color.parseColor.
 */
package unnamed;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * The theme's colours by name, e.g. "Header" or "Button_Pri".
 */
public class ThemeConfig {
    public final JSONObject colors;

    public ThemeConfig(JSONObject colors) {
        this.colors = colors;
    }

    /** An unknown name gives black. */
    public int getColor(String name) {
        // The stored value must be a string that parseColor accepts, such as "#RRGGBB"; a
        // malformed one makes it throw.
        return Color.parseColor(colors.optString(name, "#000000"));
    }
}
