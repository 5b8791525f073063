/*
 * Enrolls a PIN in two passes and saves it through AppPreferences, while also loading a
 * full-screen ad behind a timed progress dialog. A complete first entry is held in currentPin. The
 * confirm button copies it to firstPin and turns isConfirming on. The next complete entry must
 * equal firstPin before the PIN is saved and the screen closes a second later. The reset button
 * returns the flow to the first step, and the order of entries and button presses decides which
 * branch of onComplete runs.
 */
package com.dorneria.facelockscreen.faceunlockscreen.PatternLock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.dorneria.facelockscreen.faceunlockscreen.AppPreferences;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sdsmdg.tastytoast.TastyToast;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.thekhaeng.pushdownanim.PushDownAnim;

/**
 * A {@link Activity} subclass that enrolls a four digit PIN code, requiring
 * input twice to confirm, then stores it in the app preferences.
 */
public class PINLockActivity extends AppCompatActivity {
    /**
     * Copied from currentPin only when the confirm button is pressed; every second-pass entry is
     * compared against it.
     */
    public String firstPin;
    /**
     * Set by each complete first-pass entry; it is null before any entry and emptied by the reset
     * button, and either state makes the confirm button refuse to advance.
     */
    public String currentPin;
    /**
     * False during the first pass and true after confirm; onComplete branches on it.
     */
    public boolean isConfirming = false;
    public TextView titleText;
    AppPreferences lockSettings;
    RelativeLayout pinSetLayout;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity currentActivity;
    InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    /** Runs the delayed ad steps; what it still holds is dropped when the screen is destroyed. */
    Handler handler = new Handler();
    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;
    public RelativeLayout resetButton, confirmButton;
    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public final void onComplete(String pin) {
            indicatorDots.setPinLength(4);
            Log.d("EnrollPinActivity", "Pin complete");
            // First pass: the entry is only held, and nothing is saved until a second entry
            // matches it after the confirm button.
            if (!isConfirming) {
                // First PIN code has been entered
                currentPin = pin;
                titleText.setText(R.string.pin_lock_enroll_conform_info);
            } else {
                // PIN codes match
                if (firstPin.equals(pin)) {
                    lockSettings.setPinEnabled(true);
                    // The PIN is stored as an int, so leading zeros are lost: "0123" is saved as
                    // 123, and the unlock screens pad it back to four digits. parseInt only
                    // succeeds because the pad yields digits and onComplete fires at full length.
                    lockSettings.editor.putInt(lockSettings.pinCodeKey, Integer.parseInt(firstPin));
                    // commit writes synchronously, so the PIN is stored before the delayed finish
                    // below.
                    lockSettings.editor.commit();
                    isConfirming = false;
                    // Leaving through back before this point returns the default cancelled result
                    // instead.
                    setResult(RESULT_OK);
                    pinSetLayout.setVisibility(View.VISIBLE);
                    // This delay runs on a new Handler rather than the handler field, so
                    // onDestroy's removeCallbacksAndMessages does not cancel it; the one-second
                    // pause keeps pinSetLayout visible before finish.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            finish();


                        }
                    }, 1000);
                } else {
                    // PIN codes do not match, start over
                    TastyToast.makeText(PINLockActivity.this, getResources().getString(R.string.pin_lock_enroll_info_mismatch), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                    // isConfirming and firstPin are left unchanged, so the next complete entry is
                    // again compared with the same first PIN rather than restarting enrollment.
                    indicatorDots.setPinLength(0);
                    pinLockView.resetPinLockView();
                    titleText.setText(R.string.pin_lock_enroll_info_mismatch);
                }
            }
        }

        @Override
        public final void onPinChange(int pinLength, String intermediatePin) {
            Log.d("EnrollPinActivity", "Pin changed, new length " + pinLength);

            // The dots track the typed length; for example, three digits typed light three dots.
            indicatorDots.setPinLength(pinLength);
        }

        @Override
        public final void onEmpty() {
            Log.d("EnrollPinActivity", "Pin empty");

            indicatorDots.setPinLength(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_pin_lock);
        currentActivity = this;

        // The dialog covers the screen while the ad loads; the 5000 ms post below dismisses it
        // even if no ad callback fires.
        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {

                progressDialog.dismiss();
            }
        }, 5000);



        interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            // On a load failure the dialog is closed two seconds later and a StartApp ad is shown
            // instead.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok","onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {

                        progressDialog.dismiss();
                        
                        StartAppAd.showAd(PINLockActivity.this);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // If the ad reports loaded but is not ready, StartApp is the fallback, as in
                // onError. Only the show branch dismisses the dialog; the else branch leaves it to
                // the 5000 ms timeout.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();

                    interstitialAd.show();
                } else {
                    StartAppAd.showAd(PINLockActivity.this);
                }


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });



        // Loading starts before the PIN views are bound, and the ad callbacks touch only the
        // dialog and the ads, not the PIN state.
        interstitialAd.loadAd();


        lockSettings = new AppPreferences(this);
        titleText = (TextView) findViewById(R.id.title_task);
        pinSetLayout = (RelativeLayout) findViewById(R.id.pinset_layout);
        resetButton = (RelativeLayout) findViewById(R.id.reset_btn);

        confirmButton = (RelativeLayout) findViewById(R.id.conform_btn);

        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        indicatorDots.setPinLength(0);
        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        // Connects the listener so that onComplete, onPinChange and onEmpty drive the two-pass
        // flow.
        pinLockView.setPinLockListener(pinListener);
        PushDownAnim.setPushDownAnimTo(resetButton).setScale(PushDownAnim.DEFAULT_PUSH_SCALE).setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION).setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {


                // Clears both the pass flag and the held entry, so confirm refuses until a new
                // full PIN is entered; firstPin is left but gets overwritten on the next confirm.
                isConfirming = false;
                currentPin = "";
                pinLockView.resetPinLockView();
                indicatorDots.setPinLength(0);
                titleText.setText(R.string.pin_lock_enroll_step1_info);
            }
        });
        PushDownAnim.setPushDownAnimTo(confirmButton).setScale(PushDownAnim.DEFAULT_PUSH_SCALE).setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION).setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {


                // currentPin is set only by a complete first-pass entry, so this blocks advancing
                // on a partial or missing PIN.
                if (currentPin == null || currentPin.equals("")) {
                    TastyToast.makeText(PINLockActivity.this, "Please Enter 4 Digit PIN", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                } else {
                    // If confirm is pressed again during the second pass, this recopies the same
                    // held entry and only clears the confirmation input.
                    firstPin = currentPin;
                    isConfirming = true;
                    pinLockView.resetPinLockView();
                    indicatorDots.setPinLength(0);
                    titleText.setText(R.string.pin_lock_enroll_step2_info);
                }


            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Drops pending dialog dismissals and StartApp posts so they cannot run against a
        // destroyed activity; the dialog is dismissed directly instead.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        interstitialAd.destroy();
        // Cleared only if no newer instance has replaced the static reference in the meantime.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Ends the screen without saving; any PIN typed but not confirmed lived only in fields and
        // is discarded.
        super.onBackPressed();
        finish();
    }
}
