/* Stand-in for the Facebook Audience Network SDK: see OfflineAd; a load always fails here. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    /**
     * Ignores both arguments, unlike the SDK.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        setListener(listener);
    }

    public void loadAd(MediaCacheFlag flag) {
        load();
    }
}
