// Stand-in for CameraX core DeviceQuirks: the quirks of the device the app runs on.
package quirks;

import camera.QuirkSet;

import java.util.ArrayList;

public final class DeviceQuirks {
    /** No quirk is known for the stand-in device; the list stays open for adding. */
    public static final QuirkSet ALL = new QuirkSet(new ArrayList<>());
}
