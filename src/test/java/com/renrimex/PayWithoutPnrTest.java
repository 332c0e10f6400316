/*
 * Robolectric tests of the no-PNR payment form against a local HTTPS server. Each test starts
 * CabServer, opens the form through llwp, fills fields by id and taps search. submit polls up to
 * 400 times at 50 ms each (about 20 s), idling the main looper so that Volley's responses get
 * delivered, and returns null when no loader appeared, which is how a request that was never sent
 * shows up. Results are read from the default SharedPreferences, Checkout.AmountToPay, Container's
 * static fields and the latest toast.
 */
package com.renrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.renrimex.Fragments.Modules.Checkout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.CabServer;

@RunWith(RobolectricTestRunner.class)
public class PayWithoutPnrTest {
    Container container = Robolectric.buildActivity(Container.class).setup().get();

    @Before
    public void openForm() throws Exception {
        // The server must be listening before any submit; stopServer frees port 443 so that the
        // next test's start can bind it again.
        CabServer.start();
        container.findViewById(R.id.llwp).performClick();
        // Runs the fragment transaction from the tap so the form's views exist before the tests
        // look them up.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopServer() {
        CabServer.stop();
    }

    void type(int id, String text) {
        ((EditText) container.findViewById(id)).setText(text);
    }

    void fill() {
        type(R.id.n, "Asha Rao");
        type(R.id.m, "9876543210");
        type(R.id.e, "asha@example.com");
        type(R.id.c, "Pune");
        type(R.id.sa, "1 Main Road");
        type(R.id.st, "Maharashtra");
        type(R.id.pn, "411001");
        type(R.id.pf, "Ride");
        // The amount is padded with spaces, and the tests expect "500" afterwards, so the form
        // must trim it before sending and storing it.
        type(R.id.a, " 500 ");
    }

    /** Taps search and, when the loader comes up, waits for the server's answer. */
    Dialog submit() throws InterruptedException {
        container.findViewById(R.id.search).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loop ends as soon as the loader is dismissed or after 400 rounds; a loader still
        // showing then fails the isShowing checks.
        for (int i = 0; loader != null && loader.isShowing() && i < 400; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return loader;
    }

    @Test
    public void otherGatewayGetsTheStoredOrder() throws Exception {
        fill();
        assertFalse(submit().isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(container);
        String orderNo = prefs.getString("orderno", null);
        assertEquals("3", prefs.getString("PaymentCheck", null));
        assertEquals("500", Checkout.AmountToPay);
        // Without the Paytm radio tapped, the toast is expected to carry the orderno stored in
        // preferences, the value that Container.startPayment reads.
        assertEquals("Order " + orderNo + " of 500: unpaid", ShadowToast.getTextOfLatestToast());

        // A second submit must leave the number of Volley NetworkDispatcher threads unchanged, so
        // repeated taps must not start new dispatchers.
        long threads = dispatchers();
        submit();
        assertEquals(threads, dispatchers());
    }

    long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void paytmTakesTheServersAnswer() throws Exception {
        // Choosing Paytm first is expected to put the server's orderno, email and mobile into
        // Container's static fields, which startPaymentWithPaytm passes on.
        container.findViewById(R.id.radio_btn_paytm).performClick();
        fill();
        assertFalse(submit().isShowing());
        String orderNo = PreferenceManager.getDefaultSharedPreferences(container).getString("orderno", null);
        assertEquals(orderNo, Container.ORDER_ID);
        assertEquals("asha@example.com", Container.EMAIL);
        assertEquals("9876543210", Container.MOBILE_NO);
        assertEquals("Order " + orderNo + " of 500: unpaid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksStopAMissingFieldBeforeSending() throws Exception {
        // Each round expects a refusal with the next message and then fixes the field behind it.
        // For example, round two gets the mobile message and types " 987654321 ", which is nine
        // digits once trimmed, so round three gets the valid-mobile message and types ten digits.
        String[] messages = {"Please Enter Your Name", "Please Enter Your Mobile No",
                "Please Enter Your Valid Mobile No", "Please Enter City name",
                "Please Enter Street Address!", "Please Enter State Name!", "Please Enter Amount!"};
        int[] fields = {R.id.n, R.id.m, R.id.m, R.id.c, R.id.sa, R.id.st};
        String[] values = {"Asha", " 987654321 ", "9876543210", "Pune", "1 Main Road", "Maharashtra"};
        type(R.id.n, "  ");
        for (int i = 0; i < messages.length; i++) {
            assertNull(submit());
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // messages has seven entries and fields six, so the last round (the amount message)
            // fixes nothing; e, pn and pf stay empty throughout, so they must not block the form
            // before the amount check.
            if (i < fields.length) type(fields[i], values[i]);
        }
    }

    @Test
    public void failuresAreShownAndDismissTheLoader() throws Exception {
        ConnectivityManager network = (ConnectivityManager) container.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the form must refuse before it shows a loader, so submit returns
        // null.
        shadowOf(network).setActiveNetworkInfo(null);
        fill();
        assertNull(submit());
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        // A non-numeric amount reaches the server, which answers with status false; the form must
        // show its no-data message and still dismiss the loader.
        type(R.id.a, "five hundred");
        assertFalse(submit().isShowing());
        assertEquals("NO Data Found", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the connection is refused, and the toast is expected to begin
        // with the Volley error's class name.
        CabServer.stop();
        assertFalse(submit().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));
    }
}
