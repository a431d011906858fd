// Stand-in for Flutter AccessibilityBridge.StringAttribute: a text range (a start, b end) and its attribute kind c.
package io.flutter.view;

public class StringAttribute {
    // Ordinal 0 spells the range out, 1 gives it a locale.
    public enum Kind { SPELLOUT, LOCALE }

    public final int a;
    public final int b;
    public final Kind c;

    public StringAttribute(int start, int end, Kind kind) {
        this.a = start;
        this.b = end;
        this.c = kind;
    }
}
