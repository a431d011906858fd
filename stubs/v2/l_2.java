// Stand-in for the scanner plugin's success handler: hands the barcode values to the result callback.
package v2;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.List;

public final class l_2 {
    public final v_2 scanner;

    public l_2(v_2 scanner) {
        this.scanner = scanner;
    }

    public void g(Object barcodes) {
        List<String> values = new ArrayList<>();
        for (Object barcode : (List<?>) barcodes) values.add(((Barcode) barcode).getRawValue());
        scanner.c.invoke(values);
    }
}
