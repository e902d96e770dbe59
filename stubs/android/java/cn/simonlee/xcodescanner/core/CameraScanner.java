/* Stand-in for XCodeScanner's cn.simonlee.xcodescanner.core.CameraScanner: a camera that hands
   preview frames to a GraphicDecoder (the implementation is OldCameraScanner). */
package cn.simonlee.xcodescanner.core;

import android.content.Context;
import android.graphics.SurfaceTexture;

public interface CameraScanner {

    void setCameraListener(CameraListener listener);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setPreviewSize(int width, int height);

    void openCamera(Context context);

    void closeCamera();

    void setGraphicDecoder(GraphicDecoder graphicDecoder);

    void detach();

    void setFrameRect(int left, int top, int right, int bottom);

    interface CameraListener {

        void openCameraSuccess(int surfaceWidth, int surfaceHeight, int surfaceDegree);

        void openCameraError();

        void noCameraPermission();

        void cameraDisconnected();
    }
}
