/*
 * Receives each batch of recognized text blocks and replaces the overlay's graphics with one
 * OcrGraphic per block, carrying the block's text and bounding box. release clears the overlay.
 */
package com.dortevio.nicolapps.dortevio;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

// Pasa al GraphicOverlay un OcrGraphic por cada bloque de texto reconocido
public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {

    private final GraphicOverlay<OcrGraphic> mGraphicOverlay;

    OcrDetectorProcessor(GraphicOverlay<OcrGraphic> ocrGraphicOverlay) {
        mGraphicOverlay = ocrGraphicOverlay;
    }

    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        // Clearing first keeps only the latest frame's blocks on screen, so text that has left the
        // view disappears.
        mGraphicOverlay.clear();
        SparseArray<TextBlock> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); ++i) {
            TextBlock item = items.valueAt(i);
            mGraphicOverlay.add(new OcrGraphic(mGraphicOverlay, item.getValue(), item.getBoundingBox()));
        }
    }

    @Override
    public void release() {
        mGraphicOverlay.clear();
    }
}
