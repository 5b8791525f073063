/*
 * Stand-in for the styled-toast library: makeText gives a toast that shows the message for the
 * duration; the type (success, warning, error…) only picks the library's colours, and here every
 * toast is the plain system one.
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public final class TastyToast {

    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    private TastyToast() {
    }

    public static Toast makeText(Context context, String message, int duration, int type) {
        return Toast.makeText(context, message, duration);
    }
}
