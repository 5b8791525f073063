/*
 * Gives tests the actions a user takes, shared across test classes: read the saved settings, run
 * the main looper, press PIN keys, draw patterns and open the activity another one started. Each
 * call works on views of an activity that has already been created, and the class keeps no state
 * between calls.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.pinlockview.PinLockView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user would: press PIN keys, draw patterns, open the screen an activity started. */
public final class Screens {

    private Screens() {
    }

    public static AppPreferences settings() {
        // Each call makes a new AppPreferences on the application context, so it reads whatever
        // the screens have saved so far.
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, such as those that broadcasts or posted
        // callbacks leave, until none is due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void enterPin(View root, String pin) {
        PinLockView pad = root.findViewById(R.id.pin_lock_view);
        // Each key of the pad is found by its digit as a String tag. A character with no such key
        // makes findViewWithTag return null, so the click throws a NullPointerException.
        for (char digit : pin.toCharArray()) {
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /** Draws through the dots with these ids (row × 3 + column), then lifts the finger. */
    public static void drawPattern(PatternLockView view, int... dots) {
        // A view that has not been laid out has width 0, which would put every dot at 0,0, so it
        // is laid out as a 300 by 300 square.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot 5 is column 2 and row 1, so x = 2.5 × 300 / 3 = 250 and y = 1.5 × 300 / 3 = 150,
            // the centre of its cell.
            float x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3;
            float y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            // The first dot presses down and the rest move; an up after the last dot ends the
            // draw. All events share one time, and an empty dots array sends nothing.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** The activity that this one started last, created and shown as the system would. */
    public static Activity openStarted(Activity from) {
        // Takes the most recent intent started from the activity off Robolectric's queue; if there
        // is none, it is null and the next line throws. A class name that cannot be loaded fails
        // as an AssertionError.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
