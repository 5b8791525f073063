package com.dorneria.facelockscreen.faceunlockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization.daniskaapps_FaceUnlockActivity;
import com.dorneria.facelockscreen.faceunlockscreen.IntroPages.IntroActivity;

/**
 * The launcher. Until the setup wizard has finished it opens the wizard; afterwards it shows its
 * own screen, whose one control opens the settings, behind the unlock screen of the chosen type.
 */
public class daniskaapps_StartActivity extends AppCompatActivity {

    /** Both hold the running start screen, so an unlock screen that is backed out of can close it. */
    public static Activity activity;
    public static Activity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences settings = new AppPreferences(this);
        // The stored question is the sign that the wizard has finished.
        if (!settings.isQuestionEnabled()) {
            startActivity(new Intent(this, IntroActivity.class));
            // Finished so that backing out of the wizard does not return to this screen.
            finish();
            return;
        }
        // Set only after the wizard check, so neither field ever points at a screen that has
        // already closed for the wizard.
        activity = this;
        instance = this;
        setContentView(R.layout.daniskaapps_activity_start);
        findViewById(R.id.settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(daniskaapps_StartActivity.this, daniskaapps_HomeActivity.class));
            }
        });

        // The unlock screens only finish() while this is set, which uncovers this screen.
        settings.setOpenedFromApp(true);
        int type = settings.getLockType();
        // Uses the same codes as the lock service: 2 opens pattern, 3 opens PIN, and anything else
        // opens face.
        Class<?> unlock = type == 2 ? daniskaapps_PatternUnlockActivity.class
                : type == 3 ? daniskaapps_PINUnlockActivity.class : daniskaapps_FaceUnlockActivity.class;
        startActivity(new Intent(this, unlock));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the fields only if they still point here, so a newer start screen keeps its own
        // reference.
        if (instance == this) {
            activity = null;
            instance = null;
        }
    }
}
