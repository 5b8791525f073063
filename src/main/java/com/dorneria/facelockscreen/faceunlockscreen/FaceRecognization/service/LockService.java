/*
 * While the notification listener service exists, it keeps a runtime receiver for screen-off
 * broadcasts and unregisters it in onDestroy. Each broadcast reads fresh AppPreferences and picks
 * the lock screen by stored type: 2 gives pattern, 3 gives PIN and any other value gives face.
 */
package com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;

import com.dorneria.facelockscreen.faceunlockscreen.AppPreferences;
import com.dorneria.facelockscreen.faceunlockscreen.FaceLockApplication;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PINRecognizeActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PatternRecognizerActivity;

/**
 * The notification listener that the wizard asks access for. While it runs, every screen-off
 * puts the lock of the chosen type over the lock screen, once the wizard has finished and while
 * the lock is enabled.
 */
public class LockService extends NotificationListenerService {

    /**
     * Registered in code because ACTION_SCREEN_OFF is delivered only to receivers registered at
     * runtime.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPreferences settings = new AppPreferences(context);
            if (!settings.isQuestionEnabled() || !FaceLockApplication.lockEnabled) {
                return;
            }
            // False marks this lock as started over the device's lock screen; the start screen
            // sets it true when it opens an unlock screen itself.
            settings.setOpenedFromApp(false);
            int type = settings.getLockType();
            Class<?> lock = type == 2 ? PatternRecognizerActivity.class
                    : type == 3 ? PINRecognizeActivity.class : daniskaapps_FaceUnlockActivity.class;
            // NEW_TASK is required because this start comes from a service context, not from an
            // activity.
            startActivity(new Intent(context, lock).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }
}
