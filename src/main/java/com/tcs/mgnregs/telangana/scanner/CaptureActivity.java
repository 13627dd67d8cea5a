/*
 * Opens the camera in onResume and releases it in onPause. The preview starts once both the camera
 * and the surface exist, whichever of onResume and surfaceCreated comes second; the camera and
 * hasSurface fields let the two callbacks meet in either order. Each preview frame goes to
 * onPreviewFrame, which reads only its luminance plane and tries a QR decode. On success the text
 * goes back with RESULT_OK and the activity finishes; otherwise it waits for the next frame.
 */
package com.tcs.mgnregs.telangana.scanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Shows the camera preview and decodes QR codes from its frames. The first code read is returned
 * to the caller with RESULT_OK and its text in the extra "data".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";
    /**
     * One reader serves every frame and is reset after each attempt, so nothing from one frame
     * carries into the next.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceView surfaceView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether the preview
     * can start now or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Non-null only between onResume and onPause; surfaceCreated checks it so that it never starts
     * a preview on a released camera.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        // Registering the callback in onCreate, before the first resume, means surfaceCreated is
        // seen even when the surface appears after the camera opens.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // the screen is held in portrait (manifest), the back camera's frames lie in landscape
        camera.setDisplayOrientation(90);
        // Frames reach onPreviewFrame from here on; onPause removes this callback before the
        // release so no frame arrives for a released camera.
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The callback is removed first, then the preview is stopped and the camera released, so
        // the device camera is given up while paused; nulling the field keeps surfaceCreated from
        // using it.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // The display must be set before startPreview; an IOException here is only logged, and
            // the scanner is left without a preview.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Camera preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // When the surface arrives after onResume, the preview starts here instead.
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for every frame to give the frame's width and height; the data
        // is read as planar YUV, whose first width*height bytes are luminance.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is the whole frame (offset 0,0 at full size), not mirrored; for example, a
        // 640x480 preview decodes all 307200 luminance bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // HybridBinarizer turns the grey values into black and white before the QR reader
            // looks for a code; a frame with no code throws ReaderException.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("data", result.getText()));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // The reset runs on success and failure alike, clearing any state the reader kept from
            // this attempt.
            reader.reset();
        }
    }
}
