// Stand-in for Flutter AccessibilityBridge.LocaleStringAttribute: a LOCALE range with its language tag d.
package io.flutter.view;

public final class LocaleStringAttribute extends StringAttribute {
    public final String d;

    public LocaleStringAttribute(int start, int end, String languageTag) {
        super(start, end, Kind.LOCALE);
        this.d = languageTag;
    }
}
