/*
 * Builds the settings home screen of a lock-screen app: it shows and changes the stored lock type,
 * opens the password, wallpaper and security-question screens, and helps the user deal with the
 * device's own screen lock. onCreate does all the wiring. It starts loading a native ad and an
 * interstitial ad, and a progress dialog covers the interstitial load. The ad callbacks and the
 * delayed steps share one Handler, and onDestroy cancels that Handler's pending work before
 * releasing both ads. A static field exposes the newest live instance to other code.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

/**
 * Each button click only records the chosen key and starts the next screen; the lock type itself
 * is read from and written to AppPreferences.
 */
public class daniskaapps_HomeActivity extends AppCompatActivity {
    public static Activity currentActivity;
    ImageView backButton;
    LinearLayout changeTypeButton;
    InterstitialAd interstitialAd;
    LinearLayout passwordButton;
    ProgressDialog prog;
    LinearLayout removeDefaultButton;
    LinearLayout securityQuestionButton;
    AppPreferences settings;
    TextView typeText;
    LinearLayout wallpaperButton;
    /**
     * Set only on API 23 and above, when the remove-default button is tapped. It starts false, so
     * on older versions the no-default-lock dialog is the one shown.
     */
    boolean deviceSecure;
    private LinearLayout nativeAdContainer;
    NativeAd nativeAd;
    /** Runs the delayed ad steps; what it still holds is dropped when the screen is destroyed. */
    Handler handler = new Handler();


