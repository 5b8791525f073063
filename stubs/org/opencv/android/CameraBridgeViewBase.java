/*
 * Stand-in for OpenCV's Android camera view. This host has no camera: while enabled, the view
 * reads the picture file named by the system property "camera.frame" (none: no frames) and hands
 * it to its listener as a camera frame every 100 ms on the main thread, then shows the picture the
 * listener gives back. The pictures are upright, as a screen shows them.
 */
package org.opencv.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * The camera index is stored but never read, and no camera is opened. Frames arrive on the main
 * thread, unlike the library's camera views, which deliver them from a worker thread.
 */
public class CameraBridgeViewBase extends View {

    public static final int CAMERA_ID_FRONT = 98;
    public static final String FRAME_PROPERTY = "camera.frame";
    private static final long FRAME_INTERVAL_MILLIS = 100;

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CvCameraViewListener2 listener;
    private int cameraIndex;
    private boolean enabled;
    private Bitmap shown;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            String path = System.getProperty(FRAME_PROPERTY);
            Mat picture = path == null ? new Mat() : Imgcodecs.imread(path);
            if (!picture.empty() && listener != null) {
                show(listener.onCameraFrame(new CvCameraViewFrame() {
                    @Override
                    public Mat rgba() {
                        Mat rgba = new Mat();
                        Imgproc.cvtColor(picture, rgba, Imgproc.COLOR_BGR2RGBA);
                        return rgba;
                    }

                    @Override
                    public Mat gray() {
                        Mat gray = new Mat();
                        Imgproc.cvtColor(picture, gray, Imgproc.COLOR_BGR2GRAY);
                        return gray;
                    }
                }));
            }
            if (enabled) {
                handler.postDelayed(this, FRAME_INTERVAL_MILLIS);
            }
        }
    };

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True: the frames come upright, as the screen shows them, and need no turning. */
    public static boolean isFrameUpright() {
        return true;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        this.listener = listener;
    }

    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void enableView() {
        if (enabled) {
            return;
        }
        enabled = true;
        if (listener != null) {
            // Passes the view's size, which is zero before layout, where the library passes the
            // camera's frame size.
            listener.onCameraViewStarted(getWidth(), getHeight());
        }
        handler.postDelayed(nextFrame, FRAME_INTERVAL_MILLIS);
    }

    public void disableView() {
        if (!enabled) {
            return;
        }
        enabled = false;
        handler.removeCallbacks(nextFrame);
        if (listener != null) {
            listener.onCameraViewStopped();
        }
    }

    private void show(Mat frame) {
        if (frame == null || frame.empty()) {
            return;
        }
        Mat rgba = frame;
        if (frame.channels() == 1) {
            rgba = new Mat();
            Imgproc.cvtColor(frame, rgba, Imgproc.COLOR_GRAY2RGBA);
        }
        byte[] bytes = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, bytes);
        int[] colors = new int[(int) rgba.total()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.argb(bytes[4 * i + 3] & 0xff, bytes[4 * i] & 0xff,
                    bytes[4 * i + 1] & 0xff, bytes[4 * i + 2] & 0xff);
        }
        shown = Bitmap.createBitmap(rgba.cols(), rgba.rows(), Bitmap.Config.ARGB_8888);
        shown.setPixels(colors, 0, rgba.cols(), 0, 0, rgba.cols(), rgba.rows());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown != null) {
            canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
