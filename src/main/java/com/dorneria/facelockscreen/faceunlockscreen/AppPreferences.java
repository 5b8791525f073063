/*
 * Wraps one private SharedPreferences file, named by prefsName, with typed getters and setters for
 * lock settings: which unlock methods are on, the lock type, the security question and answer,
 * service and launch flags, and wallpaper choices. The constructor opens the file and creates one
 * editor that every setter reuses. Each setter puts one value and commits at once, so the change
 * is on disk when it returns. Getters read straight from the file and fall back to a fixed default
 * when the key was never written. Many keys are public fields with no accessor here, so other code
 * can use the same names.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {

    // Shared Preferences/Editor Settings
    SharedPreferences preferences;
    /**
     * One editor for the object's whole life; since every setter commits right after its put, no
     * edit waits on a later call.
     */
    public SharedPreferences.Editor editor;
    /**
     * Only this app can read the file.
     */
    int privateMode = Context.MODE_PRIVATE;

    /**
     * The stored strings, not the field names, identify saved data: pinCodeKey saves under
     * "bgnum", so renaming a field is harmless but changing a string loses the values already
     * saved.
     */
    public String animationNumberKey = "Animationnumber";
    public String themeNumberKey = "theme_number";
    public String pinCodeKey = "bgnum";
    public String toneNumberKey = "tonenumber";
    public String patternCodeKey = "txtcolor";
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
    private String openedFromAppKey = "flash";
    private String faceKey = "face";
    private String patternKey = "pattern";
    private String pinKey = "pin";
    private String questionKey = "question";
    private String answerKey = "position";
    private String questionIndexKey = "galleryonoff";
    private String galleryImageKey = "galimg";
    private String prefsName = "FaceUnlockScreen";
    private String permissionCheckKey = "permission_check";
    String pickImgKey = "pick_img";
    String wallpaperAssetKey = "galleryimg";
    private String lockTypeKey = "fonts";
    public String frameTintKey = "frametint";

    /**
     * Defaults apply only when the key is missing; if a key holds another type, SharedPreferences
     * throws ClassCastException instead.
     */
    public final int getClockStyle() {
        return preferences.getInt(clockStyleKey, 1);
    }
    public final String getPatternCode() {
        return preferences.getString(patternCodeKey, "1");
    }
    public final int getLockType() {
        return preferences.getInt(lockTypeKey, 1);
    }

    /**
     * commit() writes synchronously on the calling thread and returns whether it succeeded; that
     * result is ignored here, as in every setter.
     */
    public final void setLockType(int value) {
        editor.putInt(lockTypeKey, value);
        editor.commit();
    }

    /**
     * Reads an int, not a string, under pinCodeKey, and returns 1 when nothing was saved.
     */
    public final int getPinCode() {
        return preferences.getInt(pinCodeKey, 1);
    }

    /**
     * Stays false until setServiceOn(true) has been committed.
     */
    public final boolean isServiceOn() {
        return preferences.getBoolean(serviceOnOffKey, false);
    }

    public final void setServiceOn(boolean value) {
        editor.putBoolean(serviceOnOffKey, value);
        editor.commit();
    }
    public final boolean isOpenedFromApp() {
        return preferences.getBoolean(openedFromAppKey, false);
    }

    public final void setOpenedFromApp(boolean value) {
        editor.putBoolean(openedFromAppKey, value);
        editor.commit();
    }
    /**
     * This class has no getter for loginSuccessKey, so the value can only be read through the key
     * name.
     */
    public final void setLoginSuccess(boolean value) {
        editor.putBoolean(loginSuccessKey, value);
        editor.commit();
    }

    public final boolean isFaceEnabled() {
        return preferences.getBoolean(faceKey, false);
    }

    public final void setFaceEnabled(boolean value) {
        editor.putBoolean(faceKey, value);
        editor.commit();
    }

    public final boolean isPatternEnabled() {
        return preferences.getBoolean(patternKey, false);
    }

    public final void setPatternEnabled(boolean value) {
        editor.putBoolean(patternKey, value);
        editor.commit();
    }

    public final boolean isPinEnabled() {
        return preferences.getBoolean(pinKey, false);
    }

    public final void setPinEnabled(boolean value) {
        editor.putBoolean(pinKey, value);
        editor.commit();
    }

    public final boolean isQuestionEnabled() {
        return preferences.getBoolean(questionKey, false);
    }

    public final void setQuestionEnabled(boolean value) {
        editor.putBoolean(questionKey, value);
        editor.commit();
    }
    /**
     * Empty string means no answer was ever saved.
     */
    public final String getAnswer() {
        return preferences.getString(answerKey, "");
    }

    public final void setAnswer(String answer) {
        editor.putString(answerKey, answer);
        editor.commit();
    }
    /**
     * Index into the wizard's questions, with 0 when never set.
     */
    public final int getQuestionIndex() {
        // The index and getAnswer's text are separate keys, so each must be set on its own.
        return preferences.getInt(questionIndexKey, 0);
    }

    public final void setQuestionIndex(int value) {
        editor.putInt(questionIndexKey, value);
        editor.commit();
    }

    /**
     * Reads wallpaperAssetKey, a different key from galleryImageKey used by isGalImage; falls back
     * to a bundled asset path.
     */
    public final String getWallpaperAsset() {
        return preferences.getString(wallpaperAssetKey, "bg/bgg_1.png");
    }
    /**
     * Returns an empty string when no image path was ever saved.
     */
    public final String getPickedImage() {
        return preferences.getString(pickImgKey, "");
    }
    public final boolean isGalImage() {
        return preferences.getBoolean(galleryImageKey, false);
    }

    public final void setGalImage(boolean value) {
        editor.putBoolean(galleryImageKey, value);
        editor.commit();
    }

    /**
     * Field initializers run before this body, so prefsName and privateMode already hold their
     * values when the file is opened.
     */
    public AppPreferences(Context context) {
        // Load user shared preferences
        preferences = context.getSharedPreferences(prefsName, privateMode);
        editor = preferences.edit();
    }
}
