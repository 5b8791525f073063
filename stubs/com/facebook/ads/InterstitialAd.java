/* Stand-in for the Facebook Audience Network SDK: see OfflineAd; a load always fails here. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends OfflineAd {

    /**
     * Ignores both, unlike the SDK.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        setListener(listener);
    }

    public void loadAd() {
        load();
    }

    /** Nothing is ever loaded here, so there is nothing to show. */
    public boolean show() {
        return false;
    }
}
