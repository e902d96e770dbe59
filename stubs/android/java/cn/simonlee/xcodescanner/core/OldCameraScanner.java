/* Stand-in for XCodeScanner's cn.simonlee.xcodescanner.core.OldCameraScanner, a camera stand-in:
   it opens no camera and draws no preview. Opened (with the CAMERA permission granted), it reports
   success with the preview size it was given, then every 500 ms, while open, reads the image file
   that the system property yikao.camera.image names and hands it to the decoder as a frame. No
   such file: no frame, and it tries again at the next tick. */
package cn.simonlee.xcodescanner.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class OldCameraScanner implements CameraScanner {

    private static final long FRAME_INTERVAL = 500;
    private static OldCameraScanner instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            if (!open) return;
            deliverFrame();
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };
    private CameraListener cameraListener;
    private GraphicDecoder graphicDecoder;
    private int previewWidth;
    private int previewHeight;
    private boolean open;
    private int frameCount;

    private OldCameraScanner() {
    }

    public static synchronized OldCameraScanner getInstance() {
        if (instance == null) instance = new OldCameraScanner();
        return instance;
    }

    @Override
    public void setCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    /** Nothing is drawn into it. */
    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void openCamera(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraListener != null) cameraListener.noCameraPermission();
                }
            });
            return;
        }
        open = true;
        handler.removeCallbacks(frameTick);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (open && cameraListener != null) {
                    cameraListener.openCameraSuccess(previewWidth, previewHeight, 0);
                }
            }
        });
        handler.postDelayed(frameTick, FRAME_INTERVAL);
    }

    @Override
    public void closeCamera() {
        open = false;
        handler.removeCallbacks(frameTick);
    }

    @Override
    public void setGraphicDecoder(GraphicDecoder graphicDecoder) {
        this.graphicDecoder = graphicDecoder;
    }

    @Override
    public void detach() {
        closeCamera();
        cameraListener = null;
        graphicDecoder = null;
    }

    /** The frames are whole images, not previews laid out like the screen: all of each is decoded. */
    @Override
    public void setFrameRect(int left, int top, int right, int bottom) {
    }

    private void deliverFrame() {
        String path = System.getProperty("yikao.camera.image");
        if (graphicDecoder == null || path == null || !new File(path).isFile()) return;
        byte[] bytes;
        try {
            bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
        } catch (java.io.IOException e) {
            return;
        }
        // from bytes: decodeFile's stream closing needs java.io opened to reflection on the host
        Bitmap frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame != null) graphicDecoder.decodeFrame(frame, ++frameCount);
    }
}
