/* Stand-in for the StartApp ad SDK: there is no ad network here, so showing an ad shows nothing. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
