/*
 * Two static helpers: a connectivity check that is true only when an active network exists and
 * reports itself connected, and a short toast for messages to the user.
 */
package com.renrimex.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {
    public static boolean isNetworkConnectedMainThred(Context context) {
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so the null test has to come
        // before isConnected.
        return network != null && network.isConnected();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
