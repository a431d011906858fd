// Stand-in for ML Kit Barcode: one decoded barcode.
package com.google.mlkit.vision.barcode.common;

public final class Barcode {
    /**
     * Only the raw value is kept; ML Kit's Barcode also gives the format, value type and bounds.
     */
    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
