/*
 * One recognized text block on the overlay: draw normalizes its text and, only when it forms a
 * plate, outlines the box in green, writes the plate at its lower left and returns it. contains
 * hit-tests against the same box.
 */
package com.dortevio.nicolapps.dortevio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

// Texto reconocido por la cámara; solo se pinta si es una matrícula española
public class OcrGraphic extends GraphicOverlay.Graphic {

    private final String mTexto;
    private final Rect mCaja;
    private final Paint mRectPaint = new Paint();
    private final Paint mTextPaint = new Paint();

    OcrGraphic(GraphicOverlay overlay, String texto, Rect caja) {
        super(overlay);
        mTexto = texto;
        mCaja = caja;
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);
        mTextPaint.setColor(Color.GREEN);
        mTextPaint.setTextSize(54.0f);
    }

    // Matrícula actual (1234ABC) o antigua (M1234AB)
    @Override
    public String draw(Canvas canvas) {
        // Case, spaces and dashes are dropped before matching, so "m-1234-ab" becomes "M1234AB".
        // matches needs the whole string, so "12345BCD" fails and nothing is drawn.
        String matricula = mTexto.toUpperCase().replace(" ", "").replace("-", "");
        if (!matricula.matches("\\d{4}[A-Z]{3}|[A-Z]{1,2}\\d{4}[A-Z]{1,2}"))
            return "";
        RectF rect = caja();
        canvas.drawRect(rect, mRectPaint);
        canvas.drawText(matricula, rect.left, rect.bottom, mTextPaint);
        return matricula;
    }

    @Override
    public boolean contains(float x, float y) {
        return caja().contains(x, y);
    }

    /**
     * Maps the stored box through the inherited translateX and translateY; sort then swaps any
     * reversed edges so drawing and hit tests get an ordered rectangle.
     */
    private RectF caja() {
        RectF rect = new RectF(translateX(mCaja.left), translateY(mCaja.top), translateX(mCaja.right), translateY(mCaja.bottom));
        rect.sort();
        return rect;
    }
}
