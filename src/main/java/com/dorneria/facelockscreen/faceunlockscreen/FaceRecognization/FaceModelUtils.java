package com.dorneria.facelockscreen.faceunlockscreen.FaceRecognization;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the trained face model lives, and the face detector loaded from the app's assets.
 */
public final class FaceModelUtils {

    private FaceModelUtils() {
    }

    /** The file enrolment saves the trained model to, on the storage the wizard asks access for. */
    static File getTrainedModelFile() {
        // Enrolment writes and unlocking reads this same path, so moving it loses every saved
        // model.
        return new File(Environment.getExternalStorageDirectory(), "FaceUnlockScreen/trained_face_model.yml");
    }

    /** The path of the model that enrolment saved, or "" when there is none. */
    public static String getTrainedModelPath() {
        File model = getTrainedModelFile();
        // Callers test for "" with isEmpty().
        return model.exists() ? model.getAbsolutePath() : "";
    }

    /** OpenCV reads a cascade from a file only, so the asset is copied to one first. */
    public static CascadeClassifier loadCascadeClassifier(Context context, String assetName) {
        // The copy is rewritten on every call, under the asset's own name in the cache folder.
        File cascadeFile = new File(context.getCacheDir(), assetName);
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(cascadeFile)) {
            byte[] buffer = new byte[4096];
            int read;
            // read() returns -1 at the end of the asset. Only the bytes read are written, so the
            // last short chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy is only logged; the classifier is still made from whatever the cache
            // file holds.
            Log.e(daniskaapps_RegisterActivity.TAG, "Cannot copy " + assetName, e);
        }
        return new CascadeClassifier(cascadeFile.getAbsolutePath());
    }
}
