// Stand-in for the scanner plugin's detection speed.
package scanning;

public enum DetectionSpeed {
    /** One frame at a time, with a pause after each. */
    NORMAL
}
