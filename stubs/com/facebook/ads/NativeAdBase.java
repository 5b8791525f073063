/* Stand-in for the Facebook Audience Network SDK: see OfflineAd; a load always fails here. */
package com.facebook.ads;

public abstract class NativeAdBase extends OfflineAd {

    public enum MediaCacheFlag {ALL}
}
