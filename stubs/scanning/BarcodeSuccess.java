// Stand-in for the scanner plugin's success handler: hands the barcode values to the result callback.
package scanning;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeSuccess {
    public final CameraScanner scanner;

    public BarcodeSuccess(CameraScanner scanner) {
        this.scanner = scanner;
    }

    public void onSuccess(Object barcodes) {
        List<String> values = new ArrayList<>();
        for (Object barcode : (List<?>) barcodes) values.add(((Barcode) barcode).getRawValue());
        scanner.resultCallback.invoke(values);
    }
}
