// Stand-in for Flutter AccessibilityBridge.LocaleStringAttribute: a LOCALE range with its language tag.
package io.flutter.view;

public final class LocaleStringAttribute extends StringAttribute {
    public final String locale;

    public LocaleStringAttribute(int start, int end, String languageTag) {
        super(start, end, Kind.LOCALE);
        this.locale = languageTag;
    }
}
