/*
 * Stand-in for androidx.appcompat's AppCompatActivity: the served AAR's resources need framework
 * attributes newer than Debian's aapt knows, so here it is a plain Activity on a framework theme.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the library class with getSupportActionBar.
 */
public class AppCompatActivity extends Activity {
}
