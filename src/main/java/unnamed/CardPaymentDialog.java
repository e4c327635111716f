/*
 * A bottom-anchored dialog where the user enters a card number, expiry month, expiry year and CVV,
 * and which hands them to the hosting PaymentActivity. Text watchers on the three small fields
 * call submitPayment as the user types. submitPayment complains if any field is blank and forwards
 * the data only when the card form reports the card as valid. On pause the dialog turns the
 * activity's payment button on or off and records the same result in isValid. Every call to the
 * activity casts getActivity() to PaymentActivity, so the dialog has to be hosted by one.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.appkuma.como.library.App;
import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.monsterapp.view.product.PaymentActivity;

public class CardPaymentDialog extends DialogFragment {
    public EditText cvvField,expMonthField,expYearField;
    public CreditCardForm cardForm;
    public SharedPreferences preferences;
    /**
     * Only updated in onPause, so before the first pause getValid returns false.
     */
    public Boolean isValid = false;
    /**
     * Static wrappers the watcher callbacks reach the dialog through. They have the same effect as
     * calling the instance members directly.
     */
    public static void trySubmit(CardPaymentDialog d) {
        d.submitPayment();
    }

    public static EditText getExpYearField(CardPaymentDialog d) {
        return d.expYearField;
    }

    /**
     * Hands the destroyed dialog to the reference watcher obtained from App.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getRefWatcher(this.getActivity()).watch(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);
        preferences = getActivity().getSharedPreferences(this.getActivity().getString(R.string.KEY), 0);
        // The dialog cannot be dismissed by tapping outside while its view is built. onResume
        // switches this back on.
        this.requireDialog().setCanceledOnTouchOutside(false);
        this.requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//设置无标题
        View v = inflater.inflate(R.layout.creditcard_paymentinfo, container, false);
        TextView tv = (TextView)v.findViewById(R.id.credit_card_input);
        cardForm = (CreditCardForm) v.findViewById(R.id.credit_card_form);
        expMonthField=(EditText) v.findViewById(R.id.card_exp_month);
        // Every edit to the month, including clearing it, tries to submit, so a "Please fill all
        // blanks" toast can appear while other fields are still empty.
        expMonthField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CardPaymentDialog.this.submitPayment();
            }
        });
        expYearField=(EditText) v.findViewById(R.id.card_exp_year);
        expYearField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits only at exactly two characters, for example "27". A third character, or
                // deleting down to one, does not trigger it.
                if (CardPaymentDialog.getExpYearField(CardPaymentDialog.this).getText().length() == 2) {
                    CardPaymentDialog.this.submitPayment();
                }
            }
        });
        cvvField=(EditText) v.findViewById(R.id.card_cvv_field);
        cvvField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits only when exactly three CVV digits are present. A four-digit CVV never
                // triggers a submit from this field.
                if (CardPaymentDialog.this.cvvField.getText().length() == 3) {
                    CardPaymentDialog.this.submitPayment();
                }
            }
        });
        return v;
    }
    /**
     * The button is enabled only if all three fields are filled and the card form validates.
     */
    @Override
    public void onPause() {
        if (TextUtils.isEmpty(expMonthField.getText().toString())
                || TextUtils.isEmpty(expYearField.getText().toString())
                || TextUtils.isEmpty(cvvField.getText().toString()) || !cardForm.isCreditCardValid()
                || !cardForm.isCreditCardValid()) {
            ((PaymentActivity)getActivity()).disablePayment();
            isValid=false;
        }else{
            ((PaymentActivity)getActivity()).enablePayment();
            isValid=true;
        }
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();
        // The width is 99% of the stored screenWidth preference. With the 720 default that is
        // (int) 712.8 = 712 px. The height wraps the content.
        requireDialog().getWindow().setLayout((int) (preferences.getInt("screenWidth", 720) * 0.99), WindowManager.LayoutParams.WRAP_CONTENT);
        requireDialog().getWindow().setGravity(Gravity.BOTTOM);
        requireDialog().getWindow().setWindowAnimations(R.style.DialogAnimation); // 添加动画
        // Overrides the setting from onCreateView, so once the dialog is shown a tap outside
        // dismisses it.
        requireDialog().setCanceledOnTouchOutside(true);
    }
    public Boolean getValid()
    {
        return isValid;
    }
    /**
     * Two stages: a blank field produces a toast, while a filled but invalid card does nothing
     * without telling the user.
     */
    public final void submitPayment() {
        if (TextUtils.isEmpty(expMonthField.getText().toString())
                || TextUtils.isEmpty(expYearField.getText().toString())
                || TextUtils.isEmpty(cvvField.getText().toString())) {
            Toast.makeText(CardPaymentDialog.this.getActivity(),
                    "Please fill all blanks", Toast.LENGTH_SHORT).show();
        } else {
            if (cardForm.isCreditCardValid()) {
                ((PaymentActivity)getActivity()).submitCard(cardForm, expMonthField.getText().toString(), expYearField.getText().toString(), cvvField.getText().toString());
            }
        }
    }


}
