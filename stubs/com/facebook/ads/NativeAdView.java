/* Stand-in for the Facebook Audience Network SDK: an empty view, since no native ad ever loads here. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
