/*
 * Runs a first-launch setup wizard whose pages (intro, permissions, face, pattern, PIN, security
 * question) live in one layout and are shown one at a time by toggling visibility. The continue
 * button checks which page is visible and either advances or explains what is still missing.
 * onCreate clears the four lock flags in AppPreferences, so a page only lets the user past once
 * its setup activity (or the question button) sets its flag again; onActivityResult reads those
 * flags back to swap each page's set and done views. The permission step runs overlay permission,
 * then runtime permissions, then notification-listener access, before the face page appears. An
 * interstitial ad loads at start behind a progress dialog, with StartAppAd used when it fails.
 */
package com.dorneria.facelockscreen.faceunlockscreen.IntroPages;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneria.facelockscreen.faceunlockscreen.AppPreferences;
import com.dorneria.facelockscreen.faceunlockscreen.FaceLockApplication;
import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_RegisterActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PINLockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.PatternLock.PatternLockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.R;
import com.dorneria.facelockscreen.faceunlockscreen.daniskaapps_StartActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.sdsmdg.tastytoast.TastyToast;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class IntroActivity extends AppCompatActivity {

    /**
     * The wizard's current page is whichever of these layouts, or the lock layouts below, is
     * visible; there is no separate page index.
     */
    LinearLayout introFirstPage, permissionPage;

    /**
     * Sent with the overlay settings screen; onActivityResult has no branch for 100, so coming
     * back from that screen does not advance, and the user taps the permission button again.
     */
    int overlayRequestCode = 100;
    TextView continueButton;

    LinearLayout    faceLockLayout,patternLockLayout,pinLockLayout,questionLockLayout;
    /**
     * Each set button has a done view in the same spot, and exactly one of the pair is meant to be
     * visible; onActivityResult and the question handler swap them.
     */
    RelativeLayout  patternSetBtn,patternDone,pinSetBtn,pinDone,questionSetBtn,questionDone;

    /**
     * Progress dots filled white as pages are reached; nothing here turns a dot back.
     */
    ImageView  dot2,dot3,dot4,dot5,dot6;

    AppPreferences lockSettings;
    /**
     * Request codes 1, 2 and 3 must stay distinct from 100 and 101, which onActivityResult also
     * receives. selectedQuestion holds the spinner position, not the question text.
     */
    int faceRequestCode = 1,patternRequestCode = 2,pinRequestCode = 3,selectedQuestion;
    Spinner questionSpinner;
    EditText answerEdit;
    Animation viewPushAnim;

    // Facebook ad
    InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    /** Runs the delayed ad steps; what it still holds is dropped when the wizard is destroyed. */
    android.os.Handler handler = new android.os.Handler();

    /**
     * Only the position of the chosen entry is stored, so reordering or inserting entries would
     * pair a saved answer with a different question.
     */
    public static String[] questions = {"What is your pet name ?", "What is your favorite subject ?", "who is your best friend ?", "What is your birth month ?", "When is your anniversary ?",
            "What is your car’s license plate number ?", "In what city or town was your first job ?", "Who was your childhood hero ? ", "What is your favourite color ?"};

    /**
     * function used to create the layout
     *
     * @param savedInstanceState are used from previous instance of the activity.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_intro);


        // Played on every tapped button as press feedback; it does not delay the click action.
        viewPushAnim = AnimationUtils.loadAnimation(this, R.anim.view_push);
        lockSettings = new AppPreferences(this);

        // The dialog is dismissed after 5 seconds whatever the ad does, and sooner if the ad loads
        // and is shown.
        progressDialog = new ProgressDialog(IntroActivity.this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                },
                5000);
        // Only onError and onAdLoaded act; the other callbacks are left empty.
        final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // After an error the fallback ad is shown 2 seconds later, through the handler
                // that onDestroy clears, so it never fires on a destroyed activity.
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                StartAppAd.showAd(IntroActivity.this);
                            }
                        },
                        2000);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The isAdLoaded check guards against showing an ad that is not ready; in the else
                // branch the progress dialog stays up until the 5-second timer closes it.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();
                    interstitialAd.show();
                } else {
                    StartAppAd.showAd(IntroActivity.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The ad unit id comes from a string resource; loadAd returns at once and the outcome
        // arrives through the listener above.
        interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));
        interstitialAd.setAdListener(
                interstitialAdListener
        );
        interstitialAd.loadAd();

        continueButton = (TextView) findViewById(R.id.permissiongranted);
        introFirstPage = (LinearLayout) findViewById(R.id.intro_first_page);
        permissionPage = (LinearLayout) findViewById(R.id.permission_page);

        faceLockLayout = (LinearLayout) findViewById(R.id.Face_lock); // Faceid Camara Lock
        patternLockLayout = (LinearLayout) findViewById(R.id.Pattern_lock); // Pattern Lock  Lock
        pinLockLayout = (LinearLayout) findViewById(R.id.PIN_lock);         // PIN Lock
        questionLockLayout = (LinearLayout) findViewById(R.id.Question_lock);   // Question Security

        patternSetBtn = (RelativeLayout) findViewById(R.id.Pattern_set_btn);
        patternDone = (RelativeLayout) findViewById(R.id.Pattern_done);

        pinSetBtn = (RelativeLayout) findViewById(R.id.PIN_set_btn);
        pinDone = (RelativeLayout) findViewById(R.id.PIN_done);

        questionSetBtn = (RelativeLayout) findViewById(R.id.Question_set_btn);
        questionDone = (RelativeLayout) findViewById(R.id.Question_done);

        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);
        dot4 = (ImageView) findViewById(R.id.dot4);
        dot5 = (ImageView) findViewById(R.id.dot5);
        dot6 = (ImageView) findViewById(R.id.dot6);

        // Clearing all four flags each time the wizard is created means every gate below needs the
        // matching setup redone in this run, even if it was done before.
        lockSettings.setFaceEnabled(false);
        lockSettings.setPatternEnabled(false);
        lockSettings.setPinEnabled(false);
        lockSettings.setQuestionEnabled(false);

        faceDone = (RelativeLayout) findViewById(R.id.Face_done);
        faceStartBtn = (RelativeLayout) findViewById(R.id.Face_Start_btn);


        // The face flag is cleared before launch so that onActivityResult and the continue gate
        // see only what this attempt sets; the app-wide FaceLockApplication.lockEnabled is raised
        // first.
        faceStartBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                _v.startAnimation(viewPushAnim);
                lockSettings.setFaceEnabled(false);
                FaceLockApplication.lockEnabled = true;

                Intent myIntent = new Intent(IntroActivity.this, daniskaapps_RegisterActivity.class);
                startActivityForResult(myIntent, faceRequestCode);
            }
        });


        // Same pattern as the face button: clear the flag, raise lockEnabled, then read the result
        // in onActivityResult under patternRequestCode.
        patternSetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                _v.startAnimation(viewPushAnim);
                lockSettings.setPatternEnabled(false);
                FaceLockApplication.lockEnabled = true;

                Intent myIntent = new Intent(IntroActivity.this, PatternLockActivity.class);
                startActivityForResult(myIntent, patternRequestCode);
            }
        });

        // Same pattern again for the PIN, answered under pinRequestCode.
        pinSetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                _v.startAnimation(viewPushAnim);
                lockSettings.setPinEnabled(false);
                FaceLockApplication.lockEnabled = true;

                Intent myIntent = new Intent(IntroActivity.this, PINLockActivity.class);
                startActivityForResult(myIntent, pinRequestCode);
            }
        });

        // The question page has no separate activity; this handler saves the choice and sets the
        // question flag itself.
        questionSetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                _v.startAnimation(viewPushAnim);
                // The set button is hidden after the first tap, so within this run the answer
                // cannot be saved a second time from this page.
                questionSetBtn.setVisibility(View.GONE);
                questionDone.setVisibility(View.VISIBLE);

                // The question index and the answer text are stored through these preference
                // setters; onCreate reads the index back with getQuestionIndex. The answer is saved
                // as typed, even when empty.
                lockSettings.setQuestionIndex(selectedQuestion);
                lockSettings.setAnswer(answerEdit.getText().toString());

                lockSettings.setQuestionEnabled(true);

                TastyToast.makeText(IntroActivity.this, "Security Question Update Successfully", TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();
            }
        });

        permissionBtn = (RelativeLayout) findViewById(R.id.permission_btn);
        // Same entry point as the continue button on the permission page; both end in
        // onPermissionPageContinue once everything is granted.
        permissionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                _v.startAnimation(viewPushAnim);

                requestPermissions();
            }
        });

        // Pages are checked in wizard order and the first visible one decides the action, so only
        // one layout may be visible at a time.
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                _v.startAnimation(viewPushAnim);
                if (introFirstPage.getVisibility() == View.VISIBLE) {
                    introFirstPage.setVisibility(View.GONE);
                    permissionPage.setVisibility(View.VISIBLE);
                    dot2.setBackgroundResource(R.drawable.white_circle);

                } else if (permissionPage.getVisibility() == View.VISIBLE) {
                    // The permission page is not hidden here; onPermissionPageContinue swaps to
                    // the face page only after permissions and notification access are granted.
                    dot3.setBackgroundResource(R.drawable.white_circle);

                    requestPermissions();

                    dot3.setBackgroundResource(R.drawable.white_circle);


                } else if (faceLockLayout.getVisibility() == View.VISIBLE) {
                    // Each lock page advances only when its AppPreferences flag is true; otherwise
                    // a toast says what to do and the page stays.
                    dot3.setBackgroundResource(R.drawable.white_circle);

                    if (lockSettings.isFaceEnabled()) {
                        faceLockLayout.setVisibility(View.GONE);
                        patternLockLayout.setVisibility(View.VISIBLE);
                        dot4.setBackgroundResource(R.drawable.white_circle);
                    } else {
                        TastyToast.makeText(IntroActivity.this, "Please Identify your face First", TastyToast.LENGTH_LONG, Toast.LENGTH_SHORT).show();
                    }
                } else if (patternLockLayout.getVisibility() == View.VISIBLE) {
                    if (lockSettings.isPatternEnabled()) {
                        patternLockLayout.setVisibility(View.GONE);
                        pinLockLayout.setVisibility(View.VISIBLE);
                        dot5.setBackgroundResource(R.drawable.white_circle);
                    } else {
                        TastyToast.makeText(IntroActivity.this, "Please Set Pattern Lock First", TastyToast.LENGTH_LONG, Toast.LENGTH_SHORT).show();
                    }
                } else if (pinLockLayout.getVisibility() == View.VISIBLE) {
                    if (lockSettings.isPinEnabled()) {
                        pinLockLayout.setVisibility(View.GONE);
                        questionLockLayout.setVisibility(View.VISIBLE);
                        dot6.setBackgroundResource(R.drawable.white_circle);
                    } else {
                        TastyToast.makeText(IntroActivity.this, "Please Set PIN Lock First", TastyToast.LENGTH_LONG, Toast.LENGTH_SHORT).show();
                    }
                } else if (questionLockLayout.getVisibility() == View.VISIBLE) {
                    if (lockSettings.isQuestionEnabled()) {
                        // finish removes the wizard so Back from the start screen does not return
                        // to it.
                        Intent i = new Intent(IntroActivity.this, daniskaapps_StartActivity.class);
                        startActivity(i);

                        finish();
                    } else {
                        TastyToast.makeText(IntroActivity.this, "Please Set Security Question First", TastyToast.LENGTH_LONG, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        questionSpinner = (Spinner) findViewById(R.id.spin_que);

        // The spinner's background drawable is tinted white with SRC_ATOP.
        questionSpinner.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        //Setting the ArrayAdapter data on the Spinner
        questionSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, questions));

        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
                ((TextView) spinner.getChildAt(0)).setTextColor(Color.WHITE);

                selectedQuestion = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A stored index of -1 means no question was saved yet, so the first question is
        // preselected.
        int selectedOption = lockSettings.getQuestionIndex();
        if (selectedOption == -1) {
            questionSpinner.setSelection(0);
        } else {
            questionSpinner.setSelection(selectedOption);
        }

        // answerEdit is assigned last, but it is only read in the question click handler, which
        // cannot run before onCreate returns.
        answerEdit = (EditText) findViewById(R.id.edt_answer);
    }

    @Override
    public void onDestroy() {
        // Dropping pending runnables keeps the delayed dismiss and the fallback ad from running
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 comes back from the notification-listener settings; onPermissionPageContinue
        // rechecks access and reopens the dialog if it is still off. This is not part of the
        // else-if chain, but 101 matches none of its codes.
        if (requestCode == 101) {
            onPermissionPageContinue();
        }
        // resultCode is ignored; the flag that the launched activity left in AppPreferences alone
        // decides done versus set.
        if (requestCode == faceRequestCode) {
            if (lockSettings.isFaceEnabled()) {
                faceStartBtn.setVisibility(View.GONE);
                faceDone.setVisibility(View.VISIBLE);
            } else {
                faceStartBtn.setVisibility(View.VISIBLE);
                faceDone.setVisibility(View.GONE);
            }
        } else if (requestCode == patternRequestCode) {
            if (lockSettings.isPatternEnabled()) {
                patternSetBtn.setVisibility(View.GONE);
                patternDone.setVisibility(View.VISIBLE);
            } else {
                patternSetBtn.setVisibility(View.VISIBLE);
                patternDone.setVisibility(View.GONE);
            }
        } else if (requestCode == pinRequestCode) {
            if (lockSettings.isPinEnabled()) {
                pinSetBtn.setVisibility(View.GONE);
                pinDone.setVisibility(View.VISIBLE);
            } else {
                pinSetBtn.setVisibility(View.VISIBLE);
                pinDone.setVisibility(View.GONE);
            }
        }
    }


    RelativeLayout permissionBtn;


    RelativeLayout faceStartBtn, faceDone;

    public final void requestPermissions() {
        // Below Android M the overlay permission needs no runtime grant, so the check is skipped;
        // otherwise canDrawOverlays must already be true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {

            // TedPermission asks for camera and storage access; only the granted callback is
            // handled, so on denial the permission page stays visible.
            TedPermission.Builder request = TedPermission.with(this);
            request.setPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            request.setPermissionListener(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    onPermissionPageContinue();
                }


            });

            request.check();
        } else {
            // The package: URI opens the overlay settings for this app itself rather than the
            // general list.
            AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);
            builder.setTitle("Screen Overlay")
                    .setMessage("Mobile Screen Recording will not run without Screen Overlay permissions.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void onClick(DialogInterface dialog, int id) {
                            String packageName = getPackageName();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                            startActivityForResult(intent, overlayRequestCode);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .create().show();
        }
    }

    /**
     * Advances from the permission page to the face page and fills dot 3, but only once
     * notification-listener access is on; otherwise it shows the access dialog and returns.
     */
    public final void onPermissionPageContinue() {
        if (!isNotificationListenerEnabled()) {
            showNotificationAccessDialog();
            return;
        }


        permissionPage.setVisibility(View.GONE);
        faceLockLayout.setVisibility(View.VISIBLE);

        dot3.setBackgroundResource(R.drawable.white_circle);

    }

    private boolean isNotificationListenerEnabled() {
        String packageName = getPackageName();
        // The setting holds flattened component names joined by colons, for example
        // "com.a/com.a.Listener:com.b/.Svc", which splits into two entries; the method returns
        // true as soon as one entry unflattens to this app's package. A null or empty setting
        // returns false, and entries that do not unflatten are skipped.
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showNotificationAccessDialog() {
        // The on button opens the system notification-listener settings with code 101, so
        // returning to the wizard re-runs onPermissionPageContinue; cancel only closes the dialog
        // and leaves the permission page visible.
        final Dialog dialog = new Dialog(IntroActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.notification_alert_dialog);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
        TextView onBtn = (TextView) dialog.findViewById(R.id.on_btn);
        onBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 101);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
