package unnamed;

/**
 * Stand-in for the card payment gateway, a billing service that is not rebuilt here: it answers
 * unpaid to every charge, unless a test's own call has set it to pay.
 */
public final class CardGateway {
    private static boolean paysForTest;

    /** For tests only. */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    /** Whether the card was charged the amount. */
    public static boolean charge(String cardNumber, String month, String year, String cvv, String amount) {
        return paysForTest;
    }
}
