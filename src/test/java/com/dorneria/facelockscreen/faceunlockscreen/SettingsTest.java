/*
 * Checks that settings chosen from the home screen reach the lock screens: a new security question
 * and answer, a bundled wallpaper, and a picture returned by a gallery picker. Each test opens a
 * settings screen through a home-screen button and openStarted, acts on it, then builds fresh lock
 * screens and reads what they show. Native graphics mode makes bitmaps hold real pixels, so a
 * picture can be compressed, decoded and sampled.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import static com.dorneria.facelockscreen.faceunlockscreen.Screens.idle;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.openStarted;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private static Activity openFromHome(int button) {
        // Clicks the given home-screen button and returns the activity that the click started,
        // created and shown.
        Activity home = Robolectric.buildActivity(daniskaapps_HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        return openStarted(home);
    }

    /** The wallpaper that a lock screen draws, by its size and the colour of its middle. */
    private static int[] lockScreenWallpaper(Class<? extends Activity> lockScreen) {
        Activity screen = Robolectric.buildActivity(lockScreen).setup().get();
        // The background ImageView must hold a BitmapDrawable, or the cast fails. The result holds
        // the width, the height and the centre pixel, in that order.
        Bitmap wallpaper = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.background_img)).getDrawable()).getBitmap();
        // The centre is taken at width / 2 and height / 2; for a 20 by 30 picture that is pixel
        // (10, 15).
        return new int[]{wallpaper.getWidth(), wallpaper.getHeight(), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2)};
    }

    @Test
    public void newQuestionIsAskedAndAnsweredOnTheLockScreen() {
        // Index 1 is saved before the screen opens, so the spinner's starting position shows that
        // the screen reads the saved index.
        settings().setQuestionIndex(1);
        Activity question = openFromHome(R.id.security_question);
        Spinner spinner = question.findViewById(R.id.spin_que);
        assertEquals(1, spinner.getSelectedItemPosition());
        // Selects item 7. idle() runs the queued selection callback before the answer is typed and
        // saved.
        spinner.setSelection(7);
        idle();
        ((EditText) question.findViewById(R.id.edt_answer)).setText("zorro");
        question.findViewById(R.id.Question_set_btn).performClick();
        assertTrue(question.isFinishing());
        assertEquals("Security Question Update Successfully", ShadowToast.getTextOfLatestToast());

        Activity lock = Robolectric.buildActivity(daniskaapps_PINUnlockActivity.class).setup().get();
        // Item 7 is expected to read this question, including its trailing space, on the lock
        // screen's forgot-password box.
        assertEquals("Who was your childhood hero ? ", ((TextView) lock.findViewById(R.id.question_txt)).getText().toString());
        ((EditText) lock.findViewById(R.id.edt_answer)).setText("zorro");
        lock.findViewById(R.id.Question_set_btn).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void bundledWallpaperChosenIsTheOneTheLockScreensDraw() {
        // This is the centre colour of the default wallpaper, checked before any choice is made.
        assertEquals(Color.rgb(21, 101, 192), lockScreenWallpaper(daniskaapps_PINUnlockActivity.class)[2]);
        Activity wallpapers = openFromHome(R.id.change_wallpaper);
        // This is the second child of the list; its content description names the bundled file it
        // shows.
        ImageView second = (ImageView) ((android.view.ViewGroup) wallpapers.findViewById(R.id.wallpaper_list)).getChildAt(1);
        assertEquals("bgg_2.png", second.getContentDescription().toString());
        second.performClick();
        assertTrue(wallpapers.isFinishing());
        // After the click, both the PIN and the pattern lock screens draw the chosen wallpaper's
        // centre colour.
        assertEquals(Color.rgb(106, 27, 154), lockScreenWallpaper(daniskaapps_PINUnlockActivity.class)[2]);
        assertEquals(Color.rgb(106, 27, 154), lockScreenWallpaper(daniskaapps_PatternUnlockActivity.class)[2]);
    }

    @Test
    public void pictureFromThePickerIsDrawnByTheLockScreens() throws Exception {
        // A 20 by 30 picture in one solid colour is written as a PNG to a temporary file, so its
        // size and colour identify it when it is read back.
        Bitmap picture = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity wallpapers = openFromHome(R.id.change_wallpaper);
        wallpapers.findViewById(R.id.gallery_btn).performClick();
        // The gallery button is expected to start an ACTION_GET_CONTENT intent. receiveResult then
        // returns the file's Uri as if the user had picked it.
        Intent pick = shadowOf(wallpapers).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(wallpapers).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(wallpapers.isFinishing());

        for (Class<? extends Activity> lock : java.util.Arrays.asList(daniskaapps_PINUnlockActivity.class, daniskaapps_PatternUnlockActivity.class)) {
            int[] drawn = lockScreenWallpaper(lock);
            // The drawn bitmap keeps the picked picture's 20 by 30 size and its colour on both
            // lock screens.
            assertEquals(20, drawn[0]);
            assertEquals(30, drawn[1]);
            assertEquals(Color.RED, drawn[2]);
        }
    }
}
