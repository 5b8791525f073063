/*
 * Checks where the start activity leads on launch and how the lock service reacts when the screen
 * turns off. Until the two wizard preferences are set, start opens the intro. After that, it
 * starts the unlock screen of the saved lock type, where 1 is face, 2 is pattern and 3 is PIN, and
 * stays beneath it. A screen-off broadcast, once LockService is created, is expected to start the
 * overlay lock of that type in a new task, unless lockEnabled is false. lockEnabled is static, so
 * the @After method restores it for the tests that follow.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import static com.dorneria.facelockscreen.faceunlockscreen.Screens.enterPin;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.idle;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.openStarted;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service.LockService;
import com.dorneria.facelockscreen.faceunlockscreen.IntroPages.IntroActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PINRecognizeActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PatternRecognizerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Activity start() {
        return Robolectric.buildActivity(daniskaapps_StartActivity.class).setup().get();
    }

    private static void finishWizard(int lockType) {
        // The tests treat these two saved values as the state the wizard leaves behind.
        settings().setQuestionEnabled(true);
        settings().setLockType(lockType);
    }

    @After
    public void lockBackOn() {
        // The static field outlives a test, so resetting it stops one test's false from silencing
        // the lock in later tests.
        FaceLockApplication.lockEnabled = true;
    }

    @Test
    public void freshInstallOpensTheWizard() {
        Activity start = start();
        assertEquals(IntroActivity.class, openStarted(start).getClass());
        assertTrue(start.isFinishing());
    }

    @Test
    public void afterTheWizardTheChosenUnlockScreenCoversTheStartScreen() {
        // Index 0 is null because lock types are counted from 1.
        Class<?>[] unlockOfType = {null, daniskaapps_FaceUnlockActivity.class,
                daniskaapps_PatternUnlockActivity.class, daniskaapps_PINUnlockActivity.class};
        for (int type = 1; type <= 3; type++) {
            finishWizard(type);
            Activity start = start();
            // The start screen is expected to stay open beneath the unlock screen, with the
            // opened-from-app flag set.
            assertEquals(unlockOfType[type].getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            assertFalse(start.isFinishing());
            assertTrue(settings().isOpenedFromApp());
        }
    }

    @Test
    public void rightPinUncoversTheStartScreenWhoseControlOpensSettings() {
        finishWizard(3);
        // Writes the PIN as the int 4321 through the preferences editor; commit() stores it before
        // the start screen reads it, and typing "4321" digit by digit must match it.
        settings().editor.putInt(settings().pinCodeKey, 4321).commit();
        Activity start = start();
        Activity unlock = openStarted(start);
        enterPin(unlock.getWindow().getDecorView(), "4321");
        assertTrue(unlock.isFinishing());
        // The right PIN is expected to close only the unlock screen, leaving the start screen
        // showing.
        assertFalse(start.isFinishing());

        start.findViewById(R.id.settings_btn).performClick();
        assertEquals(daniskaapps_HomeActivity.class, openStarted(start).getClass());
    }

    @Test
    public void backingOutOfPinOrPatternUnlockClosesTheStartScreen() {
        for (int type = 2; type <= 3; type++) {
            finishWizard(type);
            Activity start = start();
            Activity unlock = openStarted(start);
            // For the pattern and PIN types, back on the unlock screen is expected to finish both
            // screens; type 1 is not part of this loop.
            unlock.onBackPressed();
            assertTrue(unlock.isFinishing());
            assertTrue(start.isFinishing());
        }
    }

    private static Intent lockAfterScreenOff() {
        // Sends a screen-off broadcast to the whole app, runs the main looper so any receiver
        // acts, and returns the next activity started from the application, or null if none was
        // started.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffStartsTheLockOfTheChosenType() {
        // The service is created before any broadcast, and these tests rely on it to act on the
        // screen turning off.
        Robolectric.buildService(LockService.class).create();
        Class<?>[] lockOfType = {null, daniskaapps_FaceUnlockActivity.class,
                PatternRecognizerActivity.class, PINRecognizeActivity.class};
        for (int type = 1; type <= 3; type++) {
            finishWizard(type);
            // The flag is set before each screen-off, and the lock is expected to clear it.
            settings().setOpenedFromApp(true);
            Intent lock = lockAfterScreenOff();
            assertEquals(lockOfType[type].getName(), lock.getComponent().getClassName());
            // Starting an activity from the application context rather than from an activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertFalse(settings().isOpenedFromApp());
        }
    }

    @Test
    public void screenOffStartsNoLockBeforeTheWizardOrWhileTheLockIsOff() {
        Robolectric.buildService(LockService.class).create();
        // Before the wizard no lock starts, and after it none starts while lockEnabled is false.
        assertNull(lockAfterScreenOff());
        finishWizard(3);
        FaceLockApplication.lockEnabled = false;
        assertNull(lockAfterScreenOff());
    }
}
