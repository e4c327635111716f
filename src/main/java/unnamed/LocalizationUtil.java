/*
 * Gathers static helpers the screens share: the chosen language, network state and a no-network
 * message, record and camera permissions, the camera picture's file with its loading and scaling,
 * stream reading, a per-installation uuid and the stored screen size. The preferences file named
 * by R.string.KEY holds the camera-asked flag, the uuid and the screen size that HostActivity
 * writes.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Helpers that the screens share: language, network, permissions, camera pictures and device ids.
 */
public final class LocalizationUtil {
    /**
     * Request codes passed to requestPermissions, for telling the answers apart in
     * onRequestPermissionsResult.
     */
    public static final int RECORD_PERMISSION_REQUEST = 1;
    public static final int CAMERA_PERMISSION_REQUEST = 2;
    /** The preference that tells the camera permissions have been asked for once. */
    public static final String CAMERA_PERMISSION_ASKED = "cameraPermissionAsked";
    /** The longest side of a picture that is sent. */
    public static final int MAX_PICTURE_SIDE = 1024;
    /**
     * All three must be granted for hasCameraPermission to be true.
     */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static String getLanguage(SharedPreferences prefs) {
        // "en" until a language has been stored.
        return prefs.getString("language", "en");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Having no active network at all also counts as unavailable.
        return network != null && network.isConnected();
    }

    public static void showNoNetworkMessage(Activity activity) {
        Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
    }

    public static void requestRecordPermission(Activity activity) {
        // Asks only when the permission is not already granted.
        if (!hasRecordPermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION_REQUEST);
        }
    }

    public static boolean hasRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean hasCameraPermission(Context context) {
        // Returns false at the first permission not granted.
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestCameraPermission(Activity activity) {
        // The asked flag is stored before the request, whatever the answer turns out to be.
        activity.getSharedPreferences(activity.getString(R.string.KEY), Context.MODE_PRIVATE).edit().putBoolean(CAMERA_PERMISSION_ASKED, true).apply();
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, CAMERA_PERMISSION_REQUEST);
    }

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    /** Where the camera writes the next picture: a file in the cache, shared through the app's FileProvider. */
    public static Uri createImageUri(Context context) {
        // Always the same path, so each new picture replaces the last one.
        File picture = new File(context.getCacheDir(), "camera/photo.jpg");
        picture.getParentFile().mkdirs();
        // The authority must match a FileProvider declared for the package with the ".files"
        // suffix, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".files", picture);
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Null when the data cannot be decoded; an unreadable uri also gives null through the
            // catch.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Scales the picture down so that its longest side is at most MAX_PICTURE_SIDE. */
    public static Bitmap resizeBitmap(Context context, Bitmap bitmap) {
        // Example: 4000 x 3000 gives a scale of 0.256 and a 1024 x 768 result; 800 x 600 gives a
        // scale above 1 and the same bitmap back.
        float scale = (float) MAX_PICTURE_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until the end of the stream; the finally closes the stream even when reading
            // fails.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** This installation's id, made once and kept in the preferences. */
    public static String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.KEY), Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // Written only on the first call; later calls read it back.
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** The screen size stored under "screenWidth" and "screenHeight" (720 x 1280 when unknown). */
    public static Point getScreenMetrics(SharedPreferences prefs) {
        return new Point(prefs.getInt("screenWidth", 720), prefs.getInt("screenHeight", 1280));
    }
}
