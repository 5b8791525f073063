/*
 * Stand-in for the press-effect library: a view attached to it shrinks while pressed, grows back
 * when released and then clicks.
 */
package anim;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class PressAnimation {

    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final float DEFAULT_SCALE = 0.9f;
    private static final long DEFAULT_PUSH_DURATION = 50;
    private static final long DEFAULT_RELEASE_DURATION = 125;

    private final View view;
    private float scale = 1f;
    private long pushDuration;
    private long releaseDuration;
    private TimeInterpolator pushInterpolator = DEFAULT_INTERPOLATOR;
    private TimeInterpolator releaseInterpolator = DEFAULT_INTERPOLATOR;

    private PressAnimation(View view) {
        this.view = view;
    }

    public static PressAnimation attachTo(View view) {
        return new PressAnimation(view);
    }

    public PressAnimation useDefaultScale() {
        scale = DEFAULT_SCALE;
        return this;
    }

    public PressAnimation useDefaultPushDuration() {
        pushDuration = DEFAULT_PUSH_DURATION;
        return this;
    }

    public PressAnimation useDefaultReleaseDuration() {
        releaseDuration = DEFAULT_RELEASE_DURATION;
        return this;
    }

    public PressAnimation setPushInterpolator(TimeInterpolator interpolator) {
        pushInterpolator = interpolator;
        return this;
    }

    public PressAnimation setReleaseInterpolator(TimeInterpolator interpolator) {
        releaseInterpolator = interpolator;
        return this;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(scale).scaleY(scale).setDuration(pushDuration).setInterpolator(pushInterpolator);
                    break;
                case MotionEvent.ACTION_UP:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(releaseDuration).setInterpolator(releaseInterpolator)
                            .withEndAction(v::performClick);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(releaseDuration).setInterpolator(releaseInterpolator);
                    break;
                default:
                    break;
            }
            return true;
        });
    }
}
