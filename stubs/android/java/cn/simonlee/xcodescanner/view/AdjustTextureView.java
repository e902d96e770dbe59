/* Stand-in for XCodeScanner's cn.simonlee.xcodescanner.view.AdjustTextureView, the preview view of
   the camera stand-in (OldCameraScanner draws nothing into it). It makes its own SurfaceTexture and
   tells the listener as soon as it has a size, so the scanner opens where the platform would never
   make a TextureView's surface available (no hardware rendering). */
package cn.simonlee.xcodescanner.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class AdjustTextureView extends TextureView {

    private SurfaceTextureListener listener;
    private SurfaceTexture surface;

    public AdjustTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        this.listener = listener;
    }

    @Override
    public SurfaceTextureListener getSurfaceTextureListener() {
        return listener;
    }

    @Override
    public boolean isAvailable() {
        return surface != null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surface;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (surface == null && w > 0 && h > 0) {
            surface = new SurfaceTexture(0);
            surface.setDefaultBufferSize(w, h);
            if (listener != null) listener.onSurfaceTextureAvailable(surface, w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (surface != null) {
            SurfaceTexture old = surface;
            surface = null;
            if (listener == null || listener.onSurfaceTextureDestroyed(old)) old.release();
        }
    }

    /**
     * Scales the preview (frameWidth x frameHeight, turned by frameDegree) to fill the view without
     * distortion, centred; what overflows is cut off.
     */
    public void setImageFrameMatrix(int frameWidth, int frameHeight, int frameDegree) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || frameWidth == 0 || frameHeight == 0) return;
        boolean turned = frameDegree % 180 != 0;
        float previewWidth = turned ? frameHeight : frameWidth;
        float previewHeight = turned ? frameWidth : frameHeight;
        float scale = Math.max(width / previewWidth, height / previewHeight);
        Matrix matrix = new Matrix();
        // The texture is first stretched to the view; undo that, then scale evenly.
        matrix.setScale(previewWidth * scale / width, previewHeight * scale / height, width / 2f, height / 2f);
        setTransform(matrix);
    }
}
