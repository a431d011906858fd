// Stand-in for the CameraX quirk of devices whose JPEG output carries wrong metadata.
package androidx.camera.core.internal.compat.quirk;

public final class IncorrectJpegMetadataQuirk {
}
