/* Stand-in for XCodeScanner's cn.simonlee.xcodescanner.core.ZBarDecoder: decodes QR and bar codes
   with ZXing (com.google.zxing:core) instead of the ZBar native library. Reports the text, the
   ZXing format's ordinal as the type and the number of points ZXing located as the quality. */
package cn.simonlee.xcodescanner.core;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class ZBarDecoder extends GraphicDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZBarDecoder() {
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    @Override
    protected void decodeFrame(Bitmap frame, int requestCode) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return; // no code in this frame
        } finally {
            reader.reset();
        }
        int points = result.getResultPoints() == null ? 0 : result.getResultPoints().length;
        notifyResult(result.getText(), result.getBarcodeFormat().ordinal(), points, requestCode);
    }
}
