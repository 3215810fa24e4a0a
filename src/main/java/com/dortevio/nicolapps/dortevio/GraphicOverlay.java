/*
 * Draws camera-preview graphics over the preview and uses the plate strings they return to decide
 * when to leave the scanner. add, remove, clear and setCameraInfo change state under mLock. onDraw
 * holds the same lock while it recomputes the scale factors read by Graphic.scaleX and scaleY,
 * draws each graphic and tallies the returned plates in arr. Once enough readings pile up, it
 * starts MainActivity with the most-read plate and finishes the hosting activity.
 */
package com.dortevio.nicolapps.dortevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.HashSet;
import java.util.Set;

public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final Object mLock = new Object();
    private int mPreviewWidth;
    private float mWidthScaleFactor = 1.0f;
    private int mPreviewHeight;
    private float mHeightScaleFactor = 1.0f;
    private int mFacing = CameraSource.CAMERA_FACING_BACK;
    /**
     * Every shown access holds mLock, so iteration in onDraw and getGraphicAtLocation never
     * overlaps an add, remove or clear.
     */
    private Set<T> mGraphics = new HashSet<>();
    /**
     * Rows of {plate, count as a decimal string}, filled in order from index 0; the first row with
     * a null plate marks the end of the used rows, and mt is the next free row.
     */
    public String[][] arr = new String[5][2];
    public int mt=0;
    public boolean salirYa=false;
    /**
     * Counts repeat readings of any plate already in arr, not of one plate in particular.
     */
    private int vecesEncontrado = 0;

    public static abstract class Graphic {
        private GraphicOverlay mOverlay;

        public Graphic(final GraphicOverlay overlay) {
            mOverlay = overlay;
        }
        public abstract String draw(final Canvas canvas);
        public abstract boolean contains(float x, float y);
        public float scaleX(float horizontal) {
            return horizontal * mOverlay.mWidthScaleFactor;
        }

        public float scaleY(float vertical) {
            return vertical * mOverlay.mHeightScaleFactor;
        }
        /**
         * Example: a canvas 1080 wide over a preview 720 wide gives factor 1.5, so x=100 maps to
         * 150 on the back camera and to 1080-150=930 on the front one.
         */
        public float translateX(float x) {
            // Con la cámara frontal la imagen se refleja horizontalmente
            if (mOverlay.mFacing == CameraSource.CAMERA_FACING_FRONT) {
                return mOverlay.getWidth() - scaleX(x);
            } else {
                return scaleX(x);
            }
        }
        public float translateY(float y) {
            return scaleY(y);
        }
        public void postInvalidate() {
            mOverlay.postInvalidate();
        }
    }
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void clear() {
        synchronized (mLock) {
            mGraphics.clear();
        }
        postInvalidate();
    }


    public void add(T graphic) {
        synchronized (mLock) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }
    public void remove(T graphic) {
        synchronized (mLock) {
            mGraphics.remove(graphic);
        }
        postInvalidate();
    }

    public T getGraphicAtLocation(float rawX, float rawY) {
        synchronized (mLock) {
            int[] location = new int[2];
            this.getLocationOnScreen(location);

            for (T graphic : mGraphics) {
               // Raw screen coordinates are shifted into view-local ones; a view whose top-left is
               // at (0,200) turns a touch at (50,300) into (50,100).
               if (graphic.contains(rawX - location[0], rawY - location[1])) {
                    return graphic;
                }
           }

            return null;
        }
    }
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (mLock) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            mFacing = facing;
        }
        postInvalidate();
    }

    /**
     * Returns the largest count in column 1 but never less than 10: counts 3 and 12 give 12,
     * counts 3 and 7 give 10. Every row must hold a parseable number, or parseInt throws.
     */
    public int minOnMaxRow(String[][] arr) {
        int maxMaxRow = 10;
        for (int i = 0; i < arr.length; i++) {
            if(Integer.parseInt(arr[i][1]) > maxMaxRow) {
                maxMaxRow = Integer.parseInt(arr[i][1]);
            }
    }
        return maxMaxRow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mLock) {
            // With no preview size yet, the factors keep their last values (initially 1.0), which
            // also avoids dividing by zero.
            if ((mPreviewWidth != 0) && (mPreviewHeight != 0)) {
                mWidthScaleFactor = (float) canvas.getWidth() / (float) mPreviewWidth;
                mHeightScaleFactor = (float) canvas.getHeight() / (float) mPreviewHeight;
            }

            String matriculaTemp;
            for (T graphic : mGraphics) {
                matriculaTemp = graphic.draw(canvas);

                if(!matriculaTemp.equals("")){
                    boolean hallado = false;
                    for(int i = 0; i < arr.length;i++){
                      if (arr[i][0] != null) {
                            if (arr[i][0].equals(matriculaTemp)) {
                               arr[i][1] = Integer.toString(Integer.parseInt(arr[i][1]) + 1);
                               vecesEncontrado = vecesEncontrado + 1;
                               hallado = true;
                               break;
                           }
                       } else {
                         break;
                       }

                   }

                   if (hallado == false) {
                       arr[mt][0] = matriculaTemp;
                       arr[mt][1] = "1";
                       mt++;
                   }
                                 // Five distinct plates (mt reaches 5) or a third repeat triggers
                                 // the exit. For example, one plate read four times reaches count
                                 // 4 while vecesEncontrado reaches 3, so it fires on the fourth
                                 // read. salirYa stops a second launch on later frames.
                                 if (((mt > 4 || vecesEncontrado> 2)) & !salirYa) {
                     //abrir activity con la matrícula más leída (la actual si empata)
                                             String masLeida = matriculaTemp;
                                             int vecesMasLeida = 0;
                                             for (int j = 0; j < mt; j++) {
                                                 int veces = Integer.parseInt(arr[j][1]);
                                                 // The highest count wins, and on a tie the plate
                                                 // just read takes over: with A=2 and B=2 and B just
                                                 // read, B is chosen.
                                                 if (veces > vecesMasLeida || (veces == vecesMasLeida && arr[j][0].equals(matriculaTemp))) {
                                                     vecesMasLeida = veces;
                                                     masLeida = arr[j][0];
                                                 }
                                             }
                                             Intent i = new Intent(this.getContext(), MainActivity.class);
                                             i.putExtra("textomatricula", masLeida);
                                             this.getContext().startActivity(i);
                                             ((Activity)this.getContext()).finish();
                                             vecesEncontrado = 0;
                                             salirYa = true;
                                             mt = 0;
                 }

             }
           }

        }

    }
}
