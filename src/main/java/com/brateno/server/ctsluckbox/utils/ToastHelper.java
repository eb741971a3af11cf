/*
 * Shows a short toast from the application context, so callers need no activity; Toast.makeText
 * needs a thread with a Looper, usually the main thread.
 */
package com.brateno.server.ctsluckbox.utils;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.brateno.server.ctsluckbox.MainApplication;

public final class ToastHelper {

    public static final ToastHelper INSTANCE = new ToastHelper();

    public final void showToast(@NonNull String text) {
        Toast.makeText(MainApplication.Companion.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    private ToastHelper() {

    }
}
