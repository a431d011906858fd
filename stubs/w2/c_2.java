// Stand-in for the scanner plugin's detection speed.
package w2;

public enum c_2 {
    /** One frame at a time, with a pause after each. */
    NORMAL
}
