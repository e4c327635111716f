/*
 * Robolectric tests of the card dialog that PaymentActivity opens for a fixed amount and customer.
 * Filling the fields is enough to trigger either a submission or a warning toast.
 * CardGateway.setPaysForTest decides whether the gateway reports the card as charged, and tearDown
 * resets it so one test's setting does not carry into the next.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.monsterapp.view.product.PaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentDialogTest {
    ActivityController<PaymentActivity> controller;
    CardPaymentDialog dialog;

    PaymentActivity start() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra(PaymentActivity.EXTRA_AMOUNT, "120")
                .putExtra(PaymentActivity.EXTRA_CUSTOMER_NAME, "Amy Chan")
                .putExtra(PaymentActivity.EXTRA_CUSTOMER_ID, "C-9");
        controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        // Idling the main looper lets the activity show its dialog before cardDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = controller.get().cardDialog;
        return controller.get();
    }

    void fill(String card, String month, String year, String cvv) {
        dialog.cardForm.setText(card);
        dialog.expMonthField.setText(month);
        dialog.expYearField.setText(year);
        dialog.cvvField.setText(cvv);
    }

    @After
    public void tearDown() {
        CardGateway.setPaysForTest(false);
    }

    @Test
    public void validCardIsSubmittedAndTheUnpaidAnswerShows() {
        PaymentActivity payment = start();
        assertTrue(dialog.getDialog().isShowing());
        fill("4111 1111 1111 1111", "12", "27", "123");
        // With the gateway left unpaid, a complete and valid form ends with this toast and no new
        // screen.
        assertEquals("The card was not charged", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void emptyFieldOrBadCardSubmitsNothing() {
        start();
        fill("4111 1111 1111 1111", "12", "27", "");
        assertEquals("Please fill all blanks", ShadowToast.getTextOfLatestToast());
        // This number differs from the valid one only in its last digit. It fails the card check
        // and gets the same toast as a blank field.
        fill("4111 1111 1111 1112", "12", "27", "123");
        assertEquals("Please fill all blanks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onPauseThePayButtonFollowsTheForm() {
        PaymentActivity payment = start();
        // The pay button starts disabled, and it is checked after each pause, which is when it
        // follows the form's validity.
        assertFalse(payment.payButton.isEnabled());
        fill("4111 1111 1111 1111", "12", "27", "");
        controller.pause();
        assertFalse(payment.payButton.isEnabled());
        assertFalse(dialog.getValid());
        controller.resume();
        // A two-digit CVV is enough here to make the form valid.
        dialog.cvvField.setText("12");
        controller.pause();
        assertTrue(payment.payButton.isEnabled());
        assertTrue(dialog.getValid());
    }

    @Test
    public void paidCardOpensTheSuccessPageWithTheTransaction() {
        CardGateway.setPaysForTest(true);
        PaymentActivity payment = start();
        fill("4111 1111 1111 1111", "12", "27", "123");
        // A charged card starts HostActivity with the same amount and customer extras, and the
        // payment screen finishes.
        Intent next = shadowOf(payment).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("120", next.getStringExtra(PaymentActivity.EXTRA_AMOUNT));
        assertEquals("Amy Chan", next.getStringExtra(PaymentActivity.EXTRA_CUSTOMER_NAME));
        assertEquals("C-9", next.getStringExtra(PaymentActivity.EXTRA_CUSTOMER_ID));
        assertTrue(payment.isFinishing());
    }
}
