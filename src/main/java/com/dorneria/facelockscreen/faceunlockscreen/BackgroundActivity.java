/*
 * Lets the user choose the lock screens' wallpaper and records the choice in AppPreferences before
 * closing. onCreate adds one equal-width tile per file under assets/bg/, and tapping a tile stores
 * that asset's path and clears the gallery flag. The gallery button starts a content picker
 * instead, and onActivityResult decodes the picked picture, re-encodes it as PNG, stores it as
 * Base64 under pickImgKey and sets the flag. Neither path removes the value the other stored, so
 * the flag alone tells which one was chosen last.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks the lock screens' wallpaper: one of the pictures bundled under assets/bg/, or a picture of
 * the device's own, which is kept Base64-encoded.
 */
public class BackgroundActivity extends AppCompatActivity {

    /**
     * Assets subfolder that is listed for tiles; it also prefixes each stored path, e.g. a file
     * x.jpg is saved as bg/x.jpg.
     */
    static final String WALLPAPER_FOLDER = "bg";
    static final int PICK_IMAGE_REQUEST = 1;

    AppPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        settings = new AppPreferences(this);

        LinearLayout wallpaperList = findViewById(R.id.wallpaper_list);
        try {
            // An IOException from listing or from opening any one image ends the whole loop, so no
            // tiles are added after a failing file.
            for (String name : getAssets().list(WALLPAPER_FOLDER)) {
                final String assetPath = WALLPAPER_FOLDER + "/" + name;
                ImageView wallpaper = new ImageView(this);
                wallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
                try (InputStream in = getAssets().open(assetPath)) {
                    wallpaper.setImageDrawable(Drawable.createFromStream(in, null));
                }
                wallpaper.setContentDescription(name);
                wallpaper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        settings.editor.putString(settings.wallpaperAssetKey, assetPath);
                        settings.editor.commit();
                        settings.setGalImage(false);
                        finish();
                    }
                });
                // Width 0 with weight 1 splits the row equally, e.g. four wallpapers get a quarter
                // each; the margins are in pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(8, 8, 8, 8);
                wallpaperList.addView(wallpaper, params);
            }
        } catch (IOException e) {
            Log.e("BackgroundActivity", "Cannot list the bundled wallpapers", e);
        }

        findViewById(R.id.gallery_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(pick, PICK_IMAGE_REQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a reply without a URI changes nothing and
        // keeps this screen open.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // Data that cannot be decoded as an image gives null, so nothing is stored and the
            // screen stays open.
            if (picture == null) {
                return;
            }
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, encoded);
            settings.editor.putString(settings.pickImgKey, Base64.encodeToString(encoded.toByteArray(), Base64.DEFAULT));
            settings.editor.commit();
            settings.setGalImage(true);
            finish();
        } catch (IOException e) {
            Log.e("BackgroundActivity", "Cannot read the picked picture", e);
        }
    }
}
