/*
 * Models a version number of major, minor, patch and an optional pre-release tag. Equality and
 * hashing use only the three numbers, while ordering compares a lazily built BigInteger from each
 * instance. toString joins the numbers with dots and appends the pre-release after a dash when it
 * is not blank.
 */
package version;

import common.StringHelper;

import initializers.InitializerFunction;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;


import kotlin.text.StringsKt;

import java.math.BigInteger;

public final class Version implements Comparable {

    /**
     * 0.1.0 with an empty pre-release.
     */
    public static final Version BASE;
    public final int major;

    /**
     * Built on first use by compareTo and then reused, so each instance computes it at most once.
     */
    public final Lazy bigIntegerValue;
    public final int minor;
    public final int patch;

    public final String preRelease;

    static {
        new Version(0, 0, 0, "");
        BASE = new Version(0, 1, 0, "");
        new Version(1, 0, 0, "");
    }

    public Version(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
        InitializerFunction initializer = new InitializerFunction(2, this);
        this.bigIntegerValue = LazyKt.lazy(initializer);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        Version version = (Version) obj;
        Intrinsics.checkNotNullParameter(version, "other");
        Object value = this.bigIntegerValue.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-bigInteger>(...)");
        BigInteger bigInteger = (BigInteger) value;
        Object otherValue = version.bigIntegerValue.getValue();
        Intrinsics.checkNotNullExpressionValue(otherValue, "<get-bigInteger>(...)");
        return bigInteger.compareTo((BigInteger) otherValue);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof Version)) {
            return false;
        }
        Version version = (Version) obj;
        // preRelease is not compared, so two versions differing only in that tag are equal.
        return this.major == version.major && this.minor == version.minor && this.patch == version.patch;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Example: 1.2.3 gives ((1 + 527) * 31 + 2) * 31 + 3 = 507473.
        return ((((this.major + 527) * 31) + this.minor) * 31) + this.patch;
    }

    @Override // java.lang.Object
    public final String toString() {
        String str = this.preRelease;
        // A blank or empty preRelease adds nothing, so 1.2.3 prints as "1.2.3"; with "rc1" the
        // suffix becomes "-rc1".
        String suffix = !StringsKt.isBlank(str) ? StringHelper.concat("-", str, "") : "";
        return StringHelper.appendAndBuild(new StringBuilder().append(this.major).append('.').append(this.minor).append('.'), this.patch, suffix);
    }
}
