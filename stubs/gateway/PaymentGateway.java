package gateway;

/**
 * Stand-in for the payment gateways (Paytm and the other one), billing services that can't be
 * had here. It takes an order and answers unpaid; only a test's own call to setPaid changes that.
 */
public class PaymentGateway {
    static boolean paid;

    public static void setPaid(boolean paid) {
        PaymentGateway.paid = paid;
    }

    public static String pay(String orderNo, String amount, String email, String mobile) {
        return "Order " + orderNo + " of " + amount + ": " + (paid ? "paid" : "unpaid");
    }
}
