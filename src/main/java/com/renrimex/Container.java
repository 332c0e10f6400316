package com.renrimex;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.renrimex.Common.Utils;
import com.renrimex.Fragments.Modules.Checkout;
import com.renrimex.Fragments.Modules.MakePayment;
import com.renrimex.Fragments.Modules.PayNow;
import com.renrimex.Fragments.Modules.PayWithoutPnr;

import gateway.PaymentGateway;

/**
 * The launcher activity: a heading above a fragment area that shows one view at a time, and the
 * hand-over of an order to the payment gateway.
 */
public class Container extends FragmentActivity {
    public static String ORDER_ID, EMAIL, MOBILE_NO;
    public TextView tvHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        tvHeading = findViewById(R.id.tvHeading);
        displayView(0);
    }

    /** Shows view 14 (MakePayment), 15 (PayWithoutPnr) or PayNow for any other number. */
    public void displayView(int position) {
        Fragment fragment = position == 14 ? new MakePayment()
                : position == 15 ? new PayWithoutPnr() : new PayNow();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    public void startPayment() {
        String orderNo = PreferenceManager.getDefaultSharedPreferences(this).getString("orderno", "");
        Utils.show(this, PaymentGateway.pay(orderNo, Checkout.AmountToPay, null, null));
    }

    public void startPaymentWithPaytm() {
        Utils.show(this, PaymentGateway.pay(ORDER_ID, Checkout.AmountToPay, EMAIL, MOBILE_NO));
    }
}
