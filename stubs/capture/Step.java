// Stand-in for ReLinker's loader parts: kind 28 is the system library loader, 27 the APK library installer.
package capture;

public final class Step {
    public final int kind;

    public Step(int kind) {
        this.kind = kind;
    }
}
