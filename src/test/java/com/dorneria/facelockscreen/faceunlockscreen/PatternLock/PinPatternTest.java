/*
 * Drives the PIN and pattern enrolment screens as a user would, then checks the full unlock
 * screens and the overlay screens against what was saved in AppPreferences. The enrolment helpers
 * enter a code, press the confirm button and enter a second code. Each test then reads the outcome
 * from the preferences, the latest toast, the info text and whether a screen is finishing. The
 * forgot-password test first saves a question index and an answer, then answers wrongly and
 * rightly on five screens. Each test enrols what it needs before it tries to unlock.
 */
package com.dorneria.facelockscreen.faceunlockscreen.PatternLock;

import static com.dorneria.facelockscreen.faceunlockscreen.Screens.drawPattern;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.enterPin;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.idle;
import static com.dorneria.facelockscreen.faceunlockscreen.Screens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.dorneria.facelockscreen.faceunlockscreen.daniskaapps_PINUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.daniskaapps_PatternUnlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinPatternTest {

    /**
     * Looks up a string resource, so the expectations follow the app's own texts rather than
     * copies of them.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Pressing confirm before any digit is expected to toast a request for four digits. Then come
     * the first code, confirm and the second code; the tests below expect enrolment to succeed
     * only when the two codes match.
     */
    private static void enrolPin(String first, String second) {
        PINLockActivity enrol = Robolectric.buildActivity(PINLockActivity.class).setup().get();
        View root = enrol.getWindow().getDecorView();
        enrol.findViewById(R.id.conform_btn).performClick();
        assertEquals("Please Enter 4 Digit PIN", ShadowToast.getTextOfLatestToast());
        enterPin(root, first);
        enrol.findViewById(R.id.conform_btn).performClick();
        enterPin(root, second);
    }

    /**
     * The same dots are drawn twice with a confirm press between them; the enrolment screen is
     * expected to save the pattern once the second draw matches the first.
     */
    private static void enrolPattern(int... pattern) {
        PatternLockActivity enrol = Robolectric.buildActivity(PatternLockActivity.class).setup().get();
        drawPattern(enrol.patternLockView, pattern);
        enrol.findViewById(R.id.conform_btn).performClick();
        drawPattern(enrol.patternLockView, pattern);
    }

    @Test
    public void pinEnteredTwiceUnlocksBothPinScreens() {
        enrolPin("0123", "0123");
        assertTrue(settings().isPinEnabled());

        Activity unlock = Robolectric.buildActivity(daniskaapps_PINUnlockActivity.class).setup().get();
        enterPin(unlock.getWindow().getDecorView(), "0123");
        // isFinishing() being true means the unlock screen closed itself after the right PIN.
        assertTrue(unlock.isFinishing());

        PINRecognizeActivity overlay = Robolectric.buildActivity(PINRecognizeActivity.class).setup().get();
        enterPin(overlay.rootLayout, "0123");
        assertTrue(overlay.isFinishing());
        // Each message logged under the enrolment tag must not contain "012", so a log holding the
        // PIN, or even its first three digits, fails the test.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EnrollPinActivity")) {
            assertFalse(log.msg, log.msg.contains("012"));
        }
    }

    @Test
    public void pinEnrolmentRefusesADifferentSecondPin() {
        // Two different codes are expected to leave the PIN lock off and toast the mismatch
        // string.
        enrolPin("1111", "2222");
        assertFalse(settings().isPinEnabled());
        assertEquals(text(R.string.pin_lock_enroll_info_mismatch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPinShowsMismatchAndClearsThePad() {
        enrolPin("5678", "5678");
        daniskaapps_PINUnlockActivity unlock = Robolectric.buildActivity(daniskaapps_PINUnlockActivity.class).setup().get();
        View root = unlock.getWindow().getDecorView();
        // These are the enrolled digits in reverse order, so the screen must stay open and toast
        // the mismatch.
        enterPin(root, "8765");
        assertFalse(unlock.isFinishing());
        assertEquals(text(R.string.pin_lock_enroll_info_mismatch), ShadowToast.getTextOfLatestToast());
        // the pad was cleared: the right PIN now counts from its first digit
        enterPin(root, "5678");
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void patternDrawnConfirmedAndDrawnAgainUnlocksBothPatternScreens() {
        // With ids counted as row × 3 + column, this is the top row left to right and then the
        // middle-right dot.
        enrolPattern(0, 1, 2, 5);
        assertTrue(settings().isPatternEnabled());

        daniskaapps_PatternUnlockActivity unlock = Robolectric.buildActivity(daniskaapps_PatternUnlockActivity.class).setup().get();
        // the same draw without its first dot is another pattern
        drawPattern(unlock.patternLockView, 1, 2, 5);
        assertFalse(unlock.isFinishing());
        drawPattern(unlock.patternLockView, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());

        PatternRecognizerActivity overlay = Robolectric.buildActivity(PatternRecognizerActivity.class).setup().get();
        drawPattern(overlay.patternLockView, 0, 1, 2, 5);
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void patternEnrolmentRejectsShortAndMismatchedDraws() {
        // The enrolment screen is built directly here, without the helper, so that rejected draws
        // can be checked one at a time.
        PatternLockActivity enrol = Robolectric.buildActivity(PatternLockActivity.class).setup().get();
        TextView info = enrol.findViewById(R.id.profile_name);
        // Three dots are one short of the four-dot minimum, so the screen toasts and keeps its
        // step-one info text.
        drawPattern(enrol.patternLockView, 0, 1, 2);
        assertEquals("Connect at least 4 dots for batter Security, Try again ", ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.pattern_lock_enroll_step1_info), info.getText().toString());

        // The confirmation differs from the first draw only in its last dot, 5 instead of 7, so it
        // is a mismatch and nothing is saved.
        drawPattern(enrol.patternLockView, 0, 4, 8, 7);
        enrol.findViewById(R.id.conform_btn).performClick();
        drawPattern(enrol.patternLockView, 0, 4, 8, 5);
        assertEquals("Wrong Pattern, Try again", ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.pattern_lock_enroll_info_mismatch), info.getText().toString());
        assertFalse(settings().isPatternEnabled());

        // Drawing the first pattern again after the mismatch completes enrolment without another
        // confirm press, so the screen has kept the first draw through the failed attempt.
        drawPattern(enrol.patternLockView, 0, 4, 8, 7);
        assertTrue(settings().isPatternEnabled());
    }

    @Test
    public void wrongPatternDoesNotUnlock() {
        enrolPattern(6, 3, 0, 1);
        daniskaapps_PatternUnlockActivity unlock = Robolectric.buildActivity(daniskaapps_PatternUnlockActivity.class).setup().get();
        // This differs from the enrolled pattern only in its last dot, 4 instead of 1.
        drawPattern(unlock.patternLockView, 6, 3, 0, 4);
        assertFalse(unlock.isFinishing());
        assertEquals("Wrong Pattern, Try again", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the box, answers wrong, then right; the screen goes only after the right answer. */
    private static void answerForgotPassword(Activity screen, View root) {
        root.findViewById(R.id.forgot_password).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.alert_dialog).getVisibility());
        assertEquals("When is your anniversary ?", ((TextView) root.findViewById(R.id.question_txt)).getText().toString());
        EditText answer = root.findViewById(R.id.edt_answer);
        answer.setText("spring");
        root.findViewById(R.id.Question_set_btn).performClick();
        // After the wrong answer, the check_password view is shown and the screen stays open.
        assertEquals(View.VISIBLE, root.findViewById(R.id.check_password).getVisibility());
        assertFalse(screen.isFinishing());
        // The padded answer " june " is expected to match the saved "june", so surrounding spaces
        // do not count against the user.
        answer.setText(" june ");
        root.findViewById(R.id.Question_set_btn).performClick();
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    @Test
    public void forgotPasswordBoxTakesTheSavedAnswerOnEachUnlockScreen() {
        // Index 4 is the question that answerForgotPassword expects to see: "When is your
        // anniversary ?".
        settings().setQuestionIndex(4);
        settings().setAnswer("june");
        for (Class<? extends Activity> type : java.util.Arrays.asList(daniskaapps_PINUnlockActivity.class,
                daniskaapps_PatternUnlockActivity.class,
                com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Full screens are searched from their decor view, and the two overlays below from
            // their own rootLayout.
            answerForgotPassword(screen, screen.getWindow().getDecorView());
        }
        PINRecognizeActivity pinOverlay = Robolectric.buildActivity(PINRecognizeActivity.class).setup().get();
        answerForgotPassword(pinOverlay, pinOverlay.rootLayout);
        PatternRecognizerActivity patternOverlay = Robolectric.buildActivity(PatternRecognizerActivity.class).setup().get();
        answerForgotPassword(patternOverlay, patternOverlay.rootLayout);
        // Runs any main-looper work the finished screens posted, so that work runs inside this
        // test.
        idle();
    }
}
