/*
 * Application subclass that keeps app-wide texts, store links, a product id and a lock flag in
 * static fields, which last as long as the process and are shared by every screen.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import android.app.Application;

public final class FaceLockApplication extends Application {

    public static String shareText = "";
    public static String rateText = "";
    public static String removeAdsProductId = "ad.free_remove.ads";
    public static String appTitle = "";
    public static String appDescription = "";
    public static String facebookAppId = "";
    public static String shareSubject = "";
    public static String moreAppsText = "";
    public static String promoMessage = "If you want to protect your phone, apps with your face." +
            "Click here...";
    public static String privacyPolicyUrl = "";
    public static String setupMessage = "Click here to set Face Lock to protect your Phone.";
    /**
     * Starts true; the change-password screen sets it to false before it opens the face, pattern
     * or PIN setup screen.
     */
    public static boolean lockEnabled = true;
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";
    /**
     * A store page link is built by appending a package id to this prefix.
     */
    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static String fontFileName = "Roboto-Regular.ttf";
}
