/*
 * Launches the app from the package's launcher intent with a scanned plate extra and checks that
 * the plate reaches the text field. It then clicks each home button and checks which screen starts
 * and, where one is sent, its extra.
 */
package com.dortevio.nicolapps.dortevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Arranca la aplicación por su lanzador, como el sistema (es el comando de inicio del README)
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void cadaBotonAbreSuPantalla() throws Exception {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dortevio.nicolapps.dortevio").putExtra("textomatricula", "1234BCD");
        // The class is resolved from the launcher intent rather than named, so the test follows
        // whatever the manifest declares as the launcher.
        Activity main = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName())
                .asSubclass(Activity.class), lanzador).setup().get();
        assertEquals("1234BCD", ((EditText) main.findViewById(R.id.textomatricula)).getText().toString());

        assertAbre(main, R.id.consultar, InformeActivity.class, "matricula", "1234BCD");
        assertAbre(main, R.id.escanear, OcrCaptureActivity.class, null, null);
        assertAbre(main, R.id.historial, HistorialActivity.class, "tipoConsulta", "historial");
        assertAbre(main, R.id.favoritos, HistorialActivity.class, "tipoConsulta", "favoritos");
        assertAbre(main, R.id.trafico, EstadoTrafico.class, null, null);
        assertAbre(main, R.id.distintivo, DistintivoMedioambiental.class, null, null);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click is checked against its
     * own start. A null extra skips the extra check, for screens opened without data.
     */
    private static void assertAbre(Activity main, int boton, Class<?> pantalla, String extra, String valor) {
        main.findViewById(boton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        if (extra != null)
            assertEquals(valor, intent.getStringExtra(extra));
    }
}
