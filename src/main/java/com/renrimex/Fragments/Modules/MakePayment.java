/*
 * A fragment that shows the static pnrno as a bare text view; the field is read only when the view
 * is built, so it must be set before the fragment is displayed.
 */
package com.renrimex.Fragments.Modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** View 14: payment for the PNR that PayNow puts in pnrno. */
public class MakePayment extends Fragment {
    /**
     * Holds the text exactly as typed, spaces included (" PNR42 " in the tests); if it is never
     * set the view reads "PNR null".
     */
    public static String pnrno;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText("PNR " + pnrno);
        return view;
    }
}
