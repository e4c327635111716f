/*
 * Robolectric tests of HostActivity's albums tab, run against the server that the ServerSupport
 * rule runs. They check that the list loads and fills, and that a pull to refresh keeps the same
 * adapter. They also check that an album id with no albums shows the empty text, that being
 * offline starts no load, and that a recreated activity reuses the albums cached in App.instance.
 * Loads are awaited with ServerSupport.idleUntil instead of fixed sleeps.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appkuma.como.library.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumListFragmentTest {
    @Rule
    public ServerSupport server = new ServerSupport();

    AlbumListFragment albums(HostActivity host) {
        // After setup, the albums tab is the fragment in R.id.container.
        return (AlbumListFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String row(RecyclerView list, int i) {
        return ((TextView) ServerSupport.layout(list).getChildAt(i).findViewById(R.id.album_name)).getText().toString();
    }

    @Test
    public void albumsTabShowsTheServersAlbumsAndReloadsOnPull() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AlbumListFragment fragment = albums(host);
        ServerSupport.idleUntil(() -> fragment.albumRecycleView.getAdapter() != null);
        assertEquals(View.VISIBLE, fragment.albumRecycleView.getVisibility());
        assertEquals(2, fragment.albumRecycleView.getAdapter().getItemCount());
        assertEquals("Summer Camp", row(fragment.albumRecycleView, 0));
        assertEquals("Graduation", row(fragment.albumRecycleView, 1));
        assertFalse(fragment.refreshLayout.isRefreshing());

        RecyclerView.Adapter<?> adapter = fragment.albumRecycleView.getAdapter();
        // onRefresh is called directly, as a pull gesture would call it. Refreshing must be true
        // right after the call and false once the reload is done.
        fragment.onRefresh();
        assertTrue(fragment.refreshLayout.isRefreshing());
        ServerSupport.idleUntil(() -> !fragment.refreshLayout.isRefreshing());
        // The reload must refill the existing adapter, not replace it.
        assertSame(adapter, fragment.albumRecycleView.getAdapter());
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void albumIdWithNoAlbumsShowsTheEmptyText() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AlbumListFragment fragment = new AlbumListFragment();
        // The album id, the tab's init data and the cleared App.instance.albums are all set before
        // commitNow. This makes the fragment read the "none" id and stops it from reusing albums
        // cached by the activity's own setup.
        App.albumId = "none";
        fragment.initData(0, App.theme, App.userConfig, "none", "None", null);
        App.instance.albums = null;
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        // onActivityCreated reads App.albumId, which openTab set for the first tab.
        ServerSupport.idleUntil(() -> fragment.emptyText.getVisibility() == View.VISIBLE || fragment.albumRecycleView.getAdapter() != null);
        assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());
        assertEquals(View.GONE, fragment.albumRecycleView.getVisibility());
    }

    @Test
    public void offlineShowsTheNoNetworkMessageAndLoadsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity is offline from its first creation.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AlbumListFragment fragment = albums(host);
        // A null loadTask shows that no load was ever started.
        assertNull(fragment.loadTask);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertNull(App.instance.albums);
    }

    @Test
    public void recreatedFragmentShowsTheCachedAlbumsWithoutLoading() throws Exception {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        ServerSupport.idleUntil(() -> App.instance.albums != null);
        // With the server stopped, the recreated fragment can only get its rows from the albums
        // cached in App.instance.
        server.server.stop();
        controller.recreate();
        AlbumListFragment fragment = albums(controller.get());
        assertNull(fragment.loadTask);
        assertEquals(2, fragment.albumRecycleView.getAdapter().getItemCount());
        assertEquals("Summer Camp", row(fragment.albumRecycleView, 0));
    }
}
