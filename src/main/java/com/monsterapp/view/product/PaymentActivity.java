/*
 * Takes a card payment: a card dialog collects the card, the pay button submits it, and submitCard
 * charges the amount passed in the starting intent. A successful charge starts HostActivity with
 * the amount and customer extras, which makes it show the shop's success page, and then closes
 * this screen.
 */
package com.monsterapp.view.product;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.devmarvel.creditcardentry.library.CreditCardForm;

import unnamed.CardGateway;
import unnamed.CardPaymentDialog;
import unnamed.HostActivity;
import unnamed.R;

/**
 * Card payment: the card dialog and a pay button. Started with the amount and the customer's name
 * and id; a paid card opens the shop's success page.
 */
public class PaymentActivity extends FragmentActivity {
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_CUSTOMER_NAME = "customerName";
    public static final String EXTRA_CUSTOMER_ID = "customerId";

    public Button payButton;
    public CardPaymentDialog cardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        payButton = findViewById(R.id.pay_button);
        // The lambda reads cardDialog when clicked, not when created, so the dialog assigned two
        // lines below is the one submitted.
        payButton.setOnClickListener(v -> CardPaymentDialog.trySubmit(cardDialog));
        // Paying stays off until enablePayment is called.
        disablePayment();
        cardDialog = new CardPaymentDialog();
        cardDialog.show(getSupportFragmentManager(), "card");
    }

    public void disablePayment() {
        payButton.setEnabled(false);
    }

    public void enablePayment() {
        payButton.setEnabled(true);
    }

    /** Charges the card with the amount; a paid one opens the success page, an unpaid one says so. */
    public void submitCard(CreditCardForm card, String month, String year, String cvv) {
        Intent intent = getIntent();
        String amount = intent.getStringExtra(EXTRA_AMOUNT);
        if (CardGateway.charge(card.getText().toString(), month, year, cvv, amount)) {
            startActivity(new Intent(this, HostActivity.class)
                    .putExtra(EXTRA_AMOUNT, amount)
                    .putExtra(EXTRA_CUSTOMER_NAME, intent.getStringExtra(EXTRA_CUSTOMER_NAME))
                    .putExtra(EXTRA_CUSTOMER_ID, intent.getStringExtra(EXTRA_CUSTOMER_ID)));
            // Finished so that Back from the success page does not return to the payment form.
            finish();
        } else {
            // A declined card leaves this screen open for another try.
            Toast.makeText(this, R.string.payment_declined, Toast.LENGTH_LONG).show();
        }
    }
}
