/*
 * Tests how plate reads drawn on the scanner's GraphicOverlay lead to MainActivity.
 * OcrGraphic.draw on its own returns the normalized plate or an empty string. Repeated
 * overlay.draw calls with a plate present end with MainActivity started with that plate and the
 * scanner finishing.
 */
package com.dortevio.nicolapps.dortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrCaptureActivityTest {

    /**
     * An off-screen 200 by 100 bitmap gives draw a real canvas, and every graphic uses this same
     * box.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
    private final Rect caja = new Rect(10, 10, 90, 40);

    @Test
    public void matriculaVistaVariasVecesAbreElPrincipal() {
        OcrCaptureActivity escaner = Robolectric.buildActivity(OcrCaptureActivity.class).setup().get();
        GraphicOverlay<OcrGraphic> overlay = escaner.findViewById(R.id.graphicOverlay);

        assertEquals("M1234AB", new OcrGraphic(overlay, "m-1234-ab", caja).draw(canvas));
        assertEquals("", new OcrGraphic(overlay, "12345BCD", caja).draw(canvas));
        // Text that is not a plate, drawn four times, starts nothing.
        overlay.add(new OcrGraphic(overlay, "RENAULT", caja));
        for (int i = 0; i < 4; i++)
            overlay.draw(canvas);
        assertNull(shadowOf(escaner).getNextStartedActivity());

        overlay.clear();
        overlay.add(new OcrGraphic(overlay, "1234 bcd", caja));
        // Three draws of the same plate are not enough; the fourth starts MainActivity with
        // "1234BCD", normalized from "1234 bcd", and finishes the scanner.
        for (int i = 0; i < 3; i++)
            overlay.draw(canvas);
        assertNull(shadowOf(escaner).getNextStartedActivity());
        overlay.draw(canvas);
        Intent principal = shadowOf(escaner).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
        assertEquals("1234BCD", principal.getStringExtra("textomatricula"));
        assertTrue(escaner.isFinishing());
    }

    @Test
    public void abreLaMatriculaMasLeidaNoLaUltima() {
        OcrCaptureActivity escaner = Robolectric.buildActivity(OcrCaptureActivity.class).setup().get();
        GraphicOverlay<OcrGraphic> overlay = escaner.findViewById(R.id.graphicOverlay);

        overlay.add(new OcrGraphic(overlay, "1234BCD", caja));
        for (int i = 0; i < 3; i++)
            overlay.draw(canvas);
        overlay.clear();
        overlay.add(new OcrGraphic(overlay, "5678DFG", caja));
        // After three reads of 1234BCD and one of 5678DFG nothing has started. The next draw
        // starts MainActivity with 1234BCD, the plate read most often, even though 5678DFG is the
        // one on screen.
        overlay.draw(canvas);
        assertNull(shadowOf(escaner).getNextStartedActivity());
        overlay.draw(canvas);
        assertEquals("1234BCD", shadowOf(escaner).getNextStartedActivity().getStringExtra("textomatricula"));
    }
}
