/*
 * Clicks every navigation button of a started HostActivity and prints, as an indented tree, the
 * visible text of what each one opens. After each click it idles the main looper fifty times with
 * short sleeps, so answers from the ApiServer have time to arrive. If the click left the talk
 * dialog showing, the dialog's view is printed and the dialog cancelled, so the next item starts
 * from the host's container.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the README says: the server stand-in, then HostActivity under Robolectric, its
 * host, opening each navigation item and printing what the screen shows. Left out of the test run;
 * started by name (mvn test -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Rule
    public ServerSupport server = new ServerSupport();

    @Test
    public void start() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewGroup navigation = host.findViewById(R.id.navigation);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            navigation.getChildAt(i).performClick();
            for (int wait = 0; wait < 50; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("== " + ((TextView) navigation.getChildAt(i)).getText());
            // The talk item shows a framework dialog fragment, found by tag through
            // getFragmentManager rather than in the container, so it is checked first.
            TalkViewDialog talk = (TalkViewDialog) host.getFragmentManager().findFragmentByTag("talk");
            if (talk != null && talk.getDialog().isShowing()) {
                print(ServerSupport.layout(talk.getView()), "  ");
                // A touch outside hides the dialog.
                talk.getDialog().cancel();
            } else {
                print(ServerSupport.layout(host.findViewById(R.id.container)), "  ");
            }
        }
    }

    /**
     * Prints each visible TextView with non-empty text, adding two spaces of indent per level of
     * depth. A null or hidden view cuts off its whole subtree.
     */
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
