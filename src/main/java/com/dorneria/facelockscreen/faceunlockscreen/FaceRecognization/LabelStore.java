package com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Lists of strings kept in private preferences, each under its key; enrolment keeps the labels of
 * the face samples it trained under "imagesLabels".
 */
public class LabelStore {

    private final SharedPreferences preferences;

    public LabelStore(Context context) {
        // The "face_labels" preferences file, which only this app can read.
        preferences = context.getSharedPreferences("face_labels", Context.MODE_PRIVATE);
    }

    /** The list saved under the key; empty when none was saved. */
    public ArrayList<String> getArrayList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", so it gives an empty list.
            JSONArray saved = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                list.add(saved.getString(i));
            }
        } catch (JSONException e) {
            // A value that cannot be read as a JSON array gives an empty list, never part of one.
            list.clear();
        }
        return list;
    }

    public void saveArrayList(String key, ArrayList<String> list) {
        // commit() writes before returning, so the list is stored when this call ends.
        preferences.edit().putString(key, new JSONArray(list).toString()).commit();
    }
}
