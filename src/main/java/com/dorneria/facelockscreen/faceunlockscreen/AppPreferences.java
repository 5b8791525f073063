package com.dorneria.facelockscreen.faceunlockscreen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one private preferences file; every setter commits at once, so a value is on
 * disk before the setter returns.
 */
public final class AppPreferences {

    // Shared Preferences/Editor Settings
    SharedPreferences preferences;
    /**
     * A single editor is kept for the object's life; all setters share it, so a put left
     * uncommitted elsewhere goes out with the next commit.
     */
    public SharedPreferences.Editor editor;
    /**
     * Zero matches Context.MODE_PRIVATE, so only this app can read the file.
     */
    int privateMode = 0; // Context.MODE_PRIVATE

    public String animationNumberKey = "Animationnumber";
    public String themeNumberKey = "theme_number";
    public String backgroundNumberKey = "bgnum";
    public String toneNumberKey = "tonenumber";
    public String textColorKey = "txtcolor";
    public String animationOpacityKey = "animation_opacity";
    private String animationRotationKey = "animation_rotation";
    public String animationSizeKey = "animation_size";
    public String markAllKey = "markall";
    String firstInstallKey = "firstinstall";
    String loginSuccessKey = "Loginsucess";
    private String stopServiceKey = "StopService";
    public String chargingScreenKey = "charging_screen";
    public String chargingOnOffKey = "chargingonoff";
    String clockStyleKey = "clockstyle";
    private String settingsButtonVisibleKey = "settingbtn_visibale";
    private String backgroundEnabledKey = "bgyesno";
    private String changeColorEnabledKey = "changecoloryesno";
    private String fontEnabledKey = "fontyesno";
    private String comeSplashKey = "comesplash";
    private String serviceOnOffKey = "serviceonoff";
    private String flashKey = "flash";
    private String faceKey = "face";
    private String patternKey = "pattern";
    private String pinKey = "pin";
    private String questionKey = "question";
    private String positionKey = "position";
    private String galleryOnOffKey = "galleryonoff";
    private String galleryImageKey = "galimg";
    /**
     * File name for all keys below; renaming it starts users from empty defaults.
     */
    private String prefsName = "FaceUnlockScreen";
    private String permissionCheckKey = "permission_check";
    String pickImgKey = "pick_img";
    String galleryImgKey = "galleryimg";
    private String fontsKey = "fonts";
    public String frameTintKey = "frametint";

    /**
     * Defaults to style 1 when nothing was saved yet.
     */
    public final int getClockStyle() {
        int value = 1;
        return preferences.getInt(clockStyleKey, value);
    }
    public final String getTextColor() {
        String value = "1";
        return preferences.getString(textColorKey, value);
    }
    public final int getFonts() {
        int value = 1;
        return preferences.getInt(fontsKey, value);
    }

    public final void setFonts(int value) {
        editor.putInt(fontsKey, value);
        // commit() writes synchronously and blocks the calling thread until done.
        editor.commit();
    }

    public final int getBackgroundNumber() {
        int backgroundNumber = 1;
        return preferences.getInt(backgroundNumberKey, backgroundNumber);
    }

    public final boolean isServiceOn() {
        boolean value = false;
        return preferences.getBoolean(serviceOnOffKey, value);
    }

    public final void setServiceOn(boolean value) {
        editor.putBoolean(serviceOnOffKey, value);
        editor.commit();
    }
    public final boolean isFlashOn() {
        boolean value = false;
        return preferences.getBoolean(flashKey, value);
    }

    public final void setFlashOn(boolean value) {
        editor.putBoolean(flashKey, value);
        editor.commit();
    }
    public final void setLoginSuccess(boolean value) {
        editor.putBoolean(loginSuccessKey, value);
        editor.commit();
    }

    public final boolean isFaceEnabled() {
        boolean value = false;
        return preferences.getBoolean(faceKey, value);
    }

    public final void setFaceEnabled(boolean value) {
        editor.putBoolean(faceKey, value);
        editor.commit();
    }

    public final boolean isPatternEnabled() {
        boolean value = false;
        return preferences.getBoolean(patternKey, value);
    }

    public final void setPatternEnabled(boolean value) {
        editor.putBoolean(patternKey, value);
        editor.commit();
    }

    public final boolean isPinEnabled() {
        boolean value = false;
        return preferences.getBoolean(pinKey, value);
    }

    public final void setPinEnabled(boolean value) {
        editor.putBoolean(pinKey, value);
        editor.commit();
    }

    public final boolean isQuestionEnabled() {
        boolean value = false;
        return preferences.getBoolean(questionKey, value);
    }

    public final void setQuestionEnabled(boolean value) {
        editor.putBoolean(questionKey, value);
        editor.commit();
    }
    /**
     * Empty string means no position was ever saved.
     */
    public final String getPosition() {
        String position = "";
        return preferences.getString(positionKey, position);
    }

    public final void setPosition(String position) {
        editor.putString(positionKey, position);
        editor.commit();
    }
    /**
     * Stored as an int flag, with 0 when never set.
     */
    public final int getGalleryOnOff() {
        int defValue = 0;
        return preferences.getInt(galleryOnOffKey, defValue);
    }

    public final void setGalleryOnOff(int value) {
        editor.putInt(galleryOnOffKey, value);
        editor.commit();
    }

    /**
     * Reads galleryImgKey, a different key from galleryImageKey used by isGalImage; falls back to
     * a bundled asset path.
     */
    public final String getGalleryImage() {
        String imagepath = "bg/bgg_1.png";
        return preferences.getString(galleryImgKey, imagepath);
    }
    /**
     * Empty string when the user has not picked an image.
     */
    public final String getPickedImage() {
        String imagepath = "";
        return preferences.getString(pickImgKey, imagepath);
    }
    public final boolean isGalImage() {
        boolean value = false;
        return preferences.getBoolean(galleryImageKey, value);
    }

    public final void setGalImage(boolean value) {
        editor.putBoolean(galleryImageKey, value);
        editor.commit();
    }

    /**
     * Opens the file and the shared editor once; each instance created gets its own editor.
     */
    public AppPreferences(Context context) {
        // Load user shared preferences
        preferences = context.getSharedPreferences(prefsName, privateMode);
        editor = preferences.edit();
    }
}
