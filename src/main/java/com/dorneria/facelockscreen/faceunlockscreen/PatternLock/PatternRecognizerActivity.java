/*
 * Shows a pattern-lock screen as a full-screen overlay window: the activity's layout is inflated
 * into a separate root view that is added through WindowManager, and every view is looked up
 * through that root. onCreate builds the overlay, sets up the pattern grid, the navigation buttons
 * and a security-question panel. A finished pattern is turned into a string and compared with the
 * stored code; on a match, login success is recorded and either this activity or its whole task
 * affinity is closed. onResume starts a per-minute time receiver and copies the current time and
 * date text into whichever of eight clock layouts the saved style selects. onPause and onDestroy
 * undo the registrations and the overlay window, and a static instance field exposes the live
 * activity to other code.
 */
package com.dorneria.facelockscreen.faceunlockscreen.PatternLock;

import android.annotation.SuppressLint;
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
import android.os.Process;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.andrognito.patternlockview.PatternLockView;
import com.dorneria.facelockscreen.faceunlockscreen.AppPreferences;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service.TimeTickReceiver;

import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.sdsmdg.tastytoast.TastyToast;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PatternRecognizerActivity extends AppCompatActivity {



    /**
     * Public so the pattern listener can pass it to PatternLockUtils when turning the drawn dots
     * into the string compared with the stored code.
     */
    public PatternLockView patternLockView;
    RelativeLayout patternLockLayout;
    ImageView backgroundImage;
    ImageView backToFaceButton, nextToPinButton;
    Animation clickAnimation;
    TextView profileName, forgotPasswordText;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this object, so
     * destroying an older instance does not wipe a newer one.
     */
    public static PatternRecognizerActivity instance;
    AppPreferences settings;

    /**
     * Indexed by the saved question index, so entry order matters and the saved index must lie
     * between 0 and 8.
     */
    String[] securityQuestions;


    /**
     * Backed by the "androidlock_prefs" file; onResume reads the "is_12" flag from it for the time
     * receiver.
     */
    protected SharedPreferences preferences;

    /**
     * One group of clock views per clock style; styles 4, 6 and 8 show hour and minute in separate
     * views, the others show the whole time string.
     */
    TextView timeText1, dateText1;
    TextView timeText2, dateText2;
    TextView timeText3, dateText3;
    TextView hourText4, minuteText4, dateText4;
    TextView timeText5, dateText5;
    TextView hourText6, minuteText6, dateText6;
    TextView timeText7, dateText7;
    TextView hourText8, minuteText8, dateText8;

    RelativeLayout alertDialog;

    /**
     * Container for each clock style; onResume makes only the one matching the saved style
     * visible.
     */
    LinearLayout timeLayout1, timeLayout2, timeLayout3, timeLayout4, timeLayout5, timeLayout6, timeLayout7, timeLayout8;

    /**
     * Root of the overlay window; every findViewById in onCreate goes through it, not through the
     * activity's own content view.
     */
    protected RelativeLayout rootLayout;
    protected int layoutId;
    protected WindowManager windowManager;

    /**
     * A new receiver is created on each onResume and unregistered in onPause, so it only updates
     * the clock while the activity is in the foreground.
     */
    private TimeTickReceiver timeTickReceiver;
    private Thread.UncaughtExceptionHandler exceptionHandler;
    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    private final BroadcastReceiver finishReceiver = new FinishReceiver();

//------------------Clock---------------

    private TextView timeDisplay, dateDisplay;

    /**
     * Return values of the Rx subscribe calls are discarded, which is what the CheckResult warning
     * would flag.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is also inflated into rootLayout below; only the copy inside rootLayout
        // gets listeners and data.
        setContentView(R.layout.daniskaapps_activity_pattern_recognizer);

        PatternRecognizerActivity.instance = this;

//-----------LockScreen Layout Starts----------

        this.layoutId = R.layout.daniskaapps_activity_pattern_recognizer;

        preferences = getSharedPreferences("androidlock_prefs", MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // On Android O and later only TYPE_APPLICATION_OVERLAY is allowed for app overlays, so
        // earlier versions fall back to TYPE_SYSTEM_ERROR. Either type needs the
        // draw-over-other-apps permission. The flags keep the screen on, show the window above the
        // keyguard and wake the screen when it appears.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR),
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                        PixelFormat.TRANSLUCENT);

        rootLayout = new RelativeLayout(getBaseContext());
        Log.d("WrapLayout", String.valueOf(rootLayout));

        View.inflate(this, layoutId, rootLayout);
        // The overlay stays on screen independently of the activity window until onDestroy removes
        // it.
        windowManager.addView(rootLayout, params);

// Crash-Handler

        exceptionHandler = new KillProcessHandler();
        // Replaces the default handler for every thread, so any uncaught throwable ends the
        // process directly through KillProcessHandler.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

//-----------LockScreen Layout Ends----------

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        PatternRecognizerActivity.instance = this;
        settings = new AppPreferences(this);

        // Looked up in rootLayout because the overlay copy of the layout is the one the user sees
        // and touches.
        patternLockLayout = rootLayout.findViewById(R.id.pattern_lock_layout);
        backgroundImage = rootLayout.findViewById(R.id.background_img);
        forgotPasswordText = rootLayout.findViewById(R.id.forgot_password);

         timeText1 = rootLayout.findViewById(R.id.time_txt1);
         dateText1 = rootLayout.findViewById(R.id.date_txt1);
         timeText2 = rootLayout.findViewById(R.id.time_txt2);
         dateText2 = rootLayout.findViewById(R.id.date_txt2);
         timeText3 = rootLayout.findViewById(R.id.time_txt3);
         dateText3 = rootLayout.findViewById(R.id.date_txt3);
         hourText4 = rootLayout.findViewById(R.id.time_txt4_hr);
         minuteText4 = rootLayout.findViewById(R.id.time_txt4_min);
         dateText4 = rootLayout.findViewById(R.id.date_txt4);
         timeText5 = rootLayout.findViewById(R.id.time_txt5);
         dateText5 = rootLayout.findViewById(R.id.date_txt5);
         hourText6 = rootLayout.findViewById(R.id.time_txt6_hr);
         minuteText6 = rootLayout.findViewById(R.id.time_txt6_min);
         dateText6 = rootLayout.findViewById(R.id.date_txt6);
         timeText7 = rootLayout.findViewById(R.id.time_txt7);
         dateText7 = rootLayout.findViewById(R.id.date_txt7);
         hourText8 = rootLayout.findViewById(R.id.time_txt8_hr);
         minuteText8 = rootLayout.findViewById(R.id.time_txt8_min);
         dateText8 = rootLayout.findViewById(R.id.date_txt8);

        backToFaceButton = rootLayout.findViewById(R.id.back_to_face);
        nextToPinButton = rootLayout.findViewById(R.id.next_to_pin);
        profileName = rootLayout.findViewById(R.id.profile_name);

         //clock

        timeLayout1 = rootLayout.findViewById(R.id.time_1);
        timeLayout2 = rootLayout.findViewById(R.id.time_2);
        timeLayout3 = rootLayout.findViewById(R.id.time_3);
        timeLayout4 = rootLayout.findViewById(R.id.time_4);
        timeLayout5 = rootLayout.findViewById(R.id.time_5);
        timeLayout6 = rootLayout.findViewById(R.id.time_6);
        timeLayout7 = rootLayout.findViewById(R.id.time_7);
        timeLayout8 = rootLayout.findViewById(R.id.time_8);


        //----------Main Screen Background Starts here---------//

        if (settings.isGalImage()) {
            backgroundImage.setImageDrawable(new BitmapDrawable(getResources(), decodeBitmap(settings.getPickedImage())));
        } else {
            try (InputStream in = getAssets().open(settings.getWallpaperAsset())) {
                backgroundImage.setImageDrawable(Drawable.createFromStream(in, null));
            } catch (IOException e) {
                e.printStackTrace();
                backgroundImage.setImageResource(R.drawable.bg_img);
            }
        }

        //----------Main Screen Background Ends here---------//
        //-------patternlockcode----------

        profileName.setText(getResources().getString(R.string.pattern_lock_enroll_step1_info));
        patternLockView = rootLayout.findViewById(R.id.patter_lock_view);

        // A 3x3 grid; PatternLockUtils builds the pattern string from dot positions on this grid,
        // so the grid size is part of what must match the stored code.
        patternLockView.setDotCount(3);
        patternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        patternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size));
        patternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        patternLockView.setAspectRatioEnabled(true);
        patternLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        // CORRECT mode with a white correct-state colour makes the path draw in white while the
        // user traces it; with stealth mode off, the path stays visible.
        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setCorrectStateColor(ContextCompat.getColor(this, R.color.white));
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
        // The correct-or-wrong decision happens in this listener; the two Rx subscriptions below
        // only write log lines.
        patternLockView.addPatternLockListener(patternListener);


        // Logs on completion only; the returned subscription is not kept.
        RxPatternLockView.patternComplete(patternLockView)

                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {

                        Log.d(this.getClass().getName(), "Complete");
                    }
                });

        // Logs each event type; no lock state is changed here.
        RxPatternLockView.patternChanges(patternLockView)
                .subscribe(new Consumer<PatternLockCompoundEvent>() {
                    @Override
                    public void accept(PatternLockCompoundEvent event) throws Exception {


                        if (event.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_STARTED) {
                            Log.d(this.getClass().getName(), "Pattern drawing started");
                        } else if (event.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_PROGRESS) {
                            Log.d(this.getClass().getName(), "Pattern progress");
                        } else if (event.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_COMPLETE) {
                            Log.d(this.getClass().getName(), "Pattern complete");
                        } else if (event.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_CLEARED) {
                            Log.d(this.getClass().getName(), "Pattern has been cleared");
                        }
                    }
                });

        // On click of back_to_face_button, when current screen is Pattern Recognizer

        backToFaceButton.setOnClickListener(new View.OnClickListener() {
            // Returns to the face unlock screen. CLEAR_TOP with SINGLE_TOP reuses a running
            // instance instead of stacking a new one, and NEW_TASK is set with the other flags.
            // The zero transition removes the switch animation, and finish lets onDestroy take
            // this overlay off the screen.
            @Override
            public void onClick(View view) {
                view.startAnimation(clickAnimation);

                Intent i = new Intent(PatternRecognizerActivity.this, daniskaapps_FaceUnlockActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();

            }
        });

        // Same hand-off as the back button, but to the PIN screen.
        nextToPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(clickAnimation);

                Intent i = new Intent(PatternRecognizerActivity.this, PINRecognizeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();


            }
        });


        // alertDialog is assigned further down in onCreate; that is enough because a click can
        // only arrive after onCreate has returned.
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.setVisibility(View.VISIBLE);
            }
        });


        securityQuestions = new String[]{
                "What is your pet name ?",
                "What is your favorite subject ?",
                "who is your best friend ?",
                "What is your birth month ?",
                "When is your anniversary ?",
                "What is your car’s license plate number ?",
                "In what city or town was your first job ?",
                "Who was your childhood hero ? ",
                "What is your favourite color ?"};

//Alert Box
        alertDialog = rootLayout.findViewById(R.id.alert_dialog);
        RelativeLayout questionSetButton = rootLayout.findViewById(R.id.Question_set_btn);
        RelativeLayout cancelButton = rootLayout.findViewById(R.id.Cancel_btn);

        TextView questionText = rootLayout.findViewById(R.id.question_txt);
        final TextView wrongAnswerText = rootLayout.findViewById(R.id.check_password);

        final EditText answerInput = rootLayout.findViewById(R.id.edt_answer);

        // An index outside 0..8 would make the array access below throw.
        int questionIndex = settings.getQuestionIndex();

        // Read once when the screen is created, so a later change to the stored answer is not seen
        // until the activity is recreated.
        final String answer = settings.getAnswer();

        questionText.setText(securityQuestions[questionIndex]);

        questionSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the typed text is trimmed and the comparison is case-sensitive: with a
                // stored answer of "Rex", typing " Rex " matches but "rex" does not.
                if (answer.equals(answerInput.getText().toString().trim())) {

                    wrongAnswerText.setVisibility(View.GONE);

                    settings.setLoginSuccess(true);
                    // When opened from the app, only this screen closes. Otherwise finishAffinity
                    // closes this activity and those below it in the task that share its affinity.
                    if(settings.isOpenedFromApp())
                    {
                        finish();
                    }
                    else
                    {
                        finishAffinity();
                    }

                } else {
                    wrongAnswerText.setVisibility(View.VISIBLE);
                }

            }
        });

        // Hides both the panel and any earlier wrong-answer message, so reopening the panel starts
        // clean.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrongAnswerText.setVisibility(View.GONE);
                alertDialog.setVisibility(View.GONE);
            }
        });

        // These point at the style-1 views; TimeTickReceiver writes the current time and date into
        // them, and onResume reads them back to fill the other styles.
        timeDisplay = rootLayout.findViewById(R.id.time_txt1);
        dateDisplay = rootLayout.findViewById(R.id.date_txt1);

    }

    private PatternLockViewListener patternListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d("tag", "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
            Log.d("tag", "Pattern progress");
        }


        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            Log.d("tag", "Pattern complete");

            // The drawn dots are turned into a string and compared with the stored pattern code
            // for an exact match.
            if (settings.getPatternCode().equals(PatternLockUtils.patternToString(patternLockView, pattern))) {

                // The face unlock screen may still be open beneath this one, so it is closed too
                // before login success is recorded.
                if (daniskaapps_FaceUnlockActivity.instance != null) {
                    daniskaapps_FaceUnlockActivity.instance.finish();
                }
                settings.setLoginSuccess(true);
                settings.setLoginSuccess(true);
                if(settings.isOpenedFromApp())
                {
                    finish();
                }
                else
                {
                    finishAffinity();
                }


            } else {
                profileName.setText("Wrong Pattern, Try again");

                // The resource string is what stays visible after a mismatch.
                profileName.setText(getResources().getString(R.string.pattern_lock_enroll_info_mismatch));

                TastyToast.makeText(PatternRecognizerActivity.this, "Wrong Pattern, Try again", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                // Clearing the drawn path lets the user try again at once.
                patternLockView.clearPattern();
            }

        }

        @Override
        public void onCleared() {
            Log.d("tag", "Pattern has been cleared");
        }
    };


    /**
     * Returns null when Base64 decoding throws. BitmapFactory itself also returns null when the
     * bytes are not a decodable image.
     */
    private static Bitmap decodeBitmap(String encodedString) {
        try {
            byte[] imageAsBytes = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * The BACK key is not passed to super, so the activity's default back handling from this key
     * event does not run; all other keys go through normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; the null check covers a resume that skipped
        // registration because the clock views were missing.
        if (timeTickReceiver != null)
            unregisterReceiver(timeTickReceiver);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onResume, then removes the overlay added in onCreate, so
        // the lock view does not outlive the activity.
        unregisterReceiver(finishReceiver);
        windowManager.removeView(rootLayout);
        rootLayout.removeAllViews();
        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (timeDisplay != null && dateDisplay != null) {
            // ACTION_TIME_TICK is sent once a minute and can only be received by a receiver
            // registered at runtime like this one.
            this.timeTickReceiver = new TimeTickReceiver(timeDisplay, dateDisplay,
                    preferences.getBoolean("is_12", false));
            registerReceiver(timeTickReceiver,
                    new IntentFilter(Intent.ACTION_TIME_TICK));

            // The code below assumes the style-1 views already hold a time such as "14:05" and a
            // date text with at least one comma; without a comma, dateParts[1] does not exist and
            // the access throws.
            String time, date, time12Hour = "";

            time = timeDisplay.getText().toString();
            date = dateDisplay.getText().toString();

            String[] timeParts;
            String[] dateParts;
            String hour, minute;
            String weekday, dayAndMonth;


            // Converts 24-hour text to 12-hour: "14:05" parses as H:mm and is written as "2:05
            // PM". If parsing fails, time12Hour stays an empty string.
            SimpleDateFormat readFormat = new SimpleDateFormat("H:mm");
            SimpleDateFormat writeFormat = new SimpleDateFormat("h:mm a");
            try {
                time12Hour = writeFormat.format(readFormat.parse(time));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // "14:05" splits into hour "14" and minute "05". The date is split at every comma, so
            // dayAndMonth is only the text between the first and second comma and may keep a
            // leading space.
            timeParts = time.split(":");
            hour = timeParts[0];
            minute = timeParts[1];

            dateParts = date.split(",");
            weekday = dateParts[0];
            dayAndMonth = dateParts[1];

            // Styles 1 to 8 each show one layout; any other value leaves every clock layout as the
            // XML set it.
            int clockStyle = settings.getClockStyle();

            // Only style 1 shows the 12-hour form; the other styles show the time text as read.
            if (clockStyle == 1) {


                timeLayout1.setVisibility(View.VISIBLE);
                timeText1.setText(time12Hour);


                dateText1.setText(date);
            } else if (clockStyle == 2) {


                // Styles 2, 3 and 6 put the weekday and the rest of the date on separate lines.
                timeLayout2.setVisibility(View.VISIBLE);
                timeText2.setText(time);
                //date TextView
                dateText2.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle == 3) {


                timeLayout3.setVisibility(View.VISIBLE);
                timeText3.setText(time);

                dateText3.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle == 4) {


                timeLayout4.setVisibility(View.VISIBLE);


                hourText4.setText(hour);
                minuteText4.setText(minute);

                dateText4.setText(date);
            } else if (clockStyle == 5) {


                timeLayout5.setVisibility(View.VISIBLE);
                timeText5.setText(time);
                dateText5.setText(date);
            } else if (clockStyle == 6) {

                timeLayout6.setVisibility(View.VISIBLE);
                hourText6.setText(hour);
                minuteText6.setText(minute);

                dateText6.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle == 7) {

                timeLayout7.setVisibility(View.VISIBLE);
                timeText7.setText(time);
                dateText7.setText(date);
            } else if (clockStyle == 8) {


                timeLayout8.setVisibility(View.VISIBLE);
                hourText8.setText(hour);
                minuteText8.setText(minute);

                dateText8.setText(date);
            }


        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Any broadcast with
        // this action closes the activity, and onDestroy then does the cleanup.
        ContextCompat.registerReceiver(this, finishReceiver, new IntentFilter("com.w_lock.call"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Closes the lock screen on a back press that reaches this callback.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    final class FinishReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Ends the whole process as soon as any uncaught throwable reaches it; the throwable itself is
     * not logged.
     */
    final class KillProcessHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public final void uncaughtException(Thread thread, Throwable th) {
            Process.killProcess(Process.myPid());
        }
    }
}
