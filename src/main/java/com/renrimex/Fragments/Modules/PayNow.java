/*
 * Lets the user choose between paying with a PNR and paying without one, marking the choice by
 * swapping the yellow and black box images on the two option rows. Choosing the without-PNR row
 * hides the PNR field and button and asks the hosting Container to show view 15. Submitting a
 * non-blank PNR copies it into MakePayment.pnrno and asks for view 14. The host activity must be a
 * Container, since every navigation call casts getActivity() to it.
 */
package com.renrimex.Fragments.Modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renrimex.Common.CustomLoader;
import com.renrimex.Common.Preferences;
import com.renrimex.Container;
import com.renrimex.R;

public class PayNow extends Fragment {
    View view;
    ImageView ivPnr,ivWpnr;
    /**
     * Starts at "1", matching the PNR option; the row listeners switch it between "1" and "2".
     */
    String type="1";
    CustomLoader loader;
    EditText etPnrno;
    Preferences pref;
    LinearLayout llpnr,llwpnr;
    Button btgetDetail;
    public PayNow() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view=inflater.inflate(R.layout.paynow,container,false);
        ((Container)getActivity()).tvHeading.setText("Make Payment");
        // Views must be bound before setListener runs, because the listeners dereference these
        // fields.
        gettId();
        setListener();
        return view;
    }


    void gettId(){
        llpnr=view.findViewById(R.id.llp);
        llwpnr=view.findViewById(R.id.llwp);
        ivWpnr=view.findViewById(R.id.wtp);
        ivPnr=view.findViewById(R.id.wp);
        btgetDetail=view.findViewById(R.id.submit);
        etPnrno=view.findViewById(R.id.et_email_mobile);
        pref=new Preferences(getActivity());

        loader = new CustomLoader(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar);
        loader.setCanceledOnTouchOutside(false);
        loader.setCancelable(false);

    }

    void setListener(){
        llwpnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            type="2";
                ivWpnr.setImageResource(R.drawable.yellowbox);
                ivPnr.setImageResource(R.drawable.blackbox);
                // Because these are hidden here, a later tap on the PNR row has to make them
                // visible again, and its listener does so.
                etPnrno.setVisibility(View.GONE);
                btgetDetail.setVisibility(View.GONE);
                ((Container)getActivity()).displayView(15);
            }
        });

        llpnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPnrno.setVisibility(View.VISIBLE);
                btgetDetail.setVisibility(View.VISIBLE);

                type="1";
                ivPnr.setImageResource(R.drawable.yellowbox);
                ivWpnr.setImageResource(R.drawable.blackbox);
            }
        });
        btgetDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses trimmed text, so input made only of spaces shows the toast
                // instead of navigating.
                if(!(etPnrno.getText().toString().trim().isEmpty())) {
                    // The PNR is handed over through a static field on MakePayment, so it has to
                    // be set before view 14 is displayed.
                    MakePayment.pnrno=etPnrno.getText().toString();
                    ((Container)getActivity()).displayView(14);
                }
                    else{
                        Toast.makeText(getActivity(),"Please Enter Pnr number.",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
