/*
 * Shows a lock screen that unlocks with a stored four-digit PIN or with the answer to a stored
 * security question, over a background taken from a Base64 gallery image or a wallpaper asset.
 * onCreate builds the screen from AppPreferences and wires the buttons and PIN pad. A successful
 * unlock sets the login-success flag and then closes either this activity alone or the whole task
 * affinity, depending on isOpenedFromApp. Two buttons switch to the pattern and face unlock
 * screens. onResume registers a TimeTickReceiver and copies the time and date it writes into the
 * clock layout chosen in settings, and onPause unregisters that receiver.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.service.TimeTickReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class daniskaapps_PINUnlockActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance so other screens can reach it; onDestroy clears it only
     * while it still points at this instance.
     */
    public static Activity activity = null;

    /**
     * Stored PIN as a zero-padded string, compared with the string the pad reports when entry
     * completes.
     */
    public String pin;
    public IndicatorDots pinDots;
    public TextView titleView;

    public PinLockView pinLockView;
    RelativeLayout pinsetLayout;// pattern pin layout

    /**
     * When true, a completed entry is checked against pin; when false, onComplete only resets the
     * pad and shows the enroll step-2 prompt.
     */
    public boolean verifying = true;

    RelativeLayout mainLayout;
    ImageView backgroundImage;
    AppPreferences settings;

    protected SharedPreferences prefs;

    LinearLayout timeBlock1, timeBlock2, timeBlock3, timeBlock4, timeBlock5, timeBlock6, timeBlock7, timeBlock8;
    TextView timeText1, timeText2, timeText3, hourText4, minuteText4, timeText5, hourText6, minuteText6, timeText7, hourText8, minuteText8;
    TextView dateText1, dateText2, dateText3, dateText4, dateText5, dateText6, dateText7, dateText8;

    Animation pushAnimation;

    private TimeTickReceiver timeTickReceiver;
    private TextView timeView;
    private TextView dateView;

    TextView forgotPasswordView;
    ImageView backToPatternButton;
    ImageView backToFaceButton;

    RelativeLayout alertDialog;

    /**
     * Indexed by settings.getQuestionIndex(), so the stored index must be between 0 and 8 or
     * setting the question text throws.
     */
    String[] questionlist = {"What is your pet name ?", "What is your favorite subject ?", "who is your best friend ?", "What is your birth month ?", "When is your anniversary ?",
            "What is your car’s license plate number ?", "In what city or town was your first job ?", "Who was your childhood hero ? ",
            "What is your favourite color ?"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_pin_unlock);
        activity = daniskaapps_PINUnlockActivity.this;
        // Only the "is_12" flag is read from these preferences, in onResume, to tell the receiver
        // which clock format to use.
        prefs = getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE);
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        settings = new AppPreferences(daniskaapps_PINUnlockActivity.this);

        forgotPasswordView = findViewById(R.id.forgot_password);
        backToPatternButton = findViewById(R.id.back_to_pattern);
        backToFaceButton = findViewById(R.id.back_to_face);

        mainLayout = findViewById(R.id.PinMain_bg);
        backgroundImage = findViewById(R.id.background_img);
        timeBlock1 = findViewById(R.id.time_1);
        timeBlock2 = findViewById(R.id.time_2);
        timeBlock3 = findViewById(R.id.time_3);
        timeBlock4 = findViewById(R.id.time_4);
        timeBlock5 = findViewById(R.id.time_5);
        timeBlock6 = findViewById(R.id.time_6);
        timeBlock7 = findViewById(R.id.time_7);
        timeBlock8 = findViewById(R.id.time_8);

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

        // decodeBase64Image returns null when decoding fails; only the asset branch has a
        // fallback, to bg_img when the asset cannot be opened.
        if (settings.isGalImage()) {
            backgroundImage.setImageDrawable(new BitmapDrawable(getResources(), decodeBase64Image(settings.getPickedImage())));
        } else {
            // try-with-resources closes the asset stream even when createFromStream throws.
            try (InputStream in = getAssets().open(settings.getWallpaperAsset())) {
                backgroundImage.setImageDrawable(Drawable.createFromStream(in, null));
            } catch (IOException e) {
                e.printStackTrace();
                backgroundImage.setImageResource(R.drawable.bg_img);
            }
        }


        // Pads the stored number to at least four digits, e.g. 42 becomes "0042" and 1234 stays
        // "1234", so it matches what the pad reports for a PIN with leading zeros.
        pin = String.format("%04d", settings.getPinCode());

        titleView = findViewById(R.id.title_task);
        pinsetLayout = findViewById(R.id.pinset_layout);

        pinDots = findViewById(R.id.indicator_dots);
        // Set length of pin here
        pinDots.setPinLength(0);

        pinLockView = findViewById(R.id.pin_lock_view);
        pinLockView.setPinLockListener(pinListener);

        // These flags bring an existing pattern screen to the front instead of stacking a new one,
        // the zero transition suppresses the switch animation, and finish removes this PIN screen.
        backToPatternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                Intent backToPatternIntent = new Intent(daniskaapps_PINUnlockActivity.this, daniskaapps_PatternUnlockActivity.class);
                backToPatternIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(backToPatternIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        backToFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                Intent backToFaceIntent = new Intent(daniskaapps_PINUnlockActivity.this, daniskaapps_FaceUnlockActivity.class);
                backToFaceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(backToFaceIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // alertDialog is assigned further down in onCreate, which finishes before any click can
        // arrive, so the field is set by the time this runs.
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.setVisibility(View.VISIBLE);
            }
        });


        alertDialog = findViewById(R.id.alert_dialog);
        RelativeLayout questionSetButton = findViewById(R.id.Question_set_btn);
        RelativeLayout cancelButton = findViewById(R.id.Cancel_btn);
        TextView questionText = findViewById(R.id.question_txt);
        final TextView checkPassword = findViewById(R.id.check_password);
        final EditText answerEdit = findViewById(R.id.edt_answer);

        // The answer is read once here, so a stored answer changed later is seen only when the
        // activity is created again.
        int questionIndex = settings.getQuestionIndex();
        final String answer = settings.getAnswer();
        questionText.setText(questionlist[questionIndex]);

        questionSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive match; only the typed text is trimmed, not the stored
                // answer.
                if (answer.equals(answerEdit.getText().toString().trim())) {
                    checkPassword.setVisibility(View.GONE);
                    settings.setLoginSuccess(true);
                    // Inside the app only this screen closes; otherwise finishAffinity closes
                    // every activity of the task with this affinity.
                    if (settings.isOpenedFromApp()) {
                        finish();
                    } else {
                        finishAffinity();
                    }
                } else {
                    checkPassword.setVisibility(View.VISIBLE);
                }
            }
        });

        // Cancel hides both the panel and any earlier wrong-answer message, so reopening the panel
        // starts clean.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword.setVisibility(View.GONE);
                alertDialog.setVisibility(View.GONE);
            }
        });


        // These are the style-1 views; the receiver writes into them and onResume reads their text
        // back for the other styles.
        timeView = findViewById(R.id.time_txt1);
        dateView = findViewById(R.id.date_txt1);

    }

    /**
     * Decodes with Base64.DEFAULT; any exception gives null, and BitmapFactory also gives null
     * when the bytes are not an image.
     */
    private static Bitmap decodeBase64Image(String encodedImage) {
        try {
            byte[] encodeByte = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Pairs with the registration in onResume, so the receiver is registered only while the screen
     * is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timeView != null && dateView != null) {
            // ACTION_TIME_TICK is delivered once a minute, and the receiver is rebuilt on each
            // resume so a changed "is_12" flag takes effect.
            timeTickReceiver = new TimeTickReceiver(timeView, dateView, prefs.getBoolean("is_12", false));
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

            // The splits below expect time text containing ':' and date text containing ',';
            // without them, index 1 is out of range and this throws.
            String time = timeView.getText().toString();
            String date = dateView.getText().toString();
            String time12Hour = "";

            // Converts 24-hour text to 12-hour, e.g. "14:05" becomes "2:05 PM" with the locale's
            // AM/PM marker; on a parse failure time12Hour stays empty.
            try {
                final DateFormat twelveHourFormat = new SimpleDateFormat("h:mm a"); // 12-hour format
                final DateFormat twentyFourHourFormat = new SimpleDateFormat("H:mm"); // 24-hour format
                final Date dateObj = twentyFourHourFormat.parse(time);
                time12Hour = twelveHourFormat.format(dateObj);
            } catch (final ParseException e) {
                e.printStackTrace();
            }

            // For "14:05", hour is "14" and minute is "05".
            String[] timeParts = time.split(":");
            String hour = timeParts[0];
            String minute = timeParts[1];

            // Splits on commas: the first piece is the weekday and the second keeps its leading
            // space; any further pieces are dropped.
            String[] dateParts = date.split(",");
            String weekday = dateParts[0];
            String dayAndMonth = dateParts[1];

            // Styles 1 to 8 each show their own block and any other value shows none; only style 1
            // uses the 12-hour text, styles 2, 3 and 6 put the weekday on its own line, and styles
            // 4, 6 and 8 show the hour and minute in separate views.
            int clockStyle = settings.getClockStyle();

            if (clockStyle == 1) {
                timeBlock1.setVisibility(View.VISIBLE);
                timeText1.setText(time12Hour);
                dateText1.setText(date);
            } else if (clockStyle == 2) {
                timeBlock2.setVisibility(View.VISIBLE);
                timeText2.setText(time);
                dateText2.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle == 3) {
                timeBlock3.setVisibility(View.VISIBLE);
                timeText3.setText(time);
                dateText3.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle == 4) {
                timeBlock4.setVisibility(View.VISIBLE);
                hourText4.setText(hour);
                minuteText4.setText(minute);
                dateText4.setText(date);
            } else if (clockStyle == 5) {
                timeBlock5.setVisibility(View.VISIBLE);
                timeText5.setText(time);
                dateText5.setText(date);
            } else if (clockStyle == 6) {
                timeBlock6.setVisibility(View.VISIBLE);
                hourText6.setText(hour);
                minuteText6.setText(minute);
                dateText6.setText(weekday + ",\n" + dayAndMonth);
            } else if (clockStyle == 7) {
                timeBlock7.setVisibility(View.VISIBLE);
                timeText7.setText(time);
                dateText7.setText(date);
            } else if (clockStyle == 8) {
                timeBlock8.setVisibility(View.VISIBLE);
                hourText8.setText(hour);
                minuteText8.setText(minute);
                dateText8.setText(date);
            }
        }
    }

    /**
     * The pad calls back on every digit change, on clearing, and once the full length is entered.
     */
    private PinLockListener pinListener = new PinLockListener() {

        @Override
        public void onComplete(String pin) {
            Log.d("EnrollPinActivity", "Pin complete");

            // Outside verification a completed entry is only cleared, leaving the screen ready for
            // a second entry.
            if (!verifying) {
                pinLockView.resetPinLockView();
                pinDots.setPinLength(0);
                titleView.setText(R.string.pin_lock_enroll_step2_info);
            } else if (daniskaapps_PINUnlockActivity.this.pin.equals(pin)) {
                settings.setLoginSuccess(true);
                if (settings.isOpenedFromApp()) {
                    finish();
                } else {
                    finishAffinity();
                }
            } else {
                // On a mismatch the user sees a toast, then the dots and pad are cleared so a new
                // attempt starts from zero digits.
                Toast.makeText(daniskaapps_PINUnlockActivity.this, R.string.pin_lock_enroll_info_mismatch, Toast.LENGTH_LONG).show();
                pinDots.setPinLength(0);
                pinLockView.resetPinLockView();
                titleView.setText(R.string.pin_lock_enroll_step1_info);
            }
        }

        @Override
        public void onEmpty() {
            Log.d("EnrollPinActivity", "Pin empty");
            // Resets the dots when the pad reports that no digits are left.
            pinDots.setPinLength(0);
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d("EnrollPinActivity", "Pin changed, new length " + pinLength);
            // Mirrors the pad's current length on the dots, so deleting digits shrinks them too.
            pinDots.setPinLength(pinLength);
        }

    };

    @Override
    public void onBackPressed() {
        // Back first closes an open question panel; only when it is hidden does Back leave the
        // lock screen.
        if (alertDialog.getVisibility() == View.VISIBLE) {
            alertDialog.setVisibility(View.GONE);
        } else {
            // The start screen is closed through its static handle as well, so leaving does not
            // drop the user back onto it.
            if (daniskaapps_StartActivity.activity != null) {
                daniskaapps_StartActivity.activity.finish();
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking identity keeps an older instance's destruction from clearing the handle of a
        // newer instance that has already replaced it.
        if (activity == this) {
            activity = null;
        }
    }

}
