/*
 * Exercises OrderListAdapter in two ways. The first test opens the orders tab of a live
 * HostActivity, waits for the fragment and its adapter, and lays the list out so rows exist. It
 * then checks the second card's fields and placeholder, the detail page that a tap on the card
 * opens, and the return to the list on back. The second test binds one row twice with different
 * orders while a custom Picasso handler holds the first image back, then releases it and checks
 * that the late image never replaces the newer one.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appkuma.como.library.App;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderListAdapterTest {
    @Rule
    public ServerSupport server = new ServerSupport();

    /**
     * Reads a TextView's text by id; any other view type under that id fails with
     * ClassCastException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersTabShowsOneCardPerOrderAndATapShowsItsDetail() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.openTab(3);
        // The tab's fragment and its adapter appear only after looper work and the server's
        // answer, so the test polls for both.
        ServerSupport.idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderListFragment);
        OrderListFragment orders = (OrderListFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        ServerSupport.idleUntil(() -> orders.orderList.getAdapter() != null);
        // Without a measure and layout pass, RecyclerView creates no child rows and getChildCount
        // would be 0.
        RecyclerView list = ServerSupport.layout(orders.orderList);
        assertEquals(2, list.getChildCount());
        View card = list.getChildAt(1);
        assertEquals("A1002", text(card, R.id.order_number));
        assertEquals("2026-10-15", text(card, R.id.buy_date));
        assertEquals("Violin 20 lessons", text(card, R.id.serive_plan_name));
        assertEquals("2027-06-15", text(card, R.id.due_date));
        assertEquals("20", text(card, R.id.total_class));
        assertEquals("0", text(card, R.id.used_class));
        // Right after layout the card still shows the R.drawable.loading placeholder.
        assertEquals(R.drawable.loading, shadowOf(((android.widget.ImageView) card.findViewById(R.id.service_image)).getDrawable()).getCreatedFromResId());

        card.findViewById(R.id.card_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment detail = host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(detail instanceof OrderDetailFragment);
        assertEquals("訂單詳情", text(detail.getView(), R.id.title));
        assertEquals("A1002", text(detail.getView(), R.id.order_number));
        assertEquals("Violin 20 lessons", text(detail.getView(), R.id.serive_plan_name));

        // Back pops the detail transaction and brings the list fragment back into the container.
        host.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderListFragment);
    }

    /**
     * Returns the bitmap behind the view's drawable, or null while a placeholder or any other
     * non-bitmap drawable is shown.
     */
    static Bitmap shown(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    @Test
    public void aRecycledRowKeepsItsNewOrdersImageWhenTheOldOneArrivesLate() throws Exception {
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        CountDownLatch firstMayArrive = new CountDownLatch(1);
        App.imageLoader = new Picasso.Builder(RuntimeEnvironment.getApplication()).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                return "test".equals(data.uri.getScheme());
            }

            @Override
            public Result load(Request request, int networkPolicy) throws java.io.IOException {
                boolean isFirst = "first".equals(request.uri.getHost());
                if (isFirst) {
                    try {
                        firstMayArrive.await();
                    } catch (InterruptedException e) {
                        throw new java.io.IOException(e);
                    }
                }
                return new Result(isFirst ? first : second, Picasso.LoadedFrom.NETWORK);
            }
        }).build();
        OrderListAdapter adapter = new OrderListAdapter(new OrderList(new JSONObject(
                "{\"data\":[{\"image\":\"test://first\"},{\"image\":\"test://second\"}]}")), null, null);
        OrderListAdapter.OrderViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 0 and then position 1 on the same holder mimics a recycled row: the
        // first request is started and then superseded.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // idleFor also moves the looper clock forward, so delayed posted work runs until the
        // second bitmap is shown.
        ServerSupport.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shown(row.serviceImage) == second;
        });
        firstMayArrive.countDown();
        // After the first load is released, idling continues for a while. The loop stops early
        // only if the row flips away from the second bitmap, and the final assertSame then catches
        // that.
        for (int i = 0; i < 50 && shown(row.serviceImage) == second; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        assertSame(second, shown(row.serviceImage));
        // Stops the Picasso instance this test put into App.
        App.imageLoader.shutdown();
    }
}
