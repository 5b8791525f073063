/*
 * Robolectric tests of face enrolment and face unlock that drive them with picture files. The
 * showCamera helpers write a picture to a temporary file and point
 * CameraBridgeViewBase.FRAME_PROPERTY at it, and idling the main looper for a set time lets the
 * screens process frames. enrolAstronaut registers the test face first, and the after hook clears
 * the property so a frame file does not carry into the next test.
 */
package com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization;

import static com.dorneria.facelockscreen.faceunlockscreen.Screens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.dorneria.facelockscreen.faceunlockscreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FaceTest {

    /** Puts this picture in front of the camera stand-in. */
    private static String showCamera(String picture) throws Exception {
        // The temp file keeps the resource's extension, e.g. .jpg, and its path is returned so a
        // caller can read the picture back.
        Path file = Files.createTempFile("frame", picture.substring(picture.lastIndexOf('.')));
        Files.copy(FaceTest.class.getResourceAsStream("/faces/" + picture), file, StandardCopyOption.REPLACE_EXISTING);
        System.setProperty(CameraBridgeViewBase.FRAME_PROPERTY, file.toString());
        return file.toString();
    }

    private static void showCamera(Mat picture) throws Exception {
        File file = File.createTempFile("frame", ".png");
        Imgcodecs.imwrite(file.getPath(), picture);
        System.setProperty(CameraBridgeViewBase.FRAME_PROPERTY, file.getPath());
    }

    /** Two faces side by side. */
    private static void showTwoFaces() throws Exception {
        // Reads the astronaut picture back and joins two copies horizontally, giving one frame
        // twice as wide with two faces.
        Mat astronaut = Imgcodecs.imread(showCamera("astronaut_face.jpg"));
        Mat pair = new Mat();
        Core.hconcat(Arrays.asList(astronaut, astronaut), pair);
        showCamera(pair);
    }

    private static void showNoFace() throws Exception {
        // A plain 300x300 block of one colour contains no face; Scalar values are in OpenCV's BGR
        // order.
        showCamera(new Mat(300, 300, CvType.CV_8UC3, new Scalar(90, 120, 150)));
    }

    private static void waitFor(long millis) {
        // Advances the main looper's clock by the given time and runs whatever falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void enrolAstronaut() throws Exception {
        showCamera("astronaut_face.jpg");
        Activity register = Robolectric.buildActivity(daniskaapps_RegisterActivity.class).setup().get();
        // 1500 ms is allowed for ten samples and training, after which the screen must be
        // finishing with RESULT_OK.
        waitFor(1500);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @After
    public void noCamera() {
        System.clearProperty(CameraBridgeViewBase.FRAME_PROPERTY);
    }

    @Test
    public void enrolledFaceUnlocks() throws Exception {
        enrolAstronaut();
        assertTrue(settings().isFaceEnabled());
        assertFalse(FaceModelUtils.getTrainedModelPath().isEmpty());
        // One label is stored per sample, so the list holds SAMPLE_COUNT entries.
        assertEquals(daniskaapps_RegisterActivity.SAMPLE_COUNT, new LabelStore(org.robolectric.RuntimeEnvironment.getApplication()).getArrayList("imagesLabels").size());

        Activity unlock = Robolectric.buildActivity(daniskaapps_FaceUnlockActivity.class).setup().get();
        waitFor(1500);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void unlockScreenTellsWhatItSees() throws Exception {
        enrolAstronaut();
        // With the property cleared, the unlock screen is expected to report that it can't detect
        // faces.
        System.clearProperty(CameraBridgeViewBase.FRAME_PROPERTY);
        ActivityController<daniskaapps_FaceUnlockActivity> screen = Robolectric.buildActivity(daniskaapps_FaceUnlockActivity.class).setup();
        Activity unlock = screen.get();
        TextView detection = unlock.findViewById(R.id.detectiontxt);
        waitFor(300);
        assertEquals("Can't Detect Faces", detection.getText().toString());

        showCamera("other_face.jpg");
        // Each picture gets 1100 ms, enough for the unlock screen's next check to see it and
        // update the text.
        waitFor(1100);
        assertEquals("You're not the right person", detection.getText().toString());

        showNoFace();
        waitFor(1100);
        assertEquals("Face not find, Position face in Center", detection.getText().toString());

        showTwoFaces();
        waitFor(1100);
        assertEquals("Multiple Faces Are not allowed", detection.getText().toString());
        assertFalse(unlock.isFinishing());

        // left without unlocking: the checks stop with the screen
        screen.pause().stop().destroy();
        // The text is blanked after the screen is destroyed; if it stays blank, no later check
        // wrote to it.
        detection.setText("");
        waitFor(1100);
        assertEquals("", detection.getText().toString());
    }

    @Test
    public void enrolmentTellsWhenItSeesNoFaceOrTwo() throws Exception {
        assertTrue(OpenCVLoader.initDebug());
        showTwoFaces();
        Activity register = Robolectric.buildActivity(daniskaapps_RegisterActivity.class).setup().get();
        TextView detection = register.findViewById(R.id.detectiontxt);
        waitFor(300);
        // Two faces and then a faceless frame each only change the text, so no sample is taken and
        // face lock stays off.
        assertEquals("Multiple Faces Are not allowed", detection.getText().toString());
        showNoFace();
        waitFor(300);
        assertEquals("Face not find, Position face in Center", detection.getText().toString());
        assertFalse(register.isFinishing());
        assertFalse(settings().isFaceEnabled());
    }
}
