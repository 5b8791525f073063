/*
 * Stand-in for OpenCV's Android loader: the Java classes are Debian's OpenCV, and this loads its
 * native library. There is no OpenCV Manager app to load it from otherwise.
 */
package org.opencv.android;

import android.content.Context;

import org.opencv.core.Core;

public final class OpenCVLoader {

    private OpenCVLoader() {
    }

    public static boolean initDebug() {
        try {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    /**
     * Always fails here; real OpenCV binds OpenCV Manager.
     */
    public static boolean initAsync(String version, Context context, BaseLoaderCallback callback) {
        callback.onManagerConnected(BaseLoaderCallback.INIT_FAILED);
        return false;
    }
}
