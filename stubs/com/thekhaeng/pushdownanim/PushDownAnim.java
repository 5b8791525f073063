/*
 * Stand-in for the press-effect library: a view attached to it shrinks while pressed, grows back
 * when released and then clicks.
 */
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class PushDownAnim {

    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    public static final float DEFAULT_PUSH_SCALE = 0.9f;
    public static final long DEFAULT_PUSH_DURATION = 50;
    public static final long DEFAULT_RELEASE_DURATION = 125;

    private final View view;
    /**
     * Unless set, the scale is 1 and both durations are 0, so the view does not shrink when
     * pressed. The library starts from its DEFAULT values instead.
     */
    private float scale = 1f;
    private long pushDuration;
    private long releaseDuration;
    private TimeInterpolator pushInterpolator = DEFAULT_INTERPOLATOR;
    private TimeInterpolator releaseInterpolator = DEFAULT_INTERPOLATOR;

    private PushDownAnim(View view) {
        this.view = view;
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        return new PushDownAnim(view);
    }

    public PushDownAnim setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        pushDuration = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        releaseDuration = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        pushInterpolator = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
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
