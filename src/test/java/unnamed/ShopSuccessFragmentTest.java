/*
 * Starts HostActivity with amount, customer name and customer id extras in its Intent, and checks
 * that the ShopSuccessFragment it shows builds its page from them. It also checks that the page
 * still builds with App.theme null, and where each button leads: new transaction clears the back
 * stack back to the album list, and records clears it and opens the orders tab as the only
 * fragment. Setup idles the main looper once, so the fragment transaction has committed before the
 * container is read.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appkuma.como.library.App;
import com.monsterapp.view.product.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.hoang8f.widget.FButton;

@RunWith(RobolectricTestRunner.class)
public class ShopSuccessFragmentTest {
    HostActivity host;
    ShopSuccessFragment success;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                .putExtra(PaymentActivity.EXTRA_AMOUNT, "120")
                .putExtra(PaymentActivity.EXTRA_CUSTOMER_NAME, "Amy Chan")
                .putExtra(PaymentActivity.EXTRA_CUSTOMER_ID, "C-9");
        host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails during setup if the extras did not lead straight to the success page.
        success = (ShopSuccessFragment) shown();
    }

    Fragment shown() {
        return host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void successPageShowsTheTransaction() {
        assertEquals("Payment received", ((TextView) success.rootView.findViewById(R.id.title)).getText().toString());
        // The body joins the name, the id in parentheses and the amount after the currency.
        assertEquals("Thank you, Amy Chan (C-9). We received HKD 120.",
                ((TextView) success.rootView.findViewById(R.id.body)).getText().toString());
        assertEquals("New transaction", ((FButton) success.rootView.findViewById(R.id.transaction_create_new_button)).getText().toString());
    }

    @Test
    public void successPageShowsWithNoThemeLoaded() {
        // Setting the shared theme to null before a new fragment is built checks that its view is
        // created without a theme.
        App.theme = null;
        ShopSuccessFragment plain = new ShopSuccessFragment();
        plain.setDetails("5", "Ben", "C-1");
        host.showFragment(true, plain, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Transaction records", ((FButton) plain.rootView.findViewById(R.id.transaction_show_history_button)).getText().toString());
    }

    @Test
    public void newTransactionPopsTheBackStack() {
        success.rootView.findViewById(R.id.transaction_create_new_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown() instanceof AlbumListFragment);
    }

    @Test
    public void recordsButtonOpensTheOrdersTab() {
        success.rootView.findViewById(R.id.transaction_show_history_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown() instanceof OrderListFragment);
        // A count of one shows the success page was removed, not just left behind the orders list.
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
    }
}
