package com.dorneria.facelockscreen.faceunlockscreen;

import android.content.Context;

import toast.StyledToast;

/**
 * Shows a toast through StyledToast with its default style; the last argument 0 is passed as the
 * duration value.
 */
public final class ToastUtils {

    public static String logTag = "ExampleClass: ";

    public static void showToast(Context context, String message) {

        StyledToast.makeText(context, message, StyledToast.DEFAULT_TYPE, 0).show();

    }
}
