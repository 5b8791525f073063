package com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps a lock screen's clock current: writes the time ("H:mm", or the 12-hour "h:mm") and the
 * date ("weekday, day month") into the two views when made, and again on every time tick.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    private final TextView timeView;
    private final TextView dateView;
    private final boolean is12;

    public TimeTickReceiver(TextView timeView, TextView dateView, boolean is12) {
        this.timeView = timeView;
        this.dateView = dateView;
        this.is12 = is12;
        // Shows the time at once, because a time tick only comes at the next minute change.
        showNow();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNow();
    }

    private void showNow() {
        Date now = new Date();
        // At 13:05, "h:mm" shows 1:05 and "H:mm" shows 13:05; neither shows AM or PM.
        timeView.setText(new SimpleDateFormat(is12 ? "h:mm" : "H:mm").format(now));
        // The weekday and month names follow the device's default locale.
        dateView.setText(new SimpleDateFormat("EEEE, d MMMM").format(now));
    }
}
