/*
 * Stateless singleton that reports whether the device has a connected active network, using
 * ConnectivityManager.
 */
package com.brateno.server.ctsluckbox.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public final class NetworkUtils {

    public static final NetworkUtils INSTANCE = new NetworkUtils();

    /**
     * True when there is an active network and it is connected.
     */
    public final boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, so the answer is false instead of an
        // exception.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private NetworkUtils() {
    }
}
