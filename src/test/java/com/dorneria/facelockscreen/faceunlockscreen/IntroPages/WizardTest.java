/*
 * A Robolectric walk through the setup wizard from its first page to the start screen. next
 * presses the wizard's continue button and showing checks a page's visibility. Each permission
 * step holds the page until a shadow grants it: overlay through ShadowSettings, runtime
 * permissions through the application shadow, and notification access through the secure setting
 * naming LockService. setLock then runs the face, pattern and PIN pages in turn: continue is
 * refused with a toast, the lock's screen is opened and enrolled, its result goes back to the
 * wizard, the done mark shows and continue moves on.
 */
package com.dorneria.facelockscreen.faceunlockscreen.IntroPages;

import static com.dorneria.facelockscreen.faceunlockscreen.Screens.drawPattern;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.enterPin;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.idle;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.openStarted;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service.LockService;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PatternLockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.dorneria.facelockscreen.faceunlockscreen.daniskaapps_StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    /**
     * Set at the start of the test; every helper acts on it.
     */
    private IntroActivity intro;

    private void next() {
        intro.findViewById(R.id.permissiongranted).performClick();
    }

    private boolean showing(int page) {
        return intro.findViewById(page).getVisibility() == View.VISIBLE;
    }

    /** Continue is refused with this toast while the page's lock is not set, then the lock is set on its screen. */
    private void setLock(int page, String refusal, int setButton, int doneMark, Consumer<Activity> enrol) {
        // Continue pressed on the page before its lock is set must keep the page and show the
        // refusal toast.
        next();
        assertTrue(showing(page));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());

        intro.findViewById(setButton).performClick();
        Activity screen = openStarted(intro);
        enrol.accept(screen);
        assertTrue(screen.isFinishing());
        // Hands the finished screen's result code to the wizard by hand; a success result makes
        // the page's done mark visible.
        shadowOf(intro).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        assertEquals(View.VISIBLE, intro.findViewById(doneMark).getVisibility());
        next();
        assertFalse(showing(page));
    }

    @After
    public void noCamera() {
        System.clearProperty(CameraBridgeViewBase.FRAME_PROPERTY);
    }

    @Test
    public void wizardHoldsEachPageUntilItsStepIsDoneThenStarts() throws Exception {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(showing(R.id.intro_first_page));
        next();
        assertTrue(showing(R.id.permission_page));

        // overlay first: without it the wizard sends the user to its settings page
        next();
        // The first continue on the permission page asks for overlay; granting it lets the next
        // continue reach the runtime request.
        assertEquals("Screen Overlay", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowSettings.setCanDrawOverlays(true);

        // then the runtime permissions, asked for through the permission stand-in
        next();
        // CAMERA is the first permission requested; granting all three lets the wizard move on.
        assertEquals(Manifest.permission.CAMERA, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // then notification access for the lock service
        next();
        Dialog access = ShadowDialog.getLatestDialog();
        assertNotNull(access.findViewById(R.id.on_btn));
        // Without notification access a dialog with the on button appears and the page stays.
        assertTrue(showing(R.id.permission_page));
        // Listing this package's LockService in enabled_notification_listeners makes the wizard
        // see access as granted.
        Settings.Secure.putString(intro.getContentResolver(), "enabled_notification_listeners",
                intro.getPackageName() + "/" + LockService.class.getName());
        next();
        assertTrue(showing(R.id.Face_lock));

        File frame = File.createTempFile("frame", ".jpg");
        Files.copy(getClass().getResourceAsStream("/faces/astronaut_face.jpg"), frame.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The face page enrols from this picture file; the after hook clears the property again.
        System.setProperty(CameraBridgeViewBase.FRAME_PROPERTY, frame.getPath());
        setLock(R.id.Face_lock, "Please Identify your face First", R.id.Face_Start_btn, R.id.Face_done,
                register -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)));
        setLock(R.id.Pattern_lock, "Please Set Pattern Lock First", R.id.Pattern_set_btn, R.id.Pattern_done, enrol -> {
            PatternLockActivity patternScreen = (PatternLockActivity) enrol;
            // The same dot sequence is drawn before and after the confirm button; the one-second
            // idle lets the screen finish.
            drawPattern(patternScreen.patternLockView, 2, 4, 6, 7);
            enrol.findViewById(R.id.conform_btn).performClick();
            drawPattern(patternScreen.patternLockView, 2, 4, 6, 7);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        });
        setLock(R.id.PIN_lock, "Please Set PIN Lock First", R.id.PIN_set_btn, R.id.PIN_done, enrol -> {
            // The same PIN is entered, confirmed and entered again.
            enterPin(enrol.getWindow().getDecorView(), "2580");
            enrol.findViewById(R.id.conform_btn).performClick();
            enterPin(enrol.getWindow().getDecorView(), "2580");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        });

        assertTrue(showing(R.id.Question_lock));
        next();
        assertEquals("Please Set Security Question First", ShadowToast.getTextOfLatestToast());
        assertTrue(showing(R.id.Question_lock));
        ((Spinner) intro.findViewById(R.id.spin_que)).setSelection(2);
        // Idling lets the spinner's selection reach its listener, as on a device.
        idle();
        ((EditText) intro.findViewById(R.id.edt_answer)).setText("sam");
        intro.findViewById(R.id.Question_set_btn).performClick();
        // The question index, the answer and the enabled flag are stored as soon as the set button
        // is pressed.
        assertEquals(2, settings().getQuestionIndex());
        assertEquals("sam", settings().getAnswer());
        assertTrue(settings().isQuestionEnabled());

        next();
        // With every step done, the final continue finishes the wizard and starts the start
        // screen.
        assertTrue(intro.isFinishing());
        assertEquals(daniskaapps_StartActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
