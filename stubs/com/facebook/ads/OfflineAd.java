/*
 * Stand-in for the Facebook Audience Network SDK: no ad network can be reached here, so every load
 * answers, on the main thread, through the listener's onError (unless the ad was destroyed first)
 * and nothing is ever loaded.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class OfflineAd implements Ad {

    private AdListener listener;

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_NETWORK);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** The ad is done with: a load still under way no longer answers its listener. */
    public void destroy() {
        listener = null;
    }
}
