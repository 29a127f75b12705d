/*
 * Base activity for CameraX screens: a subclass sets previewView and calls bindCameraUseCases with
 * a camera provider, which binds preview, still capture and frame analysis to this activity's
 * lifecycle. Each analysed frame goes to the subclass's processImage on the main thread. An
 * exception there is reported through the static errorReporter and closes the activity. The layout
 * is set in onCreate, and a destroy event is logged when the activity is torn down.
 */
package com.privora.acessobio_android;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.privora.acessobio_android.services.dto.ErrorBio;
import com.google.common.util.concurrent.ListenableFuture;

public abstract class BaseCameraActivity extends AppCompatActivity {

    // Locators for displaying camera preview
    public PreviewView previewView;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Shared by every camera screen; it must be assigned before a frame fails or the document
     * timeout ends, since both of those paths call it directly.
     */
    public static BioScreenCallback errorReporter;
    public Boolean cameraStarted = false;

    @SuppressLint({"RestrictedApi", "UnsafeOptInUsageError"})
    public final void bindCameraUseCases(ProcessCameraProvider cameraProvider, boolean isFront) {

        boolean facing;

        // A front request sets facing to false, and false selects LENS_FACING_FRONT below; true
        // selects the back lens.
        if (isFront) {
            facing = false;
        } else {
            facing = true;
        }

        final CameraSelector cameraSelector = CameraUtilsKt.createSelector(facing ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT);
        // Analysis targets 720x1280 and keeps only the newest frame, so slow processing drops
        // frames instead of queueing them.
        final ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setDefaultResolution(new Size(720, 1280))
                .setMaxResolution(new Size(720, 1280))
                .setTargetResolution(new Size(720, 1280))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setCameraSelector(cameraSelector)
                .build();
        // The main executor makes processImage run on the UI thread.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this), this::analyzeFrame);

        Preview preview = new Preview.Builder().build();
        // previewView must be assigned before this call, because its surface provider is read
        // here.
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        final ImageCapture imageCapture = new ImageCapture.Builder()
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .setCameraSelector(cameraSelector)
                .build();

        // The selector built inline asks for the same lens as cameraSelector above.
        cameraProvider.bindToLifecycle(this, new CameraSelector.Builder().requireLensFacing(facing ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT).build(), imageCapture, analysis, preview);

    }

    public abstract void processImage(ImageProxy mediaImage);

    @SuppressLint({"UnsafeOptInUsageError"})
    private void analyzeFrame(@NonNull ImageProxy imageProxy) {
        try {
            processImage(imageProxy);
        } catch (Exception e) {
            // Any exception from processImage, not only an analysis error, is reported with the
            // analyzer error code and ends the screen.
            errorReporter.onError(new ErrorBio(PrepareException.ERROR_TO_SET_ANALYZER.getCode(), "Erro ao analisar imagem"));
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerax_selfie);
    }

    public final boolean isLargeScreen() {
        // True for the large and extra-large size classes, since the masked size value is compared
        // with >= LARGE.
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.INSTANCE.setLogCallback(CameraEvent.ON_DESTROY);
    }
}
