// Stand-in for the scanner plugin's AlreadyStarted: start was called while the scanner runs.
package scanning;

public final class AlreadyStarted extends Exception {
}
