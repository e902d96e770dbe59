/* Stand-in for XCodeScanner's cn.simonlee.xcodescanner.core.GraphicDecoder: decodes the camera's
   frames and reports what it read to its listener on the main thread. */
package cn.simonlee.xcodescanner.core;

import android.graphics.Bitmap;

public abstract class GraphicDecoder {

    private DecodeListener decodeListener;
    private boolean detached;

    public void setDecodeListener(DecodeListener listener) {
        decodeListener = listener;
    }

    /** Stops for good: later frames are ignored. */
    public void detach() {
        detached = true;
        decodeListener = null;
    }

    /** Called by the camera on the main thread with each frame; requestCode numbers the frames. */
    protected abstract void decodeFrame(Bitmap frame, int requestCode);

    protected void notifyResult(String result, int type, int quality, int requestCode) {
        if (!detached && decodeListener != null) {
            decodeListener.decodeComplete(result, type, quality, requestCode);
        }
    }

    public interface DecodeListener {

        void decodeComplete(String result, int type, int quality, int requestCode);
    }
}
