// Stand-in for Flutter AccessibilityBridge.StringAttribute: a text range and its attribute kind.
package io.flutter.view;

public class StringAttribute {
    // Ordinal 0 spells the range out, 1 gives it a locale.
    public enum Kind { SPELLOUT, LOCALE }

    public final int start;
    public final int end;
    public final Kind type;

    public StringAttribute(int start, int end, Kind kind) {
        this.start = start;
        this.end = end;
        this.type = kind;
    }
}
