// Stand-in for Flutter AccessibilityBridge.LocaleStringAttribute: a LOCALE range with its language tag d.
package io.flutter.view;

public final class m_2 extends o {
    public final String d;

    public m_2(int start, int end, String languageTag) {
        super(start, end, Kind.LOCALE);
        this.d = languageTag;
    }
}
