/* Stand-in for XCodeScanner's cn.simonlee.xcodescanner.core.GraphicDecoder: decodes the camera's
   frames and reports what it read to its listener on the main thread. */
package cn.simonlee.xcodescanner.core;

import android.graphics.Bitmap;

public abstract class GraphicDecoder {

    private DecodeListener decodeListener;

    public void setDecodeListener(DecodeListener listener) {
        decodeListener = listener;
    }

    /** Drops the listener: results of later frames go to no one. */
    public void detach() {
        decodeListener = null;
    }

    /** Called by the camera on the main thread with each frame; requestCode numbers the frames. */
    protected abstract void decodeFrame(Bitmap frame, int requestCode);

    protected void notifyResult(String result, int type, int quality, int requestCode) {
        if (decodeListener != null) {
            decodeListener.decodeComplete(result, type, quality, requestCode);
        }
    }

    public interface DecodeListener {

        void decodeComplete(String result, int type, int quality, int requestCode);
    }
}
