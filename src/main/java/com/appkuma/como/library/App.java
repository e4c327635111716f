/*
 * Loads assets/config.json once when the process starts and keeps the app's shared state in static
 * fields that every screen reads and writes. onCreate fills the server address, app id, theme,
 * translations and navigation from the config, then the user config, typeface and Picasso image
 * loader, and sets instance last. HostActivity later writes the chosen item, chat channel, title,
 * history and adapter here, so screens hand data to each other through these fields rather than
 * through arguments.
 */
package com.appkuma.como.library;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlbumList;
import unnamed.ChatAdapter;
import unnamed.Navigation;
import unnamed.Releasable;
import unnamed.ThemeConfig;
import unnamed.Translations;
import unnamed.UserConfig;
import unnamed.dx1;

/**
 * The application: reads assets/config.json at start and holds what the screens share.
 */
public class App extends Application {
    public static App instance;
    public static ThemeConfig theme;
    public static UserConfig userConfig;
    public static Typeface typeface;
    public static String apiUrl;
    public static String appId;
    public static Translations translations;
    public static Navigation navItems;
    public static Navigation navTitles;
    /**
     * -1 means no navigation item has been chosen yet, so the first setChannel call always drops
     * the chat state.
     */
    public static int currentPosition = -1;
    public static String talkChannel;
    public static String talkTitle;
    /** The loaded chat messages, each a JSON object with message, image and audio. */
    public static JSONArray talkHistory;
    public static ChatAdapter chatAdapter;
    public static String albumId;
    public static String albumName;
    public static Picasso imageLoader;
    public static Releasable talkListener;

    /** Albums loaded once, shown again by a recreated album list. */
    public AlbumList albums;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any failure (a missing file, bad JSON or a missing key) ends start-up with an
        // IllegalStateException, so no screen runs with the config fields left null.
        try (InputStream in = getAssets().open("config.json")) {
            JSONObject config = new JSONObject(dx1.a(in));
            apiUrl = config.getString("apiUrl");
            appId = config.getString("appId");
            theme = new ThemeConfig(config.getJSONObject("theme"));
            translations = new Translations(config.getJSONObject("texts"));
            // Both names point at one Navigation object.
            navItems = navTitles = new Navigation(config.getJSONArray("navigation"));
        } catch (Exception e) {
            throw new IllegalStateException("assets/config.json cannot be read", e);
        }
        userConfig = new UserConfig();
        typeface = Typeface.DEFAULT;
        imageLoader = Picasso.with(this);
        // Set only after the config has loaded, so hasInstance is true only from then on.
        instance = this;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /** Whether the config has been loaded. */
    public static boolean isReady() {
        return theme != null && translations != null && navItems != null;
    }

    /** The screen that a change of the chat history is told to. */
    public static void setTalkListener(Releasable listener) {
        talkListener = listener;
    }

    public static RefWatcher getRefWatcher(Context context) {
        return RefWatcher.DISABLED;
    }
}
