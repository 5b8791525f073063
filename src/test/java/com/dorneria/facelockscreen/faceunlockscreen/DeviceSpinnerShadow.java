package com.dorneria.facelockscreen.faceunlockscreen;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Robolectric's own AbsSpinner shadow tells the listener of a selection at once, before the spinner
 * has any child view; a device tells it when the spinner is laid out. With this shadow (named in
 * robolectric.properties) AbsSpinner's real code does it, as on a device.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinnerShadow extends ShadowAdapterView {
}
