/*
 * Static factory for the gallery image-picking Intent; the private constructor keeps the class
 * from being instantiated.
 */
package com.velletro.intents;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Intents for picking media.
 */
public final class MediaIntents {

    private MediaIntents() {
    }

    /**
     * Lets the user pick an image from the gallery; the result Intent's data is its content Uri.
     */
    public static Intent newSelectPictureIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
