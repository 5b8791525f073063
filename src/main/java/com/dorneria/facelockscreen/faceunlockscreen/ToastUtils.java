package com.dorneria.facelockscreen.faceunlockscreen;

import android.content.Context;

import com.sdsmdg.tastytoast.TastyToast;

/**
 * Shows a toast through the styled-toast library, with type 0 as its style.
 */
public final class ToastUtils {

    public static String logTag = "ExampleClass: ";

    public static void showToast(Context context, String message) {

        TastyToast.makeText(context, message, TastyToast.LENGTH_LONG, 0).show();

    }
}
