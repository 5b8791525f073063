/*
 * Robolectric tests of the home settings screen. Each test clicks its buttons, finds the dialog
 * just shown through ShadowDialog, and checks the stored lock type, the intent that was started
 * and whether the dialogs close. The after hook sets the static FaceLockApplication.lockEnabled
 * back to true, because the change-password test turns it off and it would otherwise carry into
 * later tests.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import static com.dorneria.facelockscreen.faceunlockscreen.Screens.openStarted;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.widget.TextView;

import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_RegisterActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PINLockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PatternLockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit makes a new test instance for each test, so every test starts from a freshly set-up
     * home screen.
     */
    private final Activity home = Robolectric.buildActivity(daniskaapps_HomeActivity.class).setup().get();

    @After
    public void lockBackOn() {
        FaceLockApplication.lockEnabled = true;
    }

    @Test
    public void lockTypeDialogStoresAndShowsTheChoice() {
        TextView type = home.findViewById(R.id.type_txt);
        assertEquals("Security type : Face Lock", type.getText().toString());
        // Parallel arrays: button i should show labels[i] and store stored[i], e.g. Pattern_lock
        // stores 2. A choice closes the dialog, so the loop reopens it each time.
        int[] choices = {R.id.Pattern_lock, R.id.Pin_lock, R.id.face_unlock};
        String[] labels = {"Pattern Lock", "PIN Lock", "Face Lock"};
        int[] stored = {2, 3, 1};
        for (int i = 0; i < choices.length; i++) {
            home.findViewById(R.id.Change_type).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(choices[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("Security type : " + labels[i], type.getText().toString());
            assertEquals(stored[i], settings().getLockType());
        }
    }

    @Test
    public void removeDefaultLockSendsASecureDeviceToItsSettings() {
        // With the device marked secure, the dialog offers the on button, which opens the system's
        // new-password setting.
        shadowOf((KeyguardManager) home.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        home.findViewById(R.id.remove_default).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.on_btn).performClick();
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void removeDefaultLockTellsADeviceWithoutOneSo() {
        home.findViewById(R.id.remove_default).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without a secure lock the dialog has no on button, and cancelling starts no activity.
        assertNull(dialog.findViewById(R.id.on_btn));
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void changePasswordOpensEachEnrolmentScreenWithTheLockOff() {
        home.findViewById(R.id.Change_password).performClick();
        Activity change = openStarted(home);
        int[] choices = {R.id.face_password, R.id.Pattern_password, R.id.Pin_password};
        Class<?>[] screens = {daniskaapps_RegisterActivity.class, PatternLockActivity.class, PINLockActivity.class};
        for (int i = 0; i < choices.length; i++) {
            // Reset before each click so each choice is seen turning the lock off by itself.
            FaceLockApplication.lockEnabled = true;
            change.findViewById(choices[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
            assertFalse(FaceLockApplication.lockEnabled);
        }
    }

    @Test
    public void leavingChangePasswordAtOnceClosesItsAdDialog() {
        ActivityController<daniskaapps_ChangePasswordActivity> change = Robolectric.buildActivity(daniskaapps_ChangePasswordActivity.class).setup();
        // The loading dialog is already showing right after setup; destroying the screen must
        // dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        change.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
