/*
 * Starts HostActivity under Robolectric against the local ApiServer run by the ServerSupport rule,
 * and checks the config exposed through App's statics and the navigation built from it. The first
 * test reads the theme colour, translations, nav items and title keys directly from App. The
 * second shows that start-up lays out one button per nav item and opens the first item's album
 * list. It then shows that clicking a button and idling the main looper, so the queued fragment
 * transaction commits, swaps the container fragment and records the chosen item in App's statics.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.appkuma.como.library.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {
    @Rule
    public ServerSupport server = new ServerSupport();

    @Test
    public void appReadsItsConfig() {
        assertTrue(App.isReady());
        assertEquals(Color.parseColor("#3F51B5"), App.theme.getColor("Header"));
        assertEquals("Send", App.translations.getText("en", "@cs_btn_send"));
        // A language with no entry of its own gets the same text as English here, and an unknown
        // key comes back unchanged.
        assertEquals("Send", App.translations.getText("fr", "@cs_btn_send"));
        assertEquals("@no_such_text", App.translations.getText("en", "@no_such_text"));
        assertEquals("chat", App.navItems.getKey(1));
        assertEquals("support", App.navItems.getName(1));
        assertEquals("@nav_chat", App.navTitles.getTitleKey("chat"));
    }

    @Test
    public void startShowsOneButtonPerNavigationItemAndTheyOpenTheirScreens() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewGroup navigation = host.findViewById(R.id.navigation);
        assertEquals(4, navigation.getChildCount());
        String[] titles = {"Albums", "Chat", "Talk", "Orders"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((Button) navigation.getChildAt(i)).getText().toString());
        }
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlbumListFragment);
        assertEquals("gallery", App.albumId);

        navigation.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);
        assertEquals(1, App.currentPosition);
        assertEquals("support", App.talkChannel);
        assertEquals("Chat", App.talkTitle);

        navigation.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderListFragment);
    }
}
