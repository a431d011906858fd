// Stand-in for ML Kit InputImage: a bitmap or a camera image, with its rotation.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

public final class InputImage {
    public final Bitmap bitmap;
    public final Image mediaImage;
    public final int rotation;

    private InputImage(Bitmap bitmap, Image mediaImage, int rotation) {
        this.bitmap = bitmap;
        this.mediaImage = mediaImage;
        this.rotation = rotation;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotation) {
        return new InputImage(bitmap, null, rotation);
    }

    public static InputImage fromMediaImage(Image image, int rotation) {
        return new InputImage(null, image, rotation);
    }
}
