/*
 * Robolectric tests for the barcode scanning pipeline. QR codes rendered as grayscale frames pass
 * through MultiCallback analyzer wrappers into CameraScanner, which reports value lists and errors
 * through callbacks into the test's lists. Results are delivered only after the main looper idles.
 * The tests also cover zoom, the failure and success wrappers, and how ScannerCallback maps
 * outcomes and exceptions to channel replies.
 */
package app.scan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.share.ScannerCallback;
import camerax.CameraControlImpl;
import channel.ChannelResult;
import com.google.android.gms.tasks.SettableTask;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scanning.*;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanningTest {
    /**
     * values holds one list of decoded texts per processed frame, and closed holds frames in the
     * order they were released.
     */
    final List<Object> values = new ArrayList<>(), errors = new ArrayList<>(), closed = new ArrayList<>();

    CameraScanner scanner() {
        CameraScanner s = new CameraScanner();
        s.barcodeScanner = new BarcodeScanner();
        s.frameTimeoutMs = 500;
        s.resultCallback = values::add;
        s.errorCallback = errors::add;
        return s;
    }

    /**
     * Module pixels are 0 and background 255, swapped when inverted, which gives a light-on-dark
     * code.
     */
    SettableImageProxy frame(String text, boolean inverted) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 100, 100);
        byte[] px = new byte[100 * 100];
        // Index i maps to column i % 100 and row i / 100, row-major.
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 100, i / 100) != inverted ? 0 : (byte) 255;
        return image(new MediaImageProxy.Gray(100, 100, ByteBuffer.wrap(px)));
    }

    SettableImageProxy image(android.media.Image image) {
        // The rotation supplier always returns 90, and close is recorded before the real release.
        return new SettableImageProxy(new MediaImageProxy(image), () -> 90) {
            @Override public void close() { closed.add(this); super.close(); }
        };
    }

    void scan(CameraScanner s, SettableImageProxy f) {
        new MultiCallback(1, new MultiCallback(0, s)).analyzeImage(f);
        // Runs the work posted to the main looper so results and errors arrive before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frameIsDecodedToItsTextAndReleasedOnce() throws Exception {
        SettableImageProxy f = frame("hello scan", false);
        scan(scanner(), f);
        assertEquals(asList(asList("hello scan")), values);
        // Each frame must be closed exactly once.
        assertEquals(asList(f), closed);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void normalSpeedSkipsFramesUntilTimeout() throws Exception {
        CameraScanner s = scanner();
        s.detectionSpeed = DetectionSpeed.NORMAL;
        SettableImageProxy a = frame("a", false), b = frame("b", false), c = frame("c", false);
        // a is left in progress without idling, so b arrives while a is pending and is closed
        // first without a result.
        new MultiCallback(0, s).analyzeImage(a);
        scan(s, b);
        assertEquals(asList(b, a), closed);
        assertEquals(asList(asList("a")), values);
        // After frameTimeoutMs, which is 500, the next frame is processed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        scan(s, c);
        assertEquals(asList(asList("a"), asList("c")), values);
    }

    @Test
    public void inversionDecodesLightOnDarkCodes() throws Exception {
        CameraScanner s = scanner();
        scan(s, frame("inv", true));
        s.invertImage = true;
        scan(s, frame("inv", true));
        // Without inversion, the light-on-dark code still reports a result, but it is empty.
        assertEquals(asList(asList(), asList("inv")), values);
        assertEquals(2, closed.size());
    }

    @Test
    public void releaseWithoutResultsAndErrorPaths() throws Exception {
        CameraScanner s = scanner();
        // A frame with no image, or a scanner set to null, is closed without a result or an error.
        scan(s, image(null));
        s.barcodeScanner = null;
        scan(s, frame("x", false));
        assertTrue(errors.isEmpty());
        s.barcodeScanner = new BarcodeScanner();
        // Completing the close task marks the scanner closed, so the next scan reports an error.
        new MultiCallback(0, s.barcodeScanner).onComplete(new SettableTask());
        scan(s, frame("x", false));
        assertEquals(asList("BarcodeScanner is closed"), errors);
        assertEquals(3, closed.size());
        assertTrue(values.isEmpty());
        MultiCallback fail = new MultiCallback(0, (kotlin.jvm.functions.Function1) errors::add);
        fail.onFailure(new Exception("m"));
        fail.onFailure(new IllegalStateException());
        // The failure wrapper reports the message, or the exception's toString when the message is
        // null.
        assertEquals(asList("m", "java.lang.IllegalStateException"), errors.subList(1, 3));
        // Kind 5 forwards the raw values of the detected barcodes.
        new MultiCallback(5, new BarcodeSuccess(s)).onSuccess(asList(new com.google.mlkit.vision.barcode.common.Barcode("v")));
        assertEquals(asList(asList("v")), values);
    }

    @Test
    public void setZoomAppliesRatioToBoundCamera() {
        ScannerHandler handler = new ScannerHandler();
        handler.scanner = scanner();
        CameraControlImpl control = new CameraControlImpl();
        handler.scanner.camera = () -> control;
        // setZoom applies the ratio to the bound camera and returns true, and returns false when
        // no camera is bound.
        assertTrue(new MultiCallback(0, handler).setZoom(2.5f));
        assertEquals(2.5f, control.zoomRatio, 0f);
        handler.scanner.camera = null;
        assertFalse(new MultiCallback(0, handler).setZoom(3f));
    }

    @Test
    public void scannerCallbackKindsAndErrorCodes() {
        List<Object> got = new ArrayList<>();
        ChannelResult r = new ChannelResult() {
            public void success(Object o) { got.add(o); }
            public void error(String code, String m, Object d) { got.add(code); }
            public void notImplemented() { got.add(null); }
        };
        // Kind 0 replies at once, while kind 1 posts its reply, so only true is present before
        // idling.
        new ScannerCallback(r, 0).invoke(true);
        new ScannerCallback(r, 1).invoke(new StartParameters(7, 640, 480, false, 2));
        for (Exception e : asList(new AlreadyStarted(), new CameraError(), new NoCamera(), new Exception()))
            new ScannerCallback(r, 2).invoke(e);
        assertEquals(asList(true), got);
        shadowOf(Looper.getMainLooper()).idle();
        // The texture id arrives as a Long.
        assertEquals(7L, ((java.util.Map<?, ?>) got.get(1)).get("textureId"));
        assertEquals(asList("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "MOBILE_SCANNER_CAMERA_ERROR",
                "MOBILE_SCANNER_NO_CAMERA_ERROR", "MOBILE_SCANNER_GENERIC_ERROR"), got.subList(2, 6));
    }
}
