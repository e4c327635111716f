package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appkuma.como.library.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.server.ApiServer;

/**
 * Starts the app as the README says: the server stand-in, then HostActivity under Robolectric, its
 * host, opening each navigation item and printing what the screen shows. Left out of the test run;
 * started by name (mvn test -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        ApiServer server = ServerSupport.start();
        try {
            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            ViewGroup navigation = host.findViewById(R.id.navigation);
            for (int i = 0; i < navigation.getChildCount(); i++) {
                navigation.getChildAt(i).performClick();
                for (int wait = 0; wait < 30; wait++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                View screen = host.getWindow().getDecorView();
                screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                screen.layout(0, 0, 720, 1280);
                System.out.println("== " + ((TextView) navigation.getChildAt(i)).getText() + (App.chatAdapter != null && i == 2 ? " (dialog)" : ""));
                print(i == 2 && host.getFragmentManager().findFragmentByTag("talk") != null
                        ? ((TalkViewDialog) host.getFragmentManager().findFragmentByTag("talk")).getView() : host.findViewById(R.id.container), "  ");
            }
        } finally {
            server.stop();
        }
    }

    static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
