/*
 * Runs a pattern lock screen over a chosen wallpaper and clock. It unlocks when the drawn pattern
 * matches the stored pattern string, or when the typed answer matches the stored security answer.
 * onCreate binds the views, loads the background from a Base64 image or an app asset, configures
 * the pattern grid and wires buttons that move to the face or PIN screen. A successful unlock
 * records login success in AppPreferences, then closes either this activity or the whole task,
 * depending on where the lock was opened from. onResume registers a minute-tick receiver and fills
 * the clock layout chosen by the clock style preference, and onPause unregisters that receiver.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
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
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service.TimeTickReceiver;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import io.reactivex.functions.Consumer;

public class daniskaapps_PatternUnlockActivity extends AppCompatActivity {
    /**
     * Public so other code can reach the grid; onComplete also reads it to turn a dot list into
     * the comparable pattern string.
     */
    public PatternLockView patternLockView;
    RelativeLayout patternLockLayout;
    TextView profileNameView;
    ImageView backgroundImage;
    ImageView backToFaceButton;
    ImageView nextToPinIcon;
    TextView forgotPasswordView;
    private TextView timeView;
    private TextView dateView;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this object, so a
     * newer instance created before an older one is destroyed keeps its reference.
     */
    public static daniskaapps_PatternUnlockActivity instance;
    AppPreferences appPreferences;
    RelativeLayout alertDialog;
    /**
     * Rebuilt on every onResume with the current 12-hour setting, and unregistered in onPause.
     */
    private TimeTickReceiver timeTickReceiver;
    /**
     * The digit in each name matches a clock style value from 1 to 8; onResume shows only the slot
     * whose number equals the stored style.
     */
    LinearLayout timeSlotLayout1, timeSlotLayout2, timeSlotLayout3, timeSlotLayout4, timeSlotLayout5, timeSlotLayout6, timeSlotLayout7, timeSlotLayout8;
    TextView timeText1, timeText2, timeText3, timeText5, timeText7, dateText1, dateText2, dateText3, dateText4, dateText5, dateText6, dateText7, dateText8;
    TextView hourText4, minuteText4, hourText6, minuteText6, hourText8, minuteText8;

    /**
     * A separate preferences file from AppPreferences; this class reads only its "is_12" flag, in
     * onResume.
     */
    protected SharedPreferences prefs;
    Animation pushAnimation;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_pattern_unlock);
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        prefs = getSharedPreferences("androidlock_prefs", MODE_PRIVATE);
        // One shared animation instance plays on whichever button is tapped.
        pushAnimation = AnimationUtils.loadAnimation(daniskaapps_PatternUnlockActivity.this, R.anim.view_push);
        instance = this;

              appPreferences = new AppPreferences(this);
        patternLockLayout = findViewById(R.id.pattern_lock_layout);
        backgroundImage = findViewById(R.id.background_img);
        forgotPasswordView = findViewById(R.id.forgot_password);
        timeText1 = findViewById(R.id.time_txt1);
        dateText1 = findViewById(R.id.date_txt1);
        timeText2 = findViewById(R.id.time_txt2);
        dateText2 = findViewById(R.id.date_txt2);
        timeText3 = findViewById(R.id.time_txt3);
        dateText3 = findViewById(R.id.date_txt3);
        hourText4 = findViewById(R.id.time_txt4_hr);
        minuteText4 = findViewById(R.id.time_txt4_min);
        dateText4 = findViewById(R.id.date_txt4);
        timeText5 = findViewById(R.id.time_txt5);
        dateText5 = findViewById(R.id.date_txt5);
        hourText6 = findViewById(R.id.time_txt6_hr);
        minuteText6 = findViewById(R.id.time_txt6_min);
        dateText6 = findViewById(R.id.date_txt6);
        timeText7 = findViewById(R.id.time_txt7);
        dateText7 = findViewById(R.id.date_txt7);
        hourText8 = findViewById(R.id.time_txt8_hr);
        minuteText8 = findViewById(R.id.time_txt8_min);
        dateText8 = findViewById(R.id.date_txt8);
        backToFaceButton = findViewById(R.id.back_to_face);
        nextToPinIcon = findViewById(R.id.next_to_pin);
        profileNameView = findViewById(R.id.profile_name);
        timeSlotLayout1 = findViewById(R.id.time_1);
        timeSlotLayout2 = findViewById(R.id.time_2);
        timeSlotLayout3 = findViewById(R.id.time_3);
        timeSlotLayout4 = findViewById(R.id.time_4);
        timeSlotLayout5 = findViewById(R.id.time_5);
        timeSlotLayout6 = findViewById(R.id.time_6);
        timeSlotLayout7 = findViewById(R.id.time_7);
        timeSlotLayout8 = findViewById(R.id.time_8);

        // A gallery image is stored as Base64 text, while a built-in wallpaper is stored as an
        // asset path.
        if (appPreferences.isGalImage()) {
            // decodeBase64Image returns null when the string cannot be decoded, so this branch
            // relies on BitmapDrawable being given whatever the decoder produced.
            backgroundImage.setImageDrawable(new BitmapDrawable(getResources(), decodeBase64Image(appPreferences.getPickedImage())));
        } else {
            Drawable d = null;
            // try-with-resources closes the asset stream even when createFromStream fails.
            try (InputStream in = getAssets().open(appPreferences.getWallpaperAsset())) {
                d = Drawable.createFromStream(in, null);
            } catch (IOException e) {
                e.printStackTrace();
                // Applied only when opening or reading the asset throws; d then stays null and the
                // check below leaves this resource in place.
                backgroundImage.setImageResource(R.drawable.bg_img);
            }
            // Keep the fallback background when the asset could not be opened
            if (d != null) {
                backgroundImage.setImageDrawable(d);
            }

        }
        profileNameView.setText(getResources().getString(R.string.pattern_lock_enroll_step1_info));
        patternLockView =  findViewById(R.id.patter_lock_view);
        // patternToString encodes each dot from its row and column on a grid of this size. The
        // stored pattern code must therefore have been made on a 3x3 grid, or no drawing can match
        // it.
        patternLockView.setDotCount(3);
        patternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        patternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size));
        patternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        patternLockView.setAspectRatioEnabled(true);
        patternLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        // CORRECT mode together with the white correct-state colour makes the path draw in white
        // while the user draws.
        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setCorrectStateColor(ContextCompat.getColor(this, R.color.white));
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
        // patternListener is a field initialiser, which runs before onCreate, so it is already
        // non-null here.
        patternLockView.addPatternLockListener(patternListener);

        // Both Rx streams only log events; the unlock decision is made in
        // patternListener.onComplete. Their subscriptions are not kept, which the CheckResult
        // suppression on onCreate covers.
        RxPatternLockView.patternComplete(patternLockView).subscribe(new Consumer() {
            @Override
            public void accept(Object event) throws Exception {
                Log.d(getClass().getName(), "Complete");
            }
        });
        RxPatternLockView.patternChanges(patternLockView).subscribe(new Consumer<PatternLockCompoundEvent>() {
            @Override
            public void accept(PatternLockCompoundEvent patternEvent) throws Exception {
                if (patternEvent.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_STARTED) {
                    Log.d(getClass().getName(), "Pattern drawing started");
                } else if (patternEvent.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_PROGRESS) {
                    Log.d(getClass().getName(), "Pattern progress");
                } else if (patternEvent.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_COMPLETE) {
                    Log.d(getClass().getName(), "Pattern complete");
                } else if (patternEvent.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_CLEARED) {
                    Log.d(getClass().getName(), "Pattern has been cleared");
                }
            }
        });


        // Returns to the face screen. finish() removes this screen so it does not stay behind the
        // face screen.
        backToFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                Intent backToFace = new Intent(daniskaapps_PatternUnlockActivity.this, daniskaapps_FaceUnlockActivity.class);
                // SINGLE_TOP and CLEAR_TOP reuse an existing face screen in the task rather than
                // stacking a new copy. NEW_TASK lets the start work in the lock's own task.
                backToFace.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(backToFace);
                // Zero animation resources make the switch between lock screens instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Same hand-off as the face button, but to the PIN screen.
        nextToPinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                Intent nextToPin = new Intent(daniskaapps_PatternUnlockActivity.this, daniskaapps_PINUnlockActivity.class);
                nextToPin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(nextToPin);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // alertDialog is assigned further down in onCreate. A click can only arrive after onCreate
        // returns, so the field is already set when this runs.
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.setVisibility((View.VISIBLE));
            }
        });


        alertDialog = findViewById(R.id.alert_dialog);
        RelativeLayout submitView = findViewById(R.id.Question_set_btn);
        RelativeLayout cancelView = findViewById(R.id.Cancel_btn);
        TextView questionTextView = findViewById(R.id.question_txt);
        final TextView wrongPasswordAlert = findViewById(R.id.check_password);
        final EditText answerEditText = findViewById(R.id.edt_answer);

        // Used directly as an index into questions, so the stored index must be in the range 0 to
        // 8 or this line throws.
        int questionNumber = appPreferences.getQuestionIndex();
        // Read once at creation. The typed text is trimmed, but this reference is not, and equals
        // is case-sensitive. For example, " Rex " matches a stored "Rex", while "rex" does not.
        final String answerReference = appPreferences.getAnswer();
        questionTextView.setText(questions[questionNumber]);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editAnswer = answerEditText.getText().toString().trim();
                if (answerReference.equals(editAnswer)) {
                    wrongPasswordAlert.setVisibility(View.GONE);
                    appPreferences.setLoginSuccess(true);
                    // When the lock came from inside the app, only this screen closes. Otherwise
                    // finishAffinity closes this activity and every activity below it in the task
                    // that shares its affinity.
                    if (appPreferences.isOpenedFromApp()) {
                        finish();
                    } else {
                        finishAffinity();
                    }

                } else {
                    wrongPasswordAlert.setVisibility(View.VISIBLE);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wrongPasswordAlert.setVisibility(View.GONE);
                alertDialog.setVisibility(View.GONE);
            }
        });

        // These are the same views as timeText1 and dateText1; the tick receiver rewrites them
        // each minute.
        timeView = findViewById(R.id.time_txt1);
        dateView = findViewById(R.id.date_txt1);

    }
    /**
     * Any exception from bad Base64 or a null string ends in null. BitmapFactory also returns null
     * for bytes that are not an image, so callers can get null on either path.
     */
    private static Bitmap decodeBase64Image(String base64Str){
        try
        {
            byte[] decode = Base64.decode(base64Str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        }
        catch (Exception e){
            e.getMessage();
            return null;
        }
    }

    /**
     * Index order must match the question index saved when the question was chosen; there are nine
     * entries.
     */
    String[] questions = {"What is your pet name ?", "What is your favorite subject ?", "who is your best friend ?", "What is your birth month ?", "When is your anniversary ?", "What is your car’s license plate number ?", "In what city or town was your first job ?", "Who was your childhood hero ? ", "What is your favourite color ?"};



    @Override
    public void onPause() {
        super.onPause();
        // Skips the unregister when onResume never registered a receiver because the clock views
        // were missing.
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timeView != null && dateView != null) {
            // ACTION_TIME_TICK is broadcast once a minute, and the receiver only gets it while
            // registered, so the clock updates only between onResume and onPause.
            timeTickReceiver = new TimeTickReceiver(timeView, dateView, prefs.getBoolean("is_12", false));
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

            // Reads whatever text the first clock views already hold and reshapes it for the
            // chosen style.
            String timeString = timeView.getText().toString();
            String dateString = dateView.getText().toString();
            String time12Hour = "";

            try {
                // For example, "14:05" parses with "H:mm" and formats as "2:05 PM", with the AM/PM
                // marker taken from the default locale. On a parse failure time12Hour stays empty,
                // so style 1 shows a blank time.
                SimpleDateFormat inputFormat = new SimpleDateFormat("H:mm");
                SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");
                time12Hour = outputFormat.format(inputFormat.parse(timeString));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The text must contain at least one colon and the date at least one comma, or the
            // index reads throw. For example, "14:05" gives hour "14" and minute "05", and "Mon, 5
            // Jun" gives "Mon" and " 5 Jun" with its leading space kept.
            String[] timeArray = timeString.split(":");
            String hourString = timeArray[0];
            String minuteString = timeArray[1];
            String[] dateArray = dateString.split(",");
            String weekday = dateArray[0];
            String dayAndMonth = dateArray[1];
            // Show the clock layout matching the selected clock style
            int clockStyle=    appPreferences.getClockStyle();

            if (clockStyle ==1) {
                timeSlotLayout1.setVisibility(View.VISIBLE);
                timeText1.setText(time12Hour);
                dateText1.setText(dateString);
            } else if (clockStyle ==2) {
                timeSlotLayout2.setVisibility(View.VISIBLE);
                timeText2.setText(timeString);
                // Puts the weekday and the day with month on separate lines by re-inserting the
                // comma followed by a newline.
                dateText2.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle ==3) {
                timeSlotLayout3.setVisibility(View.VISIBLE);
                timeText3.setText(timeString);
                dateText3.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle ==4) {
                timeSlotLayout4.setVisibility(View.VISIBLE);
                hourText4.setText(hourString);
                minuteText4.setText(minuteString);
                dateText4.setText(dateString);
            } else if (clockStyle==5) {
                timeSlotLayout5.setVisibility(View.VISIBLE);
                timeText5.setText(timeString);
                dateText5.setText(dateString);
            } else if (clockStyle ==6) {
                timeSlotLayout6.setVisibility(View.VISIBLE);
                hourText6.setText(hourString);
                minuteText6.setText(minuteString);
                dateText6.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle==7) {
                timeSlotLayout7.setVisibility(View.VISIBLE);
                timeText7.setText(timeString);
                dateText7.setText(dateString);
            }else if (clockStyle ==8) {
                timeSlotLayout8.setVisibility(View.VISIBLE);
                hourText8.setText(hourString);
                minuteText8.setText(minuteString);
                dateText8.setText(dateString);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the security-question panel. Only when the panel is not showing
        // does it close the start screen, if one exists, and then this screen.
        if (alertDialog.getVisibility() == View.VISIBLE) {
            alertDialog.setVisibility(View.GONE);
        } else {
            if (daniskaapps_StartActivity.instance != null) {
            daniskaapps_StartActivity.instance.finish();}
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance from clearing a reference that a newer
        // instance has already taken over.
        if (instance == this) {
            instance = null;
        }
    }
    /**
     * Installed on the grid in onCreate; the started, progress and cleared callbacks only log.
     */
    private PatternLockViewListener patternListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d("tag", "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            Log.d("tag", "Pattern progress");
        }

        // The drawn dots are encoded with the same grid and compared with the stored code by exact
        // string equality. A match closes the lock the same way a correct security answer does.
        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            Log.d("tag", "Pattern complete");
            // Compare the drawn pattern with the saved one
            if (appPreferences.getPatternCode().equals(PatternLockUtils.patternToString(patternLockView, pattern)))
            {
                // The success flag is written before finishing, so it is already saved when the
                // lock closes.
                appPreferences.setLoginSuccess(true);
                appPreferences.setLoginSuccess(true);
                if (appPreferences.isOpenedFromApp()) {
                finish();}
                else {
                    finishAffinity();
                }
            }
            else {
                profileNameView.setText("Wrong Pattern, Try again");
                // The prompt left on screen comes from the mismatch string resource.
                profileNameView.setText(getResources().getString(R.string.pattern_lock_enroll_info_mismatch));
                // The toast gives the error message alongside the updated prompt.
                TastyToast.makeText(daniskaapps_PatternUnlockActivity.this, "Wrong Pattern, Try again", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                // Clearing the grid lets the user draw again at once; the screen stays open after
                // any number of wrong attempts.
                patternLockView.clearPattern();
            }
             }

        @Override
        public void onCleared() {
            Log.d("tag", "Pattern has been cleared");
        }
    };
}