    /**
     * String keys; selectedKey holds whichever one matches the screen last opened from here, and
     * it starts as the back key's value.
     */
    String changePasswordKey = "change_password";
    String backKey = "back";
    String securityQuestionKey = "security_question";
    String backgroundKey = "background";
    String settingsKey = "settings";
    String selectedKey = "back";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_home);
        // Static reference to the latest created home screen, replaced on each onCreate and
        // cleared when that screen is destroyed.
        currentActivity = this;
        this.settings = new AppPreferences(this);



        this.nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // Loading is asynchronous. The ad view is added to the container only in onAdLoaded, so
        // after onError the container stays empty.
        this.nativeAd = new NativeAd(this, getResources().getString(R.string.main_fb_native));
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("ok", " Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ok", " Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(daniskaapps_HomeActivity.this, nativeAd);
                // Converts 250dp to pixels and rounds to nearest: at density 2.0, 500.0 + 0.5
                // truncates to 500 px; at 2.625, 656.25 + 0.5 truncates to 656 px.
                int height = (int) ((getResources().getDisplayMetrics().density * 250.0f) + 0.5f);
                // The ad spans the container width at the fixed 250dp height.
                nativeAdContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                Log.d("ok", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("ok", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("ok", "Native ad impression logged!");
            }
        });
        this.nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);


        // The dialog covers the interstitial load and closes on whichever comes first: this
        // 5-second timer, a loaded interstitial, or the error path's 2-second delay.
        this.prog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        this.prog.setMessage("Loading Ads..");
        this.prog.show();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                daniskaapps_HomeActivity.this.prog.dismiss();
            }
        }, 5000);
        this.interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // Posting through the shared handler lets onDestroy cancel this fallback if the
                // screen closes before the two seconds pass.
                daniskaapps_HomeActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        daniskaapps_HomeActivity.this.prog.dismiss();
                        StartAppAd.showAd(daniskaapps_HomeActivity.this);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // If the interstitial is gone or not actually loaded, a StartApp ad is shown
                // instead and the progress dialog is left to the 5-second timer.
                if (daniskaapps_HomeActivity.this.interstitialAd == null || !daniskaapps_HomeActivity.this.interstitialAd.isAdLoaded()) {
                    StartAppAd.showAd(daniskaapps_HomeActivity.this);
                    return;
                }
                daniskaapps_HomeActivity.this.prog.dismiss();
                daniskaapps_HomeActivity.this.interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAd.loadAd();
        this.changeTypeButton = (LinearLayout) findViewById(R.id.Change_type);
        this.passwordButton = (LinearLayout) findViewById(R.id.Change_password);
        this.wallpaperButton = (LinearLayout) findViewById(R.id.change_wallpaper);
        this.securityQuestionButton = (LinearLayout) findViewById(R.id.security_question);
        this.removeDefaultButton = (LinearLayout) findViewById(R.id.remove_default);
        this.typeText = (TextView) findViewById(R.id.type_txt);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        // Press animation on the back button, which then goes back
        PushDownAnim.setPushDownAnimTo(this.backButton).setScale(PushDownAnim.DEFAULT_PUSH_SCALE).setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION).setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daniskaapps_HomeActivity.this.onBackPressed();
            }
        });

        // Lock-type codes are 1 = face, 2 = pattern, 3 = PIN. Any other stored value leaves the
        // label as the layout defines it.
        int type = this.settings.getLockType();
        if (type == 1) {
            this.typeText.setText("Security type : Face Lock");
        } else if (type == 2) {
            this.typeText.setText("Security type : Pattern Lock");
        } else if (type == 3) {
            this.typeText.setText("Security type : PIN Lock");
        }
        this.changeTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap. Each choice updates the label and the stored
                // lock type together, so the two stay in step, then closes the popup.
                final Dialog popup = new Dialog(daniskaapps_HomeActivity.this, R.style.TransparentBackground);
                popup.setContentView(R.layout.select_pattern);
                LinearLayout pattern = (LinearLayout) popup.findViewById(R.id.Pattern_lock);
                LinearLayout pinLock = (LinearLayout) popup.findViewById(R.id.Pin_lock);
                ((LinearLayout) popup.findViewById(R.id.face_unlock)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        daniskaapps_HomeActivity.this.typeText.setText("Security type : Face Lock");
                        daniskaapps_HomeActivity.this.settings.setLockType(1);
                        popup.dismiss();
                    }
                });
                pattern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        daniskaapps_HomeActivity.this.typeText.setText("Security type : Pattern Lock");
                        daniskaapps_HomeActivity.this.settings.setLockType(2);
                        popup.dismiss();
                    }
                });
                pinLock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        daniskaapps_HomeActivity.this.typeText.setText("Security type : PIN Lock");
                        daniskaapps_HomeActivity.this.settings.setLockType(3);
                        popup.dismiss();
                    }
                });
                popup.show();
            }
        });
        this.passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is recorded before the next screen starts; the same pattern is used by
                // the wallpaper and security-question buttons.
                daniskaapps_HomeActivity.this.selectedKey = daniskaapps_HomeActivity.this.changePasswordKey;
                daniskaapps_HomeActivity.this.startActivity(new Intent(daniskaapps_HomeActivity.this, daniskaapps_ChangePasswordActivity.class));
            }
        });
        this.wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daniskaapps_HomeActivity.this.selectedKey = daniskaapps_HomeActivity.this.backgroundKey;
                daniskaapps_HomeActivity.this.startActivity(new Intent(daniskaapps_HomeActivity.this, BackgroundActivity.class));
            }
        });
        this.securityQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daniskaapps_HomeActivity.this.selectedKey = daniskaapps_HomeActivity.this.securityQuestionKey;
                daniskaapps_HomeActivity.this.startActivity(new Intent(daniskaapps_HomeActivity.this, daniskaapps_SecurityQuestionActivity.class));
            }
        });
        this.removeDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // isDeviceSecure needs API 23, hence the version guard.
                    KeyguardManager km = (KeyguardManager) daniskaapps_HomeActivity.this.getSystemService(Context.KEYGUARD_SERVICE);
                    Log.e("datatest", km.isDeviceSecure() + "");
                    daniskaapps_HomeActivity.this.deviceSecure = km.isDeviceSecure();
                }
                // With a secure device lock, the popup offers the system screen for setting a new
                // device lock. Without one, a different popup only tells the user and offers
                // cancel.
                if (daniskaapps_HomeActivity.this.deviceSecure) {
                    final Dialog popup1 = new Dialog(daniskaapps_HomeActivity.this, R.style.TransparentBackground);
                    popup1.setContentView(R.layout.alert_dialog);
                    TextView no = (TextView) popup1.findViewById(R.id.cancel_btn);
                    ((TextView) popup1.findViewById(R.id.on_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            daniskaapps_HomeActivity.this.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                            popup1.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup1.dismiss();
                        }
                    });
                    popup1.show();
                    // Returning here keeps the no-default-lock popup from also being built.
                    return;
                }
                final Dialog popup = new Dialog(daniskaapps_HomeActivity.this, R.style.TransparentBackground);
                popup.setContentView(R.layout.nodefault_lock_dialog);
                ((TextView) popup.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Pending delayed runnables are removed first, so none can dismiss the dialog or show an
        // ad on this destroyed screen. The dialog and both ads are released after that.
        this.handler.removeCallbacksAndMessages(null);
        this.prog.dismiss();
        this.nativeAd.destroy();
        this.interstitialAd.destroy();
        // Cleared only if no newer instance has already replaced the reference in its own
        // onCreate.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default handling closes the screen; the key is then reset to the back value.
        super.onBackPressed();
        this.selectedKey = this.backKey;
    }
}
