/*
 * Manages the device's default camera for scanning. openDriver opens and configures the camera and
 * points its preview at a surface. startPreview and stopPreview switch the preview and track it in
 * the previewing flag. requestPreviewFrame asks for the next single frame and delivers it to a
 * Handler. The expected order is openDriver, startPreview, then repeated requestPreviewFrame
 * calls, and finally closeDriver, which also stops the preview. The camera field and the
 * previewing flag guard every call, so calls made out of order do nothing.
 */
package com.ixtatra.android.hnkzy.zxingnew.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera (android.hardware.Camera). Frames are handed out one at a time: each
 * requestPreviewFrame sets a one-shot preview callback, and the next frame goes to the given handler
 * as a message whose arg1/arg2 are the preview width/height and obj the NV21 bytes. Every call is a
 * no-op while the camera is not open, so a decode handler can exist without a camera.
 */
public final class CameraManager {

    /**
     * The opened camera, or null before openDriver and after closeDriver.
     */
    private Camera camera;
    /**
     * Tracks whether startPreview has run since the last stop; ViewfinderView reads it to decide
     * whether to animate.
     */
    private boolean previewing;
    /**
     * The preview size read once when the camera opens; it is sent as arg1/arg2 with every frame.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * The context is not needed: the preview size comes from the camera itself.
     */
    public CameraManager(Context context) {
    }

    /**
     * Opens the camera on first use and shows its preview on the holder's surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Only the first call opens and configures the camera; later calls just move the preview
        // to the new holder.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the camera lists it, because setting an
            // unsupported mode makes setParameters fail.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The preview size is read back after the parameters are applied, so it reflects what
            // the camera actually uses.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // The scan screen is portrait, the sensor landscape.
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping first resets previewing and clears any pending frame request before the
            // camera is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        // Repeated calls while previewing do nothing, so startPreview is not called twice on the
        // camera.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the callback means a frame requested before the stop is not delivered
            // afterwards.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * The open camera, or null. Tests reach the Robolectric shadow of the camera through it.
     */
    public Camera getCamera() {
        return camera;
    }

    public void requestPreviewFrame(final Handler handler, final int message) {
        // While the camera is closed or not previewing, the request is dropped and no message is
        // ever sent, so callers must request again after restarting.
        if (camera != null && previewing) {
            // Each call replaces any earlier pending callback, so there is at most one outstanding
            // frame request.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // A one-shot callback is spent (Robolectric's camera keeps it otherwise).
                    camera.setOneShotPreviewCallback(null);
                    // arg1 is the width and arg2 the height, so the receiver can interpret the
                    // byte array without asking the camera.
                    handler.obtainMessage(message, previewWidth, previewHeight, data).sendToTarget();
                }
            });
        }
    }
}
