/*
 * Scans licence plates with the back camera: a TextRecognizer passes each frame's text blocks to
 * OcrDetectorProcessor, which fills the GraphicOverlay drawn over the SurfaceView preview. The
 * camera source is built in onCreate but starts only once the preview surface exists and camera
 * permission is held, and a granted permission request retries the start. Destroying the surface
 * stops the camera, and onDestroy releases it.
 */
package com.dortevio.nicolapps.dortevio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;

// Cámara que reconoce el texto de las matrículas y lo pinta en el GraphicOverlay
public class OcrCaptureActivity extends AppCompatActivity {

    private SurfaceView mPreview;
    private GraphicOverlay<OcrGraphic> mGraphicOverlay;
    private CameraSource mCameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_capture);

        mPreview = findViewById(R.id.preview);
        mGraphicOverlay = findViewById(R.id.graphicOverlay);

        TextRecognizer textRecognizer = new TextRecognizer.Builder(this).build();
        textRecognizer.setProcessor(new OcrDetectorProcessor(mGraphicOverlay));
        mCameraSource = new CameraSource.Builder(this, textRecognizer)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .build();

        // Starting waits for this callback because CameraSource.start needs the holder's surface
        // to draw the preview into.
        mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                iniciaCamara();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mCameraSource.stop();
            }
        });
    }

    /**
     * Without permission it requests it and returns, and onRequestPermissionsResult calls this
     * again. With permission it starts the preview, then passes the preview size and facing to the
     * overlay; these are read after start so they match the running camera. An IOException is only
     * printed, and the overlay then gets no camera info.
     */
    private void iniciaCamara() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        try {
            mCameraSource.start(mPreview.getHolder());
            Size size = mCameraSource.getPreviewSize();
            mGraphicOverlay.setCameraInfo(size.getWidth(), size.getHeight(), mCameraSource.getCameraFacing());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since the camera permission is the only one requested;
        // a denial leaves the camera off.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            iniciaCamara();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCameraSource.release();
    }
}
