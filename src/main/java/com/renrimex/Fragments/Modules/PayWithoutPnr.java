/*
 * Collects payer details and an amount without a PNR, registers a direct payment with the server,
 * then starts a payment flow in the host Container. On submit, the code checks connectivity and
 * check(), shows the blocking loader, and HIT_CreatedBooking_API sends every trimmed, URL-encoded
 * field as query parameters of a single Volley POST. parse_Json stores the returned order number
 * in Preferences and then launches Paytm or the other gateway, according to paymentGateway, which
 * the two radio buttons set. The loader is closed in parse_Json or in the error listener, and the
 * shared queue is stopped in onDestroy.
 */
package com.renrimex.Fragments.Modules;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.renrimex.Common.CustomLoader;
import com.renrimex.Common.Preferences;
import com.renrimex.Common.Utils;
import com.renrimex.Container;
import com.renrimex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWithoutPnr extends Fragment{

    View rootView;
    EditText tvName,tvCityName,tvState,tvStreet,
            tvPincode,tvPayFor,tvMobile,tvEmail,tvAmount;
    TextView tvSubmit;
    String type="1";
    CustomLoader loader;
    Preferences pref;
    RequestQueue queue;
    /**
     * Static, so the last submitted amount stays readable from other classes after this fragment
     * is gone.
     */
    public static String amount = "";
    /**
     * 1 selects Paytm and 2 the other gateway in parse_Json; gettId overwrites this initial value.
     */
    int paymentGateway = 1;

    RadioButton radio_btn_paytm,radio_btn_other;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.form, container, false);

        gettId();
        setListener();
        return rootView;
    }

    void gettId() {
        tvName = rootView.findViewById(R.id.n);
        tvMobile = rootView.findViewById(R.id.m);
        tvEmail = rootView.findViewById(R.id.e);
        tvCityName = rootView.findViewById(R.id.c);
        tvStreet = rootView.findViewById(R.id.sa);
        tvState = rootView.findViewById(R.id.st);
        tvPincode = rootView.findViewById(R.id.pn);
        tvPayFor=rootView.findViewById(R.id.pf);
        tvAmount = rootView.findViewById(R.id.a);
        tvSubmit = rootView.findViewById(R.id.search);

        radio_btn_paytm = rootView.findViewById(R.id.radio_btn_paytm);
        radio_btn_other = rootView.findViewById(R.id.radio_btn_other);


        // Reset to 2 each time the view is created, so unless the Paytm radio button is tapped,
        // parse_Json calls startPayment.
        paymentGateway = 2;

        pref = new Preferences(getActivity());
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        loader.setCanceledOnTouchOutside(false);
        loader.setCancelable(false);
    }

    void setListener() {

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps show a message and send nothing; a failing check() shows its own
                // message and also sends nothing.
                if (Utils.isNetworkConnectedMainThred(getActivity())) {

                    if (check()) {
                        loader.show();
                        loader.setCancelable(false);
                        loader.setCanceledOnTouchOutside(false);
                        // Saved before the request goes out; unlike the query parameter, this copy
                        // is not trimmed.
                        amount = tvAmount.getText().toString();

                        HIT_CreatedBooking_API();
                    }
                } else {
                    Utils.show(getActivity(), "Internet not available");
                }
            }
        });

        radio_btn_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentGateway = 1;
            }
        });

        radio_btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentGateway = 2;
            }
        });
    }

    private void HIT_CreatedBooking_API() {

        loader.show();

        // Each value is trimmed and passed through Uri.encode, so characters such as & or = in a
        // name or address cannot split the query into extra parameters.
        String url = "https://api.cabservice.example/webservices/customer/customer-direct-payment-insert.php" + "?" + "fullname=" + Uri.encode(tvName.getText().toString().trim()) +
                "&mobile=" + Uri.encode(tvMobile.getText().toString().trim()) +
                "&email=" + Uri.encode(tvEmail.getText().toString().trim())+
                "&cityname=" + Uri.encode(tvCityName.getText().toString().trim())+
                "&statename=" + Uri.encode(tvState.getText().toString().trim())+
                "&streetaddress=" + Uri.encode(tvStreet.getText().toString().trim())+
                "&pincode=" + Uri.encode(tvPincode.getText().toString().trim()) +
                "&payfor=" + Uri.encode(tvPayFor.getText().toString().trim()) +
                "&amount=" + Uri.encode(tvAmount.getText().toString().trim());
        url = url.replace(" ", "%20");
        // making json object request
        Log.v("HIT_CreatedBooking: ", url);
        // Created lazily on the first submit and reused afterwards, so repeated submits share one
        // queue until onDestroy stops it.
        if (queue == null) queue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parse_Json(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("error", error.toString());
                // The error listener has to cancel the loader itself, because parse_Json, which
                // normally closes it, is not reached on failure.
                Utils.show(getActivity(), error.toString());
                loader.cancel();
            }
        });
        // A 25000 ms timeout with 0 retries gives a slow server one attempt, then the error
        // listener runs, instead of the insert request being sent a second time.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(25000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(jsObjRequest);
    }

    private void parse_Json(JSONObject response) {
        Log.d("response : ", response.toString());

        try {
            // A missing status or data key, or a missing orderno, email or mobile, throws
            // JSONException and ends in the same "NO Data Found" message as a false status.
            Boolean stat = response.getBoolean("status");

            if (stat) {
                JSONObject object = response.getJSONObject("data");

                // The order number and the "3" PaymentCheck marker are committed before either
                // gateway is launched.
                pref.set("orderno", object.getString("orderno"));
                pref.set("PaymentCheck", "3");
                pref.commit();
                Checkout.AmountToPay = tvAmount.getText().toString().trim();

                if(paymentGateway ==1) {

                    // Only the Paytm path copies the order number, email and mobile from the
                    // response into Container's static fields before startPaymentWithPaytm.
                    Container.ORDER_ID = object.getString("orderno");
                    Container.EMAIL = object.getString("email");
                    Container.MOBILE_NO = object.getString("mobile");
                    ((Container) getActivity()).startPaymentWithPaytm();
                }else if(paymentGateway ==2){

                    ((Container) getActivity()).startPayment();
                }

            } else {
                Utils.show(getActivity(), "NO Data Found");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Utils.show(getActivity(), "NO Data Found");
        }
        // Reached after success, after a false status or after a caught JSONException, closing the
        // loader in each case.
        loader.cancel();
    }

    /**
     * Tests the fields in order and stops at the first problem, showing only its message; returns
     * true only when every tested field passes. Example: mobile "98765" trims to length 5, which
     * is below 10, so the valid-mobile message is shown and false is returned; an 11-digit number
     * passes the length test.
     */
    public Boolean check() {
        Boolean check = false;
        // Fields are tested trimmed, as they are sent. Email, pincode and pay-for are not checked.
        if (tvName.getText().toString().trim().equals("")) {
            Utils.show(getActivity(), "Please Enter Your Name");
        }else if ((tvMobile.getText().toString().trim().equals("")))
            Utils.show(getActivity(), "Please Enter Your Mobile No");
        else if ((tvMobile.getText().toString().trim().length() < 10))
            Utils.show(getActivity(), "Please Enter Your Valid Mobile No");

        else if (tvCityName.getText().toString().trim().equals("")) {
            Utils.show(getActivity(), "Please Enter City name");
        } else if (tvStreet.getText().toString().trim().equals("")) {
            Utils.show(getActivity(), "Please Enter Street Address!");
        }else if (tvState.getText().toString().trim().equals("")) {
            Utils.show(getActivity(), "Please Enter State Name!");
        }else if (tvAmount.getText().toString().trim().equals("")) {
            Utils.show(getActivity(), "Please Enter Amount!");
        } else {
            check = true;
        }
        return check;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the fragment is destroyed; the queue exists
        // only if a submit ever happened.
        if (queue != null) queue.stop();
    }

}
