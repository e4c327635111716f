package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListAdapterTest {
    @Rule
    public ServerSupport server = new ServerSupport();

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersTabShowsOneCardPerOrderAndATapShowsItsDetail() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.openTab(3);
        ServerSupport.idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderListFragment);
        OrderListFragment orders = (OrderListFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        ServerSupport.idleUntil(() -> orders.orderList.getAdapter() != null);
        RecyclerView list = ServerSupport.layout(orders.orderList);
        assertEquals(2, list.getChildCount());
        View card = list.getChildAt(1);
        assertEquals("A1002", text(card, R.id.order_number));
        assertEquals("2026-10-15", text(card, R.id.buy_date));
        assertEquals("Violin 20 lessons", text(card, R.id.serive_plan_name));
        assertEquals("2027-06-15", text(card, R.id.due_date));
        assertEquals("20", text(card, R.id.total_class));
        assertEquals("0", text(card, R.id.used_class));
        assertEquals(R.drawable.loading, shadowOf(((android.widget.ImageView) card.findViewById(R.id.service_image)).getDrawable()).getCreatedFromResId());

        card.findViewById(R.id.card_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment detail = host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(detail instanceof OrderDetailFragment);
        assertEquals("訂單詳情", text(detail.getView(), R.id.title));
        assertEquals("A1002", text(detail.getView(), R.id.order_number));
        assertEquals("Violin 20 lessons", text(detail.getView(), R.id.serive_plan_name));

        host.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderListFragment);
    }
}
