/*
 * Robolectric tests of the PayNow screen inside the launcher activity. Each test gets a freshly
 * set-up Container, taps views by id, and then checks which fragment fills the frame, the heading,
 * the visibility of the PNR field and submit button, and which drawable each option box shows. The
 * helpers turn these into one-line checks. shown idles the main looper first because the
 * transaction from displayView is committed asynchronously and is not in place until the looper
 * runs.
 */
package com.renrimex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrimex.Fragments.Modules.MakePayment;
import com.renrimex.Fragments.Modules.PayNow;
import com.renrimex.Fragments.Modules.PayWithoutPnr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayNowTest {
    Container container = Robolectric.buildActivity(Container.class).setup().get();

    Class<?> shown() {
        ShadowLooper.idleMainLooper();
        return container.getSupportFragmentManager().findFragmentById(R.id.frame).getClass();
    }

    void tap(int id) {
        container.findViewById(id).performClick();
    }

    int box(int id) {
        // Reads the resource id that the ImageView's drawable was loaded from, so the yellow or
        // black highlight can be compared with R.drawable ids.
        return shadowOf(((ImageView) container.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsPayNowUnderItsHeading() {
        assertEquals(PayNow.class, shown());
        assertEquals("Make Payment", container.tvHeading.getText().toString());
    }

    @Test
    public void typedPnrOpensMakePaymentAndBlankOneStays() {
        tap(R.id.llp);
        assertEquals(View.VISIBLE, container.findViewById(R.id.et_email_mobile).getVisibility());
        assertEquals(View.VISIBLE, container.findViewById(R.id.submit).getVisibility());
        assertEquals(R.drawable.yellowbox, box(R.id.wp));
        assertEquals(R.drawable.blackbox, box(R.id.wtp));

        EditText pnr = container.findViewById(R.id.et_email_mobile);
        // Whitespace alone must count as blank, so PayNow has to trim before its empty check, yet
        // the value stored below keeps its spaces.
        pnr.setText("  ");
        tap(R.id.submit);
        assertEquals("Please Enter Pnr number.", ShadowToast.getTextOfLatestToast());
        assertEquals(PayNow.class, shown());

        pnr.setText(" PNR42 ");
        tap(R.id.submit);
        assertEquals(MakePayment.class, shown());
        assertEquals(" PNR42 ", MakePayment.pnrno);
    }

    @Test
    public void noPnrOptionOpensTheForm() {
        View field = container.findViewById(R.id.et_email_mobile);
        View button = container.findViewById(R.id.submit);
        // llwp is the no-PNR option: it is expected to hide the PNR entry, move the highlight to
        // wtp and replace the frame with PayWithoutPnr, which is the reverse of llp.
        tap(R.id.llwp);
        assertEquals(R.drawable.yellowbox, box(R.id.wtp));
        assertEquals(R.drawable.blackbox, box(R.id.wp));
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(PayWithoutPnr.class, shown());
    }
}
