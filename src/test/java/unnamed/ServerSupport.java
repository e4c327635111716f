/*
 * A JUnit rule that starts an ApiServer before each test, points App.apiUrl at it, and clears the
 * App statics and FileProvider cache that would otherwise carry over from an earlier test; it
 * stops the server afterwards. Its static helpers let tests call the same endpoint directly, poll
 * the main looper until a condition holds, and force a layout pass.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.appkuma.como.library.App;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import unnamed.server.ApiServer;

/** Runs the server stand-in around a test, points the app at it, and waits for the app's answers. */
public final class ServerSupport extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getPort, so runs
        // never depend on a fixed port being available.
        server = new ApiServer(0, "stubs/server-data.properties");
        App.apiUrl = "http://127.0.0.1:" + server.getPort() + "/api";
        App.talkHistory = null;
        App.chatAdapter = null;
        App.currentPosition = -1;
        // FileProvider keeps the first test's cache folder; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The server's answer to a GET with the query, or to a POST of the url-encoded form. */
    public static String call(String query, String form) throws Exception {
        // The query always goes on the URL. Setting doOutput turns the request into a POST with
        // the form as its body.
        HttpURLConnection connection = (HttpURLConnection) new URL(App.apiUrl + "?" + query).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return dx1.a(in);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of idling plus a 10 ms sleep make up the ten-second limit. The sleep lets
        // work off the main looper, such as HTTP calls, deliver its results.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Lays the view out on a 720 x 1280 screen, so that lists make their rows. */
    public static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        return view;
    }
}
