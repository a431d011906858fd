// Stand-in for the CameraX quirk of devices short of memory (image work must run one task at a time).
package androidx.camera.core.internal.compat.quirk;

public final class LowMemoryQuirk {
}
