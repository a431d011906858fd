// Stand-in for the scanner plugin's input-image factory: wraps a camera image for ML Kit.
package scanning;

import android.media.Image;

import com.google.mlkit.vision.common.InputImage;

public final class InputImageFactory {
    public InputImage fromImage(Image image, int rotation) {
        return InputImage.fromMediaImage(image, rotation);
    }
}
