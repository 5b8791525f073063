/*
 * Shows a four-digit PIN lock screen as a full-screen overlay view added through WindowManager,
 * drawn over the activity's own copy of the same layout. onCreate loads the background image,
 * formats the stored PIN, wires the PIN pad listener, adds buttons that switch to pattern or face
 * unlock, and sets up a forgot-password panel that checks a saved security answer. A correct PIN
 * or answer sets the login-success flag and ends either this activity or its whole task affinity,
 * depending on whether the screen was opened from the app. onResume registers a minute-tick
 * receiver and a call broadcast receiver, and fills the clock layout picked by the clock style;
 * onDestroy removes the overlay and the call receiver.
 */
package com.dorneria.facelockscreen.faceunlockscreen.PatternLock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.dorneria.facelockscreen.faceunlockscreen.AppPreferences;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service.TimeTickReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PINRecognizeActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed never clears a newer one.
     */
    public static Activity currentActivity;
    public TextView titleText;
    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;
    /**
     * Expected PIN as a zero-padded string, compared as text with each completed entry.
     */
    public String pin;
    /**
     * While true, each completed entry is checked against pin; when false, a completed entry only
     * resets the pad and shows the step-two text.
     */
    public boolean verifyMode = true;
    /**
     * Holds the overlay window; rootLayout is added to it in onCreate and removed from it in
     * onDestroy.
     */
    protected WindowManager windowManager;
    protected RelativeLayout rootLayout;
    /**
     * The same layout is used by setContentView and inflated again into rootLayout; every view is
     * looked up through rootLayout, so only the overlay copy is wired to listeners.
     */
    protected int layoutRes;
    protected SharedPreferences prefs;
    TextView forgotPasswordText;
    ImageView backToPatternButton, backToFaceButton;
    Animation pushAnimation;
    RelativeLayout pinSetLayout;
    RelativeLayout alertDialog;
    RelativeLayout mainBackground;
    ImageView backgroundImage;
    /**
     * One layout per clock style 1 to 8; onResume makes only the layout matching the current style
     * visible.
     */
    LinearLayout timeLayout1,timeLayout2,timeLayout3,timeLayout4,timeLayout5,timeLayout6,timeLayout7,timeLayout8;
    /**
     * Styles 4, 6 and 8 show hour and minute in separate views; the other styles use a single time
     * view.
     */
    TextView time1Text,time2Text,time3Text,time4HourText,time4MinuteText,time5Text,time6HourText,time6MinuteText,time7Text,time8HourText,time8MinuteText;
    TextView date1Text,
            date2Text,
    date3Text,
    date4Text,
    date5Text,
    date6Text,
    date7Text,
    date8Text;

    private Thread.UncaughtExceptionHandler crashHandler;

    /**
     * Registered on every onResume for the "com.w_lock.call" action and unregistered in onDestroy.
     */
    private final BroadcastReceiver callReceiver = new CallFinishReceiver();

    //time receiver
    private TextView timeText, dateText;
    private TimeTickReceiver timeTickReceiver;

    /**
     * Source of the PIN, background choice, security question and answer, clock style and the
     * success and opened-from-app flags.
     */
    AppPreferences lockSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daniskaapps_activity_pin_recognizer);

        currentActivity = PINRecognizeActivity.this;

        layoutRes = R.layout.daniskaapps_activity_pin_recognizer;
        // Only the "is_12" flag is read from these preferences, in onResume.
        prefs = getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE);

        // Add the lock screen overlay view
        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        // Full-screen overlay: TYPE_APPLICATION_OVERLAY on Android O and later, where apps may no
        // longer use the older system window types, and TYPE_SYSTEM_ERROR below that. The flags
        // keep the screen on, show the window over the keyguard and turn the screen on; addView
        // needs the draw-over-other-apps permission.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        rootLayout = new RelativeLayout(getBaseContext());
        Log.d("WrapLayout", String.valueOf(rootLayout));
        // Inflation attaches the layout's views as children of rootLayout, which is then added to
        // the window manager as the overlay.
        View.inflate(this, layoutRes, rootLayout);
        windowManager.addView(rootLayout, lp);

        // Installed as the default for every thread, so any uncaught exception ends the process,
        // and the overlay window goes away with it.
        crashHandler = new ProcessKillExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);


        pushAnimation    = AnimationUtils.loadAnimation(this, R.anim.view_push);

        lockSettings = new AppPreferences(this);

        forgotPasswordText = rootLayout.findViewById(R.id.forgot_password);
        backToPatternButton = rootLayout.findViewById(R.id.back_to_pattern);
        backToFaceButton = rootLayout.findViewById(R.id.back_to_face);

        mainBackground = rootLayout.findViewById(R.id.PinMain_bg);
        backgroundImage = rootLayout.findViewById(R.id.background_img);
        timeLayout1 = rootLayout.findViewById(R.id.time_1);
        timeLayout2 = rootLayout.findViewById(R.id.time_2);
        timeLayout3 = rootLayout.findViewById(R.id.time_3);
        timeLayout4 = rootLayout.findViewById(R.id.time_4);
        timeLayout5 = rootLayout.findViewById(R.id.time_5);
        timeLayout6 = rootLayout.findViewById(R.id.time_6);
        timeLayout7 = rootLayout.findViewById(R.id.time_7);
        timeLayout8 = rootLayout.findViewById(R.id.time_8);

        time1Text = rootLayout.findViewById(R.id.time_txt1);
        date1Text = rootLayout.findViewById(R.id.date_txt1);
        time2Text = rootLayout.findViewById(R.id.time_txt2);
        date2Text = rootLayout.findViewById(R.id.date_txt2);
        time3Text = rootLayout.findViewById(R.id.time_txt3);
        date3Text = rootLayout.findViewById(R.id.date_txt3);
        time4HourText = rootLayout.findViewById(R.id.time_txt4_hr);
        time4MinuteText = rootLayout.findViewById(R.id.time_txt4_min);
        date4Text = rootLayout.findViewById(R.id.date_txt4);
        time5Text = rootLayout.findViewById(R.id.time_txt5);
        date5Text = rootLayout.findViewById(R.id.date_txt5);
        time6HourText = rootLayout.findViewById(R.id.time_txt6_hr);
        time6MinuteText = rootLayout.findViewById(R.id.time_txt6_min);
        date6Text = rootLayout.findViewById(R.id.date_txt6);
        time7Text = rootLayout.findViewById(R.id.time_txt7);
        date7Text = rootLayout.findViewById(R.id.date_txt7);
        time8HourText = rootLayout.findViewById(R.id.time_txt8_hr);
        time8MinuteText = rootLayout.findViewById(R.id.time_txt8_min);
        date8Text = rootLayout.findViewById(R.id.date_txt8);
        //Picture setting
       if(lockSettings.isGalImage()){
           backgroundImage.setImageDrawable(new BitmapDrawable(getResources(), decodeBase64Image(lockSettings.getPickedImage())));
       }else{
           // Try-with-resources closes the asset stream after the drawable has been built from it.
           try (InputStream in = getAssets().open(lockSettings.getWallpaperAsset())) {
               backgroundImage.setImageDrawable(Drawable.createFromStream(in, null));
           } catch (IOException e) {
               e.printStackTrace();
               backgroundImage.setImageResource(R.drawable.bg_img);
           }
       }
        // The stored int is padded to four digits, e.g. 42 becomes "0042", so it matches the four
        // characters the pad reports.
        pin = String.format("%04d", lockSettings.getPinCode());
        titleText = (TextView) rootLayout.findViewById(R.id.title_task);
        pinSetLayout = (RelativeLayout) rootLayout.findViewById(R.id.pinset_layout);
        indicatorDots = (IndicatorDots) rootLayout.findViewById(R.id.indicator_dots);
        // Starts with no filled dots until onPinChange reports a length.
        indicatorDots.setPinLength(0);

        pinLockView = (PinLockView) rootLayout.findViewById(R.id.pin_lock_view);
        // pinListener is a field initializer, so it already exists by the time onCreate runs.
        pinLockView.setPinLockListener(pinListener);



        // The flags bring an existing pattern screen to the front instead of stacking a new one;
        // the transition is suppressed and this activity finishes, which removes its overlay in
        // onDestroy.
        backToPatternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                Intent intent = new Intent(PINRecognizeActivity.this, PatternRecognizerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // Same switch as the pattern button, but to face unlock.
        backToFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                Intent intent = new Intent(PINRecognizeActivity.this, daniskaapps_FaceUnlockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // alertDialog is read only when the text is clicked, and it is assigned just below, before
        // any click can be handled.
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.setVisibility(View.VISIBLE);
            }
        });
        alertDialog        = rootLayout.findViewById(R.id.alert_dialog);

        RelativeLayout questionSetButton = rootLayout.findViewById(R.id.Question_set_btn);
        RelativeLayout cancelButton = rootLayout.findViewById(R.id.Cancel_btn);
        TextView questionText = rootLayout.findViewById(R.id.question_txt);
        TextView checkPasswordText = rootLayout.findViewById(R.id.check_password);
        EditText answerEdit = rootLayout.findViewById(R.id.edt_answer);

        // The index selects from securityQuestions, so it must be in the range 0 to 8.
        int questionIndex = lockSettings.getQuestionIndex();
        String savedAnswer = lockSettings.getAnswer();

        questionText.setText(securityQuestions[questionIndex]);
        questionSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the typed text is trimmed, and the comparison is case-sensitive: a saved
                // "Rex" matches " Rex " but not "rex".
                if(savedAnswer.equals(answerEdit.getText().toString().trim()))
                {
                    checkPasswordText.setVisibility(View.GONE);
                    // Same success path as a correct PIN: set the flag, then finish only this
                    // screen when opened from the app, or the whole affinity otherwise.
                    lockSettings.setLoginSuccess(true);
                    if (lockSettings.isOpenedFromApp()) {
                        finish();
                    } else {
                        finishAffinity();
                    }
                }else
                {
                    checkPasswordText.setVisibility(View.VISIBLE);
                }
            }
        });
        // Hides the panel and its error text without changing any setting.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPasswordText.setVisibility(View.GONE);
                alertDialog.setVisibility(View.GONE);
            }
        });

        // These are the style-1 views; they are what TimeTickReceiver updates and what onResume
        // reads the current time and date text from.
        timeText = rootLayout.findViewById(R.id.time_txt1);
        dateText = rootLayout.findViewById(R.id.date_txt1);
    }

    /**
     * Decodes with Base64.DEFAULT and returns null on any exception; decodeByteArray also returns
     * null when the bytes are not a decodable image.
     */
    private static Bitmap decodeBase64Image(String s) {
        try {

            byte[] decodedByte = Base64.decode(s, Base64.DEFAULT);

            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    // Kills the process on any uncaught exception
    final class ProcessKillExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        /**
         * The previous default handler is not called, so no crash dialog is shown before the
         * process is killed.
         */
        @Override
        public final void uncaughtException(Thread paramThread, Throwable paramThrowable)
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    private PinLockListener pinListener = new PinLockListener() {

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d("EnrollPinActivity", "Pin changed, new length " + pinLength);
            // The dots track the number of digits entered so far.
            indicatorDots.setPinLength(pinLength);
        }

        @Override
        public void onComplete(String pin) {
            // All four dots are shown filled before the result is handled.
            indicatorDots.setPinLength(4);

            Log.d("EnrollPinActivity", "Pin complete");
            if (!verifyMode) {
                pinLockView.resetPinLockView();
                indicatorDots.setPinLength(0);
                titleText.setText(R.string.pin_lock_enroll_step2_info);
                return;
            }

            // A plain string comparison: entering 0,0,4,2 gives "0042", which matches a stored PIN
            // of 42.
            if (PINRecognizeActivity.this.pin.equals(pin)) {
                lockSettings.setLoginSuccess(true);
                if (lockSettings.isOpenedFromApp()) {
                    PINRecognizeActivity.this.finish();
                } else {
                    PINRecognizeActivity.this.finishAffinity();
                }
            } else {
                // On mismatch a toast is shown, the dots and the pad are cleared, and the title
                // returns to the step-one text for another attempt.
                Toast.makeText(PINRecognizeActivity.this, R.string.pin_lock_enroll_info_mismatch, Toast.LENGTH_LONG).show();
                indicatorDots.setPinLength(0);
                pinLockView.resetPinLockView();
                titleText.setText(R.string.pin_lock_enroll_step1_info);
            }
        }

        @Override
        public void onEmpty() {
            // Called when every entered digit has been deleted.
            Log.d("EnrollPinActivity", "Pin empty");
            indicatorDots.setPinLength(0);
        }

    };


    /**
     * The stored question index points into this array, so the order of the entries must not
     * change; there are nine, indexed 0 to 8.
     */
    String[] securityQuestions = new String[]{
            "What is your pet name ?",
            "What is your favorite subject ?",
            "who is your best friend ?",
            "What is your birth month ?",
            "When is your anniversary ?",
            "What is your car\u2019s license plate number ?",
            "In what city or town was your first job ?",
            "Who was your childhood hero ? ",
            "What is your favourite color ?"
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is not passed to the superclass, so the activity's own key-down
        // handling of back is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so each resume registers a
        // fresh receiver.
        super.onPause();
        // Cancel the broadcast receiver
        if (timeTickReceiver != null)
            unregisterReceiver(timeTickReceiver);
    }



    @Override
    public void onDestroy() {
        // The overlay is removed from the window manager first; after that its child views are
        // cleared.
        unregisterReceiver(callReceiver);
        windowManager.removeView(rootLayout);
        rootLayout.removeAllViews();
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (timeText!= null && dateText != null) {
            // Initialize the time receiver and register the time tick action
            timeTickReceiver = new TimeTickReceiver(timeText, dateText, prefs.getBoolean("is_12", false));
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

            // Reads whatever the style-1 views currently hold and parses it as "H:mm"; for example
            // "14:05" becomes "2:05 PM". If parsing fails, time12Hour stays empty.
            String timeString = timeText.getText().toString();
            String dateString = dateText.getText().toString();

            String time12Hour = "";
            try {
                SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
                SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
                Date date = parseFormat.parse(timeString);
                time12Hour = displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //hour and minute parts of the time
            String[] parts = timeString.split(":");
            String hour = parts[0];
            String minute = parts[1];
            //parts of the date around the comma
            String[] part = dateString.split(",");
            String weekday = part[0];
            String dayAndMonth = part[1];

            // Only the layout for the current style is made visible here; other layouts keep their
            // existing visibility, and a style outside 1 to 8 changes none.
            int clockStyle = lockSettings.getClockStyle();

            if(clockStyle == 1) {
                timeLayout1.setVisibility(View.VISIBLE);
                // Style 1 alone shows the converted 12-hour time; styles 2, 3 and 6 put the
                // weekday and the day and month on two lines.
                time1Text.setText(time12Hour);
                date1Text.setText(dateString);
            }else if(clockStyle ==2){
                timeLayout2.setVisibility(View.VISIBLE);
                time2Text.setText(timeString);
                date2Text.setText(weekday + "," + "\n" + dayAndMonth);
            }else if (clockStyle ==3){
                timeLayout3.setVisibility(View.VISIBLE);
                time3Text.setText(timeString);
                date3Text.setText(weekday + "," + "\n" + dayAndMonth);
            }else if (clockStyle ==4){
                timeLayout4.setVisibility(View.VISIBLE);
                time4HourText.setText(hour);
                time4MinuteText.setText(minute);
                date4Text.setText(dateString);
            }else if (clockStyle ==5){
                timeLayout5.setVisibility(View.VISIBLE);
                time5Text.setText(timeString);
                date5Text.setText(dateString);
            }else if (clockStyle ==6){
                timeLayout6.setVisibility(View.VISIBLE);
                time6HourText.setText(hour);
                time6MinuteText.setText(minute);
                date6Text.setText(weekday + "," + "\n" + dayAndMonth);
            }else if (clockStyle ==7){
                timeLayout7.setVisibility(View.VISIBLE);
                time7Text.setText(timeString);
                date7Text.setText(dateString);
            }else if (clockStyle ==8){
                timeLayout8.setVisibility(View.VISIBLE);
                time8HourText.setText(hour);
                time8MinuteText.setText(minute);
                date8Text.setText(dateString);
            }
        }

        // Register the receiver for call finish action
        ContextCompat.registerReceiver(this, callReceiver, new IntentFilter("com.w_lock.call"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onBackPressed() {

        // The superclass handling normally finishes the activity already; finish() is then called
        // again.
        super.onBackPressed();
        finish();
    }

    /**
     * On the call broadcast registered in onResume, the activity finishes, and onDestroy then
     * removes the overlay.
     */
    final class CallFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finish the activity
            PINRecognizeActivity.this.finish();
        }

    }
}
