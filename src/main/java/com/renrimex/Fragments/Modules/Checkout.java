package com.renrimex.Fragments.Modules;

/** The amount handed to the payment gateway. */
public class Checkout {
    public static String AmountToPay;
}
