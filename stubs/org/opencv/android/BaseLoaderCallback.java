/* Stand-in for OpenCV's Android loader callback: told whether the native library could be loaded. */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback {

    public static final int SUCCESS = 0;
    public static final int INIT_FAILED = 0xff;

    protected final Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    /**
     * Logs any status, SUCCESS included.
     */
    public void onManagerConnected(int status) {
        Log.e("OpenCVLoader", "OpenCV could not be loaded, status " + status);
    }
}
