package com.dorneria.facelockscreen.faceunlockscreen;

import android.content.Context;

/**
 * Shows a toast through the styled-toast library, with type 0 as its style.
 */
public final class ToastUtils {

    public static String logTag = "ExampleClass: ";

    public static void showToast(Context context, String message) {

        toast.ToastUtils.makeText(context, message, toast.ToastUtils.DURATION, 0).show();

    }
}
