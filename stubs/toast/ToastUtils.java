/*
 * Stand-in for the styled-toast library: makeText gives a toast that shows the message for the
 * duration; the type (success, warning, error…) only picks the library's colours, and here every
 * toast is the plain system one.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static final int DURATION = Toast.LENGTH_LONG;

    private ToastUtils() {
    }

    public static Toast makeText(Context context, String message, int duration, int type) {
        return Toast.makeText(context, message, duration);
    }
}
