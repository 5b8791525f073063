/*
 * Stand-in for androidx.core's ContextCompat (the served AAR can't be built with Debian's aapt):
 * the two helpers the app calls, handed on to the framework.
 */
package androidx.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ContextCompat {

    public static final int RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED;

    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Flags pass unchecked; the library throws without exactly one export flag.
        return context.registerReceiver(receiver, filter, flags);
    }
}
