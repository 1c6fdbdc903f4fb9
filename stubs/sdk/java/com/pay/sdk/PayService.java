// Stands in for the payment provider's SDK (a billing service): every payment answers unpaid,
// unless a test's own call to setNextPaid set the next answer.
package com.pay.sdk;

public class PayService {

    private static boolean nextPaid = false;

    /** Sets the answer of the next pay call only. */
    public static void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    /** Pays the order with the pay type (1 or 2) and answers whether it was paid. */
    public static boolean pay(String orderId, int payType) {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }
}
