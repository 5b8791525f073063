/*
 * Checks that each lock screen, the two overlay screens included, shows the current time and date
 * when created and redraws the time after a clock-tick broadcast. Each screen type is built and
 * shown with Robolectric, read, and then finished before the next type is tried, so views from one
 * screen never answer for another.
 */
package com.dorneria.facelockscreen.faceunlockscreen.PatternLock;

import static com.dorneria.facelockscreen.faceunlockscreen.Screens.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.dorneria.facelockscreen.faceunlockscreen.daniskaapps_PINUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.daniskaapps_PatternUnlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    /**
     * Formats the moment of the call with the given pattern in the default locale, so the expected
     * text is built the same way and at nearly the same moment as the screen's own.
     */
    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    @Test
    public void eachLockScreenShowsTheTimeAndDateAndFollowsTheTicks() throws Exception {
        for (Class<? extends Activity> type : java.util.Arrays.asList(daniskaapps_FaceUnlockActivity.class,
                daniskaapps_PatternUnlockActivity.class, daniskaapps_PINUnlockActivity.class,
                PatternRecognizerActivity.class, PINRecognizeActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // The two overlay activities are searched under their own rootLayout field; every
            // other screen is searched from its window's decor view.
            View root = screen instanceof PatternRecognizerActivity ? ((PatternRecognizerActivity) screen).rootLayout
                    : screen instanceof PINRecognizeActivity ? ((PINRecognizeActivity) screen).rootLayout
                    : screen.getWindow().getDecorView();
            TextView time = root.findViewById(R.id.time_txt1);
            TextView date = root.findViewById(R.id.date_txt1);
            assertEquals(View.VISIBLE, root.findViewById(R.id.time_1).getVisibility());
            // Parses the 24-hour text and reformats it as 12-hour with a marker, for example 14:05
            // becomes 2:05 PM, the form shown at creation; the screen's simple name is the failure
            // message.
            assertEquals(type.getSimpleName(), new SimpleDateFormat("h:mm a").format(new SimpleDateFormat("H:mm").parse(now("H:mm"))),
                    time.getText().toString());
            assertEquals(now("EEEE, d MMMM"), date.getText().toString());

            // Sets SystemClock's current time 97 minutes past System.currentTimeMillis(), so a
            // tick must change both the hour and the minute, then broadcasts ACTION_TIME_TICK and
            // runs the main looper so the screen's receiver acts.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 97 * 60 * 1000);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idle();
            // After the tick, the expected text is the 24-hour H:mm form, not the 12-hour form
            // checked at creation.
            assertEquals(type.getSimpleName(), now("H:mm"), time.getText().toString());
            screen.finish();
        }
    }
}
