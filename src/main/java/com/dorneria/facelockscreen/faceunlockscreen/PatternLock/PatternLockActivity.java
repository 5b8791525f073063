/*
 * Runs a two-step enrollment for a 3x3 pattern lock and, alongside it, loads a full-screen ad
 * behind a loading dialog. The first accepted draw is held in currentPattern, the confirm button
 * copies it to savedPattern and moves enrollStep to 1, and a second draw must then equal
 * savedPattern. On a match, the pattern is written to AppPreferences, the pattern lock is marked
 * enabled and the screen closes a second later. The reset button returns the state to step 0. The
 * listener and both button handlers share enrollStep, currentPattern and savedPattern, so confirm
 * only has an effect after a draw of at least four dots.
 */
package com.dorneria.facelockscreen.faceunlockscreen.PatternLock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import buttons.ClickBuilder;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.andrognito.rxpatternlockview.events.PatternLockCompleteEvent;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.dorneria.facelockscreen.faceunlockscreen.AppPreferences;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sdsmdg.tastytoast.TastyToast;
import com.startapp.android.publish.adsCommon.StartAppAd;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PatternLockActivity extends AppCompatActivity
{
    TextView infoText;
    RelativeLayout confirmButton, resetButton,patternSetLayout;
    AppPreferences patternPrefs;
    public PatternLockView patternLockView;
    String currentPattern;

    /**
     * Enrollment phase read by onComplete: 0 means the first draw is being taken, and 1 means the
     * draw must match savedPattern. Only the confirm button sets it to 1, and only the reset
     * button sets it back to 0.
     */
    int enrollStep = 0;
    /**
     * Pattern chosen in step 0, copied from currentPattern on confirm. Reset sets it to an empty
     * string, which no accepted draw can equal because accepted draws have more than three
     * characters.
     */
    String savedPattern;
    public static Activity instance;

    ProgressDialog loadingDialog;
    InterstitialAd interstitialAd;
    /** Runs the delayed ad steps; what it still holds is dropped when the screen is destroyed. */
    Handler handler = new Handler();

    @SuppressLint("CheckResult")
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_pattern_lock);
        // Static reference to the running screen, so other code can reach it. It is reassigned on
        // every onCreate and cleared when that screen is destroyed.
        instance = this;

        // The dialog has three possible closers: the 5-second timer below, onAdLoaded when the
        // interstitial is shown, and the error path after its 2-second delay. Whichever runs first
        // hides it.
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 5000);

        interstitialAd = new InterstitialAd(PatternLockActivity.this, getString(R.string.mainfbint));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("ok", "onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage() );
                // After a load error it waits two seconds, then hides the dialog and shows a
                // StartAppAd instead. Because this runs on the handler field, onDestroy removes it
                // if it is still pending.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadingDialog.dismiss();
                        StartAppAd.showAd(PatternLockActivity.this);
                    }
                }, 2000);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the interstitial only if it reports itself loaded. Otherwise it falls back
                // to StartAppAd and leaves the dialog to the 5-second timer.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    StartAppAd.showAd(PatternLockActivity.this);
                } else {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();

        patternPrefs = new AppPreferences(this);

        infoText = (TextView) findViewById(R.id.profile_name);
        patternSetLayout = (RelativeLayout) findViewById(R.id.patternset_layout);
        confirmButton = findViewById(R.id.conform_btn);
        resetButton = (RelativeLayout) findViewById(R.id.reset_btn);
        infoText.setText(getResources().getString(R.string.pattern_lock_enroll_step1_info));

        patternLockView = (PatternLockView) findViewById(R.id.patter_lock_view);
        // With three dots per side, each dot gets a single-character id when formatted by
        // patternToString. The string length therefore equals the number of dots drawn, which the
        // length check in onComplete relies on.
        patternLockView.setDotCount(3);
        patternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        patternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size));
        patternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        patternLockView.setAspectRatioEnabled(true);
        patternLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setCorrectStateColor(ContextCompat.getColor(this, R.color.white));
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
        // patternListener is a field initializer, so it is already built when the activity is
        // constructed and is not null here.
        patternLockView.addPatternLockListener(patternListener);

        // Both Rx subscriptions only log and run alongside patternListener. Enrollment decisions
        // are made in patternListener alone.
        RxPatternLockView.patternComplete(patternLockView)
                .subscribe(new Consumer<PatternLockCompleteEvent>() {
                       @Override public void accept(PatternLockCompleteEvent patternCompleteEvent)
                           throws Exception {
                           Log.d(getClass().getName(),
                               "Complete: " + patternCompleteEvent.getPattern().size() + " dots");
                       }
                   }
                );

        RxPatternLockView.patternChanges(patternLockView)
                .subscribe(new Consumer<PatternLockCompoundEvent>() {
                       @Override public void accept(PatternLockCompoundEvent patternEvent) throws Exception {
                           if (patternEvent.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_STARTED) {
                               Log.d(getClass().getName(), "Pattern drawing started");
                           } else if (patternEvent.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_PROGRESS) {
                               Log.d(getClass().getName(),
                                   "Pattern progress: " + patternEvent.getPattern().size() + " dots");
                           } else if (patternEvent.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_COMPLETE) {
                               Log.d(getClass().getName(),
                                   "Pattern complete: " + patternEvent.getPattern().size() + " dots");
                           } else if (patternEvent.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_CLEARED) {
                               Log.d(getClass().getName(), "Pattern has been cleared");
                           }
                       }
                   }
                );

        // The confirm handler is delivered through ClickBuilder's observable on
        // ClickBuilder.scheduler rather than through a plain click listener.
        ClickBuilder.from(confirmButton)
                .first()
                .throttle()
                .build()
                .subscribeOn(ClickBuilder.scheduler)
                .observeOn(ClickBuilder.scheduler)
                .subscribe(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                        // Takes the last draw that passed the length check in onPatternComplete. A
                        // rejected short draw does not overwrite currentPattern; with no such draw
                        // yet, there is nothing to confirm.
                        if (currentPattern == null || currentPattern.isEmpty()) {
                            return;
                        }
                        savedPattern = currentPattern;
                        patternLockView.clearPattern();

                        infoText.setText(getResources().getString(R.string.pattern_lock_enroll_step2_info));

                        // From now on, every accepted draw in onComplete is compared with
                        // savedPattern instead of only prompting.
                        enrollStep = 1;
                    }
                });

        ClickBuilder.from(resetButton)
                .first()
                .throttle()
                .build()
                .subscribeOn(ClickBuilder.scheduler)
                .observeOn(ClickBuilder.scheduler)
                .subscribe(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Emptying both strings makes confirm return early until a new draw of
                        // four or more dots is accepted.
                        savedPattern = "";
                        currentPattern = "";
                        patternLockView.clearPattern();
                        enrollStep = 0;

                        infoText.setText(getResources().getString(R.string.pattern_lock_enroll_step1_info));
                    }
                });
    }

    @Override public void onResume() {
        super.onResume();
    }


    /**
     * Holds the enrollment logic. onComplete validates the draw length, then either prompts, saves
     * or rejects depending on enrollStep.
     */
    private PatternLockViewListener patternListener = new PatternLockViewListener() {
        @Override public void onStarted() {
            Log.d("tag", "Pattern drawing started");
        }

        @Override public void onProgress(List<PatternLockView.Dot> progressPattern) {
            Log.d("tag", "Pattern progress: " +
                progressPattern.size() + " dots");
        }

        @Override public void onComplete(List<PatternLockView.Dot> pattern) {
            Log.d("tag", "Pattern complete: " + pattern.size() + " dots");

            // The formatted pattern string is both compared and saved as text, so a pattern that
            // starts at the first dot keeps its leading zero.
            String patterncode = PatternLockUtils.patternToString(patternLockView, pattern);

            // Formatted length equals the dot count. A three-dot draw gives length 3 and goes to
            // the warning branch, and four dots is the minimum accepted.
            if(patterncode.length() > 3) {

                // Also updated in step 1, so pressing confirm again there would replace
                // savedPattern with this latest draw.
                currentPattern = patterncode;

                // In step 0 nothing is stored. The draw only stays in currentPattern until confirm
                // is pressed.
                if (enrollStep == 0) {
                    infoText.setText(getResources().getString(R.string.pattern_lock_enroll_conform_info));
                } else {


                    // A mismatch clears the drawing but keeps savedPattern and enrollStep at 1, so
                    // the user can retry only the second draw.
                    if (patterncode.equals(savedPattern)) {

                        // enrollStep is only ever set to 0 or 1, so in this else branch the check
                        // holds whenever it is reached.
                        if (enrollStep == 1) {
                            // The pattern is stored as text under patternCodeKey. commit() writes
                            // synchronously, so the value is saved before finish() runs.
                            patternPrefs.editor.putString(patternPrefs.patternCodeKey, patterncode);
                            patternPrefs.editor.commit();


                            // Makes patternSetLayout visible during the one-second delay before
                            // finish.
                            patternSetLayout.setVisibility(View.VISIBLE);

                            patternPrefs.setPatternEnabled(true);
                            // This uses a new Handler rather than the handler field, so the
                            // removeCallbacksAndMessages call in onDestroy does not cancel this
                            // finish.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);

                        }
                    } else {

                        infoText.setText(getResources().getString(R.string.pattern_lock_enroll_info_mismatch));
                        TastyToast.makeText(PatternLockActivity.this, "Wrong Pattern, Try again", TastyToast.LENGTH_LONG, TastyToast.ERROR)
                            .show();

                        patternLockView.clearPattern();


                    }


                }
            }
            else
            {

                // A draw that is too short is cleared without touching currentPattern or
                // enrollStep, so an earlier accepted draw is still what confirm will use.
                patternLockView.clearPattern();

                TastyToast.makeText(PatternLockActivity.this, "Connect at least 4 dots for batter Security, Try again ", TastyToast.LENGTH_LONG, TastyToast.WARNING)
                        .show();


            }
        }

        @Override public void onCleared() {
            Log.d("tag", "Pattern has been cleared");
        }
    };

    @Override
    public void onDestroy() {
        // Drops the pending 5-second dismiss and any queued error fallback, so neither touches the
        // dialog or shows an ad after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        loadingDialog.dismiss();
        interstitialAd.destroy();
        // The static reference is cleared only if it still points at this screen, so a newer
        // screen that reassigned it in its own onCreate keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
