package gateway;

/**
 * Stand-in for the payment gateways (Paytm and the other one), billing services that can't be
 * had here. It takes an order and answers unpaid.
 */
public class PaymentGateway {
    public static String pay(String orderNo, String amount, String email, String mobile) {
        return "Order " + orderNo + " of " + amount + ": unpaid";
    }
}
