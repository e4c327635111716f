package com.devmarvel.creditcardentry.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the card entry library's CreditCardForm, which is not served: a field for the card
 * number that is valid at 13 to 19 digits passing the Luhn check.
 */
public class CreditCardForm extends EditText {
    public CreditCardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Checks the number alone; the library's form also requires valid expiry and security code
     * fields.
     */
    public boolean isCreditCardValid() {
        String number = getText().toString().replace(" ", "");
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
