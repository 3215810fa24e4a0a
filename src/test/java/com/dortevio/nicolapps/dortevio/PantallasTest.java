/*
 * Robolectric checks of the traffic and environmental-badge screens: their titles, what each
 * WebView loads, the badge screen's floating button and the up arrow.
 */
package com.dortevio.nicolapps.dortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    @Test
    public void estadoTraficoCargaElMapa() {
        EstadoTrafico trafico = Robolectric.buildActivity(EstadoTrafico.class).setup().get();
        assertEquals("Estado del tráfico", trafico.getTitle());
        assertEquals("https://www.google.es/maps/@40.1851655,-2.8146691,5z/data=!5m1!1e1",
                shadowOf(trafico.WebView_estadoTrafico).getLastLoadedUrl());
    }

    @Test
    public void distintivoCargaSuTextoConLaImagen() {
        DistintivoMedioambiental distintivo = Robolectric.buildActivity(DistintivoMedioambiental.class).setup().get();
        assertEquals("Distintivos ambientales", distintivo.getTitle());
        ShadowWebView.LoadDataWithBaseURL carga =
                shadowOf((WebView) distintivo.findViewById(R.id.webdistintivo)).getLastLoadDataWithBaseURL();
        // The base URL points at the app's drawable resources, so the relative img src
        // 'distintivoambiental4.png' resolves to a drawable. The text must mention "Plan Aire" and
        // end with that image.
        assertEquals("file:///android_res/drawable/", carga.baseUrl);
        assertTrue(carga.data.contains("Plan Aire") && carga.data.endsWith("<img src='distintivoambiental4.png' />"));

        distintivo.findViewById(R.id.fab).performClick();
        // Snackbar queues its showing on the main looper, so the looper is idled before looking up
        // its text view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView aviso = distintivo.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", aviso.getText().toString());
    }

    // Robolectric no sigue navigateUpTo: se comprueba que la flecha se atiende y a qué pantalla sube
    @Test
    public void flechaVuelveAlPrincipal() {
        EstadoTrafico trafico = Robolectric.buildActivity(EstadoTrafico.class).setup().get();
        // clickMenuItem returns true when the activity handles the home item, and the parent
        // intent shows that the screen it goes up to is MainActivity.
        assertTrue(shadowOf(trafico).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), trafico.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
