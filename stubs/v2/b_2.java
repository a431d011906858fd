// Stand-in for the scanner plugin's AlreadyStarted: start was called while the scanner runs.
package v2;

public final class b_2 extends Exception {
}
