// Stand-in for ML Kit ZoomSuggestionOptions: only its callback, which applies a suggested zoom ratio.
package com.google.mlkit.vision.barcode;

public final class ZoomSuggestionOptions {
    public interface ZoomCallback {
        /** Returns whether the ratio was applied. */
        boolean setZoom(float zoomRatio);
    }
}
