/*
 * Screen where the user picks a new unlock method: tapping the face, pattern or PIN row clears
 * FaceLockApplication.lockEnabled and starts that method's setup activity. On creation it also
 * starts loading a native ad into a container and an interstitial, and shows a loading dialog. The
 * dialog closes after five seconds, or sooner when the interstitial loads and is shown. If the
 * interstitial fails, a StartApp ad is shown two seconds later. The handler, the dialog and both
 * ads are all released in onDestroy, which also clears the static currentActivity reference.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_RegisterActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PINLockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PatternLockActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class daniskaapps_ChangePasswordActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener {
    LinearLayout pinPasswordLayout;
    LinearLayout patternPasswordLayout;
    LinearLayout facePasswordLayout;
    private SharedPreferences thresholdPreferences;
    /**
     * Static reference to the most recent instance, so other code can reach it; cleared when that
     * activity is destroyed.
     */
    public static Activity currentActivity;

    NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    InterstitialAd interstitialAd;
    ProgressDialog loadingDialog;
    /** Runs the delayed ad steps; what it still holds is dropped when the screen is destroyed. */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_change_password);
        // Set before anything else so other code can reach this screen while it is loading.
        currentActivity = this;

        nativeAdContainer = findViewById(R.id.native_ad_container);

        // Native ad
        nativeAd = new NativeAd(this, getResources().getString(R.string.main_fb_native));

        // Set a listener to get notified when the ad was loaded
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("ok", " Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("ok", " Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                View adView = NativeAdView.render(daniskaapps_ChangePasswordActivity.this, nativeAd);

                // The height is fixed in dp and turned into pixels for this screen; the added 0.5
                // rounds to nearest on the int cast, e.g. density 1.5 gives 250 × 1.5 + 0.5 =
                // 375.5, which becomes 375.
                int heightInDp = 250;
                // Convert dp to pixel
                float heightInPixel = heightInDp
                        * getResources().getDisplayMetrics().density + 0.5f;
                // Add the ad view to your activity layout
                nativeAdContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) heightInPixel));

                Log.d("ok", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.e("ok", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.e("ok", "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        // facebook ads
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        // Shown at once, so the user waits on it while the interstitial request is in flight.
        loadingDialog.show();

        // This dismissal runs even if no ad ever answers, so the dialog cannot stay up for good.
        handler.postDelayed(new Runnable() {
            public void run() {
                loadingDialog.dismiss();
            }
        }, 5000);   //5 seconds

        // instantiate interstitial ad
        interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));

        // set listener
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
                // On a failed interstitial, waits two seconds, then closes the dialog and shows
                // the StartApp ad instead.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                        StartAppAd.showAd(daniskaapps_ChangePasswordActivity.this);
                    }
                }, 2000);   //2 seconds
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The interstitial is shown as soon as it loads, closing the dialog first; if it
                // reports loaded but isn't ready, the StartApp ad takes its place.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }else {
                    StartAppAd.showAd(daniskaapps_ChangePasswordActivity.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // request facebook ad
        interstitialAd.loadAd();

        facePasswordLayout = (LinearLayout) findViewById(R.id.face_password);
        patternPasswordLayout = (LinearLayout) findViewById(R.id.Pattern_password);
        pinPasswordLayout = (LinearLayout) findViewById(R.id.Pin_password);

        PushDownAnim.setPushDownAnimTo((ImageView) findViewById(R.id.back_btn))
                .setScale(PushDownAnim.DEFAULT_PUSH_SCALE)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // All three rows follow one pattern: clear lockEnabled, then start the setup activity for
        // that method.
        facePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceLockApplication.lockEnabled = false;
                startActivity(new Intent().setClass(daniskaapps_ChangePasswordActivity.this, daniskaapps_RegisterActivity.class));
            }
        });
        patternPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceLockApplication.lockEnabled = false;
                startActivity(new Intent().setClass(daniskaapps_ChangePasswordActivity.this, PatternLockActivity.class));
            }
        });
        pinPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceLockApplication.lockEnabled = false;
                startActivity(new Intent().setClass(daniskaapps_ChangePasswordActivity.this, PINLockActivity.class));
            }
        });
        thresholdPreferences = getSharedPreferences("threshold_data", Context.MODE_PRIVATE);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops pending runnables, so the five-second dismissal or the two-second fallback ad
        // can't run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Dismissing here keeps the dialog window from outliving its activity.
        loadingDialog.dismiss();
        nativeAd.destroy();
        interstitialAd.destroy();
        // Only clears the reference if it still points here, so destroying an older instance never
        // wipes a newer one.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Default back handling, then finish() to close this screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

    }
}
