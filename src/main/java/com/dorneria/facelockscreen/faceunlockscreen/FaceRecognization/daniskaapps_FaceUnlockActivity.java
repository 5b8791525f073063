/*
 * Shows a lock screen that unlocks when the front camera sees a single face the trained LBPH
 * recognizer accepts, and also offers the pattern screen, the PIN screen or a recovery question.
 * onResume draws the clock in one of eight styles and loads OpenCV; the loader callback then
 * starts the camera and builds the recognizer from the saved model file. The camera thread keeps
 * replacing grayFrame with a downscaled gray copy of each frame. On the main thread, verifyFace
 * reads that frame through a Handler loop, retrying every second until a match calls finishUnlock,
 * which clears pending callbacks, stops the camera and closes the activity.
 */
package com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneria.facelockscreen.faceunlockscreen.AppPreferences;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.dorneria.facelockscreen.faceunlockscreen.daniskaapps_PINUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.daniskaapps_PatternUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service.TimeTickReceiver;
import com.facebook.stetho.Stetho;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.face.FaceRecognizer;
import org.opencv.face.LBPHFaceRecognizer;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class daniskaapps_FaceUnlockActivity extends AppCompatActivity
        implements CameraBridgeViewBase.CvCameraViewListener2 {
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points to this instance.
     */
    public static daniskaapps_FaceUnlockActivity instance;
    public static String TAG = daniskaapps_RegisterActivity.class.getSimpleName();

    /**
     * Opened as "androidlock_prefs"; this class only reads the "is_12" flag from it, which it
     * passes to the clock receiver.
     */
    protected SharedPreferences prefs;
    Animation pushAnimation;
    AppPreferences appPreferences;
    ImageView nextToPatternIcon;
    ImageView nextToPinIcon;
    TextView detectionText;
    TextView forgotPasswordText;
    TextView timeText1;
    TextView dateText1;
    TextView timeText2;
    TextView dateText2;
    TextView timeText3;
    TextView dateText3;
    TextView hourText4;
    TextView minuteText4;
    TextView dateText4;
    TextView timeText5;
    TextView dateText5;
    TextView hourText6;
    TextView minuteText6;
    TextView dateText6;
    TextView timeText7;
    TextView dateText7;
    TextView hourText8;
    TextView minuteText8;
    TextView dateText8;
    RelativeLayout alertDialog;
    LinearLayout timeSlotLayout1;
    LinearLayout timeSlotLayout2;
    LinearLayout timeSlotLayout3;
    LinearLayout timeSlotLayout4;
    LinearLayout timeSlotLayout5;
    LinearLayout timeSlotLayout6;
    LinearLayout timeSlotLayout7;
    LinearLayout timeSlotLayout8;
    TextView profileNameView;


    public CameraBridgeViewBase cameraView;
    /**
     * Loaded in onCameraViewStarted, so face detection can only work once the camera has started.
     */
    private CascadeClassifier faceCascade;
    public FaceRecognizer faceRecognizer;
    /**
     * Output buffer that detectMultiScale overwrites on each verifyFace pass; created when OpenCV
     * reports success.
     */
    public MatOfRect faces;
    public ArrayList<String> labels;
    public LabelStore labelStore;
    /**
     * Every pending verifyFace retry goes through this handler, so clearing its callbacks in
     * finishUnlock or onDestroy ends the retry loop.
     */
    Handler handler = new Handler();
    /** The latest prepared frame; each frame is a new Mat, left unchanged once it is set here. */
    private volatile Mat grayFrame;
    /**
     * Holds the last rotated RGBA frame, which is returned to the view for display.
     */
    private Mat colorFrame;

    private TextView clockTimeView;
    private TextView clockDateView;
    private TimeTickReceiver clockReceiver;


    /**
     * Runs on every onResume, so the recognizer is recreated and the model file is re-read each
     * time the screen comes back.
     */
    private BaseLoaderCallback loaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case BaseLoaderCallback.SUCCESS:
                    faces = new MatOfRect();

                    // Start the camera view
                    cameraView.enableView();

                    faceRecognizer = LBPHFaceRecognizer.create();

                    labels = labelStore.getArrayList("imagesLabels");


                    String fileName = FaceModelUtils.getTrainedModelPath();

                    // An empty path means there is no trained model; the recognizer is then left
                    // untrained.
                    if (!fileName.isEmpty()) {
                        faceRecognizer.read(fileName);
                        Log.i(TAG, "Trained data loaded successfully");
                    }

                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    /**
     * One-element arrays serve as out-parameters that faceRecognizer.predict fills with the label
     * and confidence.
     */
    private int predictedLabel[] = new int[1];
    private double predictedConfidence[] = new double[1];

    /**
     * The saved question index picks the prompt, so it must be between 0 and 8 or the lookup in
     * onCreate throws.
     */
    String[] questions = {"What is your pet name ?", "What is your favorite subject ?", "who is your best friend ?",
            "What is your birth month ?", "When is your anniversary ?",
            "What is your car\u2019s license plate number ?", "In what city or town was your first job ?",
            "Who was your childhood hero ? ", "What is your favourite color ?"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_unlock);
        instance = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Stetho is started only when the app is built as debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Stetho.initializeWithDefaults(this);
        }

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        prefs = getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE);

        appPreferences = new AppPreferences(daniskaapps_FaceUnlockActivity.this);

        cameraView = (CameraBridgeViewBase) findViewById(R.id.java_camera_view2);
        // The front camera is used because the user faces the screen to unlock.
        cameraView.setCameraIndex(CameraBridgeViewBase.CAMERA_ID_FRONT);

        cameraView.setVisibility(SurfaceView.VISIBLE);
        cameraView.setCvCameraViewListener(this);

        labelStore = new LabelStore(this);

        detectionText = (TextView) findViewById(R.id.detectiontxt);
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password);

        timeText1 = (TextView) findViewById(R.id.time_txt1);
        dateText1 = (TextView) findViewById(R.id.date_txt1);

        timeText2 = (TextView) findViewById(R.id.time_txt2);
        dateText2 = (TextView) findViewById(R.id.date_txt2);

        timeText3 = (TextView) findViewById(R.id.time_txt3);
        dateText3 = (TextView) findViewById(R.id.date_txt3);

        hourText4 = (TextView) findViewById(R.id.time_txt4_hr);
        minuteText4 = (TextView) findViewById(R.id.time_txt4_min);
        dateText4 = (TextView) findViewById(R.id.date_txt4);

        timeText5 = (TextView) findViewById(R.id.time_txt5);
        dateText5 = (TextView) findViewById(R.id.date_txt5);

        hourText6 = (TextView) findViewById(R.id.time_txt6_hr);
        minuteText6 = (TextView) findViewById(R.id.time_txt6_min);
        dateText6 = (TextView) findViewById(R.id.date_txt6);

        timeText7 = (TextView) findViewById(R.id.time_txt7);
        dateText7 = (TextView) findViewById(R.id.date_txt7);

        hourText8 = (TextView) findViewById(R.id.time_txt8_hr);
        minuteText8 = (TextView) findViewById(R.id.time_txt8_min);
        dateText8 = (TextView) findViewById(R.id.date_txt8);


        nextToPatternIcon = (ImageView) findViewById(R.id.next_to_pattern);
        nextToPinIcon = (ImageView) findViewById(R.id.next_to_pin);
        profileNameView = (TextView) findViewById(R.id.profile_name);

        timeSlotLayout1 = (LinearLayout) findViewById(R.id.time_1);
        timeSlotLayout2 = (LinearLayout) findViewById(R.id.time_2);
        timeSlotLayout3 = (LinearLayout) findViewById(R.id.time_3);
        timeSlotLayout4 = (LinearLayout) findViewById(R.id.time_4);
        timeSlotLayout5 = (LinearLayout) findViewById(R.id.time_5);
        timeSlotLayout6 = (LinearLayout) findViewById(R.id.time_6);
        timeSlotLayout7 = (LinearLayout) findViewById(R.id.time_7);
        timeSlotLayout8 = (LinearLayout) findViewById(R.id.time_8);


        nextToPatternIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);

                Intent patternNext = new Intent(daniskaapps_FaceUnlockActivity.this, daniskaapps_PatternUnlockActivity.class);

                // CLEAR_TOP with SINGLE_TOP reuses an existing pattern screen in the task instead
                // of stacking a new one; this screen then closes through finishUnlock.
                patternNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(patternNext);
                overridePendingTransition(0, 0);
                finishUnlock();


            }
        });


        nextToPinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);

                // Same hand-off as the pattern icon, but to the PIN screen.
                Intent pinNext = new Intent(daniskaapps_FaceUnlockActivity.this, daniskaapps_PINUnlockActivity.class);

                pinNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(pinNext);
                overridePendingTransition(0, 0);
                finishUnlock();


            }
        });


        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // alertDialog is assigned a few lines below; the listener reads the field only at
                // click time, when it is already set.
                alertDialog.setVisibility(View.VISIBLE);
            }
        });

        alertDialog = (RelativeLayout) findViewById(R.id.alert_dialog);


        //for the recovery question alert box

        RelativeLayout btn_ok = (RelativeLayout) findViewById(R.id.Question_set_btn);
        RelativeLayout btn_cancel = (RelativeLayout) findViewById(R.id.Cancel_btn);
        TextView text_question = (TextView) findViewById(R.id.question_txt);
        TextView text_check_password = (TextView) findViewById(R.id.check_password);
        EditText answerEdit = (EditText) findViewById(R.id.edt_answer);

        // The question index and the stored answer are read once here, so changes saved while the
        // screen is open are not seen.
        int questionIndex = appPreferences.getQuestionIndex();
        final String savedAnswer = appPreferences.getAnswer();


        text_question.setText(questions[questionIndex]);

        //on Ok button click for Confirm the recovery Question
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer=answerEdit.getText().toString().trim();

                // The typed answer is trimmed and compared exactly, so a difference in letter case
                // is a mismatch.
                if(savedAnswer.equals(answer))
                {
                    text_check_password.setVisibility(View.GONE);
                    // Only this recovery path records a login success before closing; face,
                    // pattern and PIN hand-offs do not set it here.
                    appPreferences.setLoginSuccess(true);
                    finishUnlock();

                }
                else
                {
                    text_check_password.setVisibility(View.VISIBLE);

                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel hides the error text too, so the dialog reopens clean.
                text_check_password.setVisibility(View.GONE);
                alertDialog.setVisibility(View.GONE);

            }
        });


        // These are the same views as timeText1 and dateText1; the tick receiver rewrites them,
        // and onResume also parses their text.
        clockTimeView = (TextView) findViewById(R.id.time_txt1);
        clockDateView = (TextView) findViewById(R.id.date_txt1);


        // The first check runs 100 ms after creation; later retries inside verifyFace wait 1000
        // ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifyFace();

            }
        }, 100);

    }



    @Override
    public void onPause() {
        super.onPause();

        //unregister time receiver
        if (clockReceiver != null) {
            // The receiver is registered again on each onResume, so it must be unregistered here
            // to keep the pairs balanced.
            unregisterReceiver(clockReceiver);
        }

        if (cameraView != null) {
            // Stops camera frames while the screen is not in front; onResume enables the view
            // again through the loader callback.
            cameraView.disableView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued verifyFace retries so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (cameraView != null) {
            cameraView.disableView();
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (clockTimeView != null && clockDateView != null) {
            //register to time tick receiver
            clockReceiver = new TimeTickReceiver(
                    clockTimeView,
                    clockDateView,
                    prefs.getBoolean("is_12", false)
            );
            // ACTION_TIME_TICK fires once a minute, and the receiver keeps the clock views current
            // while the screen is resumed.
            registerReceiver(clockReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

            String clockTime = clockTimeView.getText().toString();
            String clockDate = clockDateView.getText().toString();
            String time12Hour = "";
            try {
                // Converts the 24-hour text to 12-hour form, e.g. "14:05" becomes "2:05 PM"; if
                // parsing fails, time12Hour stays empty and style 1 shows no time.
                SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
                SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
                Date date = parseFormat.parse(clockTime);
                time12Hour = displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Expects a colon in the time and a comma in the date, otherwise the index 1 lookups
            // throw; "14:05" gives hour "14" and min "05", and the date splits into the text
            // before the first comma and the text right after it.
            String timeParts[] = clockTime.split(":");
            String hour = timeParts[0];
            String min = timeParts[1];
            String dateParts[] = clockDate.split(",");
            String weekday = dateParts[0];
            String dayAndMonth = dateParts[1];


            // Only the layout for styles 1 to 8 is made visible; any other value leaves every slot
            // as the layout defines it.
            int style = appPreferences.getClockStyle();

            if (style == 1) {
                timeSlotLayout1.setVisibility(View.VISIBLE);
                timeText1.setText(time12Hour);
                dateText1.setText(clockDate);
            } else if (style == 2) {
                timeSlotLayout2.setVisibility(View.VISIBLE);
                timeText2.setText(clockTime);
                dateText2.setText(weekday + "," + "\n" + dayAndMonth);
            } else if (style == 3) {
                timeSlotLayout3.setVisibility(View.VISIBLE);
                timeText3.setText(clockTime);
                dateText3.setText(weekday + "," + "\n" + dayAndMonth);
            } else if (style == 4) {
                timeSlotLayout4.setVisibility(View.VISIBLE);
                hourText4.setText(hour);
                minuteText4.setText(min);
                dateText4.setText(clockDate);
            } else if (style == 5) {
                timeSlotLayout5.setVisibility(View.VISIBLE);
                timeText5.setText(clockTime);
                dateText5.setText(clockDate);
            } else if (style == 6) {
                timeSlotLayout6.setVisibility(View.VISIBLE);
                hourText6.setText(hour);
                minuteText6.setText(min);
                dateText6.setText(weekday + "," + "\n" + dayAndMonth);
            } else if (style == 7) {
                timeSlotLayout7.setVisibility(View.VISIBLE);
                timeText7.setText(clockTime);
                dateText7.setText(clockDate);
            } else if (style == 8) {
                timeSlotLayout8.setVisibility(View.VISIBLE);
                hourText8.setText(hour);
                minuteText8.setText(min);
                dateText8.setText(clockDate);
            }
        }


        // initDebug loads the bundled native libraries; only if that fails does it fall back to
        // async loading. On success the callback runs at once, so the camera is enabled during
        // onResume.
        if (!OpenCVLoader.initDebug()) {
            Log.i(TAG, "Unable To Load System Library");
            OpenCVLoader.initAsync("4.0.0", this, loaderCallback);
        } else {
            Log.i(TAG, "System Library Loaded Successfully");
            loaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        // grayFrame starts as an empty Mat, which verifyFace treats as no frame yet.
        colorFrame = new Mat();
        grayFrame = new Mat();
        faceCascade = FaceModelUtils.loadCascadeClassifier(this, "lbpcascade_frontalface_improved.xml");
    }

    @Override
    public void onCameraViewStopped() {
        // Frees the native buffers when the camera stops; onCameraViewStarted allocates fresh
        // ones.
        colorFrame.release();
        grayFrame.release();
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        Mat rgba = inputFrame.rgba();
        Mat gray = inputFrame.gray();

        // Turn the frames to match the screen orientation
        int rotation = cameraView.getScreenOrientation();
        if (!CameraBridgeViewBase.isFrameUpright()) {
            switch (rotation) {
                case (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE):
                case (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE):
                    Core.flip(gray, gray, 1);
                    break;
                case (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT):
                case (ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT):
                    Core.flip(gray, gray, 0);
                    break;
            }
            switch (rotation) {
                case (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE):
                    Core.flip(rgba, rgba, 1);
                    break;
                case (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT):
                    // Transposing then flipping both axes (-1) turns the frame a quarter turn for
                    // portrait display.
                    Core.transpose(rgba, rgba);
                    Core.flip(rgba, rgba, -1);
                    break;
                case (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE):
                    Core.flip(rgba, rgba, 0);
                    break;
                case (ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT):
                    Core.transpose(rgba, rgba);
                break;
            }
        } else {
            Core.flip(gray, gray, 1);
        }

        // A new Mat for each frame means the main thread never reads a buffer the camera thread is
        // still writing, which the volatile grayFrame handoff relies on.
        Mat resized = new Mat();
        colorFrame = rgba;
        int width = gray.cols();
        int height = gray.rows();
        float aspectRatio = width / (float) height;
        // Scales to 200 px wide and keeps the aspect ratio, e.g. a 640x480 frame gives ratio 1.333
        // and a 200x150 image; detection and recognition both run on this smaller image.
        Imgproc.resize(gray, resized, new Size(200, 200 / aspectRatio));
        grayFrame = resized;
        return colorFrame;
    }


    /**
     * Runs on the main thread; each branch either unlocks or posts itself again after one second,
     * so checking goes on until a face matches or the handler is cleared.
     */
    public final void verifyFace() {
        // True before the first camera frame arrives, because onCameraViewStarted sets an empty
        // Mat.
        if (grayFrame.total() == 0) {
            detectionText.setText("Can't Detect Faces");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyFace();
                }
            }, 1000);

        } else {

            // Fills faces with one rectangle per face found in the downscaled gray frame.
            faceCascade.detectMultiScale(grayFrame, this.faces);

            if (faces.empty()) {
                detectionText.setText("Face not find, Position face in Center");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyFace();
                    }
                }, 1000);
            }
            else if (faces.toArray().length>1)
            {
                detectionText.setText("Multiple Faces Are not allowed");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyFace();
                    }
                }, 1000);
            }
            else {
                if (grayFrame.total() == 0) {
                    Log.i(TAG, "Empty gray image");
                } else {
                    Rect[] facesArray = faces.toArray();
                    Rect roi = null;
                    // With a single rectangle, the loop leaves roi set to that face.
                    for (Rect rect : facesArray) {
                        roi = new Rect(rect.x, rect.y, rect.width, rect.height);
                    }
                    // The sub-Mat shares pixels with grayFrame and covers only the face area, in
                    // the coordinates of the 200 px wide image.
                    Mat image_roi = new Mat(grayFrame, roi);

                    this.faceRecognizer.predict(image_roi, this.predictedLabel, this.predictedConfidence);
                    int label = this.predictedLabel[0];
                    double confidence = this.predictedConfidence[0];
                    // Lower LBPH confidence means a closer match; the value is truncated before
                    // the test, so 124.9 becomes 124 and unlocks while 125.3 becomes 125 and is
                    // rejected. Any label other than -1 is accepted.
                    if (label != -1 && ((int) confidence) < 125) {
                        finishUnlock();

                    } else {

                        detectionText.setText("You're not the right person");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                verifyFace();
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Shared exit for face match, recovery answer and pattern or PIN hand-off: it cancels queued
     * retries and stops the camera before finishing, so nothing keeps running after the screen
     * closes.
     */
    public final void finishUnlock() {


        handler.removeCallbacksAndMessages(null);
        if (cameraView != null) {
            cameraView.disableView();
        }

        finish();
    }


}
