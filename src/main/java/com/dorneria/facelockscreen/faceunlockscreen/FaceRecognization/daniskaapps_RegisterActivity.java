/*
 * Enrols the owner's face for face unlock. onResume loads OpenCV and starts the front camera,
 * onCameraViewStarted loads the LBP face cascade, and each frame in onCameraFrame is then turned,
 * scaled to 200 pixels wide and searched for faces. A frame with exactly one face adds that face's
 * grayscale crop to samples, while zero or several faces only change the status text. At the tenth
 * sample saveTrainedModel trains an LBPH recognizer on all samples, writes the model and its
 * labels, turns face lock on and finishes with RESULT_OK.
 */
package com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneria.facelockscreen.faceunlockscreen.AppPreferences;
import com.dorneria.facelockscreen.faceunlockscreen.R;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.face.LBPHFaceRecognizer;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.util.ArrayList;

/**
 * Face enrolment: takes samples of the one face in front of the camera, from frames prepared as
 * the unlock screen prepares them, trains the face recognizer on them, saves it and turns face
 * lock on.
 */
public class daniskaapps_RegisterActivity extends AppCompatActivity
        implements CameraBridgeViewBase.CvCameraViewListener2 {
    /**
     * Also the log tag that FaceModelUtils uses when copying a cascade fails.
     */
    public static String TAG = daniskaapps_RegisterActivity.class.getSimpleName();

    /** Samples taken before the recognizer is trained. */
    static final int SAMPLE_COUNT = 10;
    /** Every sample is of the one owner, so all carry this label. */
    static final int OWNER_LABEL = 0;

    CameraBridgeViewBase cameraView;
    TextView detectionText;
    private CascadeClassifier faceCascade;
    private MatOfRect faces;
    /**
     * Face crops gathered across frames. Its size drives the progress text and the training
     * trigger, and nothing clears it, so one instance trains at most once.
     */
    private final ArrayList<Mat> samples = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_register);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        detectionText = findViewById(R.id.detectiontxt);
        cameraView = findViewById(R.id.java_camera_view2);
        cameraView.setCameraIndex(CameraBridgeViewBase.CAMERA_ID_FRONT);
        cameraView.setCvCameraViewListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If OpenCV's native library cannot be loaded, the camera view is never enabled, so no
        // frames arrive and nothing is enrolled.
        if (OpenCVLoader.initDebug()) {
            cameraView.enableView();
        } else {
            Log.i(TAG, "Unable To Load System Library");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.disableView();
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        faces = new MatOfRect();
        // The cascade is copied from assets again on every camera start, so faceCascade and faces
        // are set before frames are handled.
        faceCascade = FaceModelUtils.loadCascadeClassifier(this, "lbpcascade_frontalface_improved.xml");
    }

    @Override
    public void onCameraViewStopped() {
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        Mat gray = inputFrame.gray();

        // Turned as daniskaapps_FaceUnlockActivity turns its frames, so both see the face alike
        if (!CameraBridgeViewBase.isFrameUpright()) {
            int rotation = cameraView.getScreenOrientation();
            boolean landscape = rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            // Flip code 1 mirrors left to right and 0 flips top to bottom: an upright frame is
            // mirrored, as is a non-upright landscape frame, while a non-upright portrait frame is
            // flipped vertically.
            Core.flip(gray, gray, landscape ? 1 : 0);
        } else {
            Core.flip(gray, gray, 1);
        }
        // Keeps the aspect ratio at 200 pixels wide, e.g. 640x480 gives 200 / (640 / 480.0) = 150
        // pixels high.
        Imgproc.resize(gray, gray, new Size(200, 200 / (gray.cols() / (float) gray.rows())));

        faceCascade.detectMultiScale(gray, faces);
        Rect[] found = faces.toArray();
        if (found.length == 0) {
            detectionText.setText("Face not find, Position face in Center");
        } else if (found.length > 1) {
            detectionText.setText("Multiple Faces Are not allowed");
        } else if (samples.size() < SAMPLE_COUNT) {
            samples.add(new Mat(gray, found[0]));
            detectionText.setText("Face sample " + samples.size() + " of " + SAMPLE_COUNT);
            // Training runs on the frame that brings the count to SAMPLE_COUNT, and later frames
            // skip this branch.
            if (samples.size() == SAMPLE_COUNT) {
                saveTrainedModel();
            }
        }
        return inputFrame.rgba();
    }

    private void saveTrainedModel() {
        // Every sample gets OWNER_LABEL; labelNames holds the same labels as strings, e.g. ten
        // entries of "0".
        int[] labels = new int[samples.size()];
        ArrayList<String> labelNames = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            labels[i] = OWNER_LABEL;
            labelNames.add(String.valueOf(OWNER_LABEL));
        }
        LBPHFaceRecognizer recognizer = LBPHFaceRecognizer.create();
        recognizer.train(samples, new MatOfInt(labels));
        File model = FaceModelUtils.getTrainedModelFile();
        model.getParentFile().mkdirs();
        recognizer.write(model.getAbsolutePath());
        new LabelStore(this).saveArrayList("imagesLabels", labelNames);

        // Face lock is turned on only after the model and labels are written; RESULT_OK lets a
        // caller such as the wizard mark the face step done.
        new AppPreferences(this).setFaceEnabled(true);
        setResult(RESULT_OK);
        finish();
    }
}
