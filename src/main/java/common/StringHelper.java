/*
 * Static helpers that join three strings, or append an int and a suffix to a builder (which is
 * changed) and return all of its text.
 */
package common;

/** Outlined string concatenation. */
public final class StringHelper {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
