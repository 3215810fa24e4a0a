/*
 * Robolectric tests of HistorialActivity in its "historial" and "favoritos" modes, plus the URL
 * that InformeActivity builds. Each test opens the screen through abre and drives the
 * WebViewClient the activity installed by calling its callbacks directly. It then reads the
 * started intents, loaded URLs and dialogs through Robolectric shadows. Encrypted URL parameters
 * are checked by decrypting them with AescryptTest.descifra.
 */
package com.dortevio.nicolapps.dortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HistorialActivityTest {

    private static final String CLAVE = "AES_KEY_PLACEHOLDER";
    private static final String MASDATOS = "http://www.servicio.example:8080/vehiculos/masdatos.aspx?matricula=1234BCD&bastidor=VF1AB&distintivo=";

    /**
     * Globales is a shared singleton, so the paid-ads flag that one test sets is reset after every
     * test and cannot leak into the others.
     */
    @After
    public void sinAnunciosPagados() {
        Globales.getInstance().setAnunciosPagados(false);
    }

    /**
     * Sets a known ANDROID_ID first so the device id the activity encrypts into the URL is
     * predictable. It then runs the activity through setup (create, start, resume) with the chosen
     * tipoConsulta.
     */
    private static HistorialActivity abre(String tipoConsulta) {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Intent intent = new Intent(app, HistorialActivity.class).putExtra("tipoConsulta", tipoConsulta);
        return Robolectric.buildActivity(HistorialActivity.class, intent).setup().get();
    }

    private static WebViewClient cliente(HistorialActivity historial) {
        return shadowOf(historial.WebView_historico).getWebViewClient();
    }

    /**
     * Idles the main looper so work queued on the main thread has run; getNextStartedActivity then
     * removes and returns the oldest pending start.
     */
    private static Intent siguiente(HistorialActivity historial) {
        ShadowLooper.idleMainLooper();
        return shadowOf(historial).getNextStartedActivity();
    }

    @Test
    public void historialCargaLosDatosCifradosYElAnuncio() throws Exception {
        HistorialActivity historial = abre("historial");
        assertEquals("Historial", historial.getTitle());
        Uri url = Uri.parse(shadowOf(historial.WebView_historico).getLastLoadedUrl());
        assertEquals("https", url.getScheme());
        assertEquals("/vehiculos/historico.aspx", url.getPath());
        assertEquals("historial", url.getQueryParameter("tipoConsulta"));
        assertEquals("a1b2c3", AescryptTest.descifra(url.getQueryParameter("sc"), CLAVE));
        assertEquals("a1b2c3", AescryptTest.descifra(url.getQueryParameter("token"), CLAVE));
        // t must decrypt to a time stamp with a two-digit day and month, a four-digit year, then
        // hours and minutes.
        assertTrue(AescryptTest.descifra(url.getQueryParameter("t"), CLAVE).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // AdView.loadAd sets the text "Publicidad", so this shows the banner was loaded.
        assertEquals("Publicidad", ((AdView) historial.findViewById(R.id.adView)).getText().toString());

        // The progress dialog stays up until the client reports that the page has finished.
        assertTrue(historial.Pdialog.isShowing());
        cliente(historial).onPageFinished(historial.WebView_historico, url.toString());
        assertFalse(historial.Pdialog.isShowing());

        // With ads paid, a newly opened history screen leaves the banner text empty, so loadAd was
        // not called.
        Globales.getInstance().setAnunciosPagados(true);
        assertEquals("", ((AdView) abre("historial").findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void misVehiculosSinAnuncio() {
        HistorialActivity favoritos = abre("favoritos");
        assertEquals("Mis vehículos", favoritos.getTitle());
        Uri url = Uri.parse(shadowOf(favoritos.WebView_historico).getLastLoadedUrl());
        assertEquals("favoritos", url.getQueryParameter("tipoConsulta"));
        // Favourites hides the banner entirely instead of loading it.
        assertEquals(View.GONE, favoritos.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void enlacesYErrores() {
        HistorialActivity historial = abre("historial");
        // A masdatos.aspx link is not loaded in the WebView; it opens InformeActivity with the
        // link's matricula and bastidor. Distintivo "Sin consultar" arrives as "0" and "ECO" as
        // "1", and the extra desdeHistorial or desdeFavoritos tells which mode opened it.
        cliente(historial).shouldOverrideUrlLoading(historial.WebView_historico, MASDATOS + "Sin%20consultar");
        Intent informe = siguiente(historial);
        assertEquals(InformeActivity.class.getName(), informe.getComponent().getClassName());
        assertEquals("1234BCD", informe.getStringExtra("matricula"));
        assertEquals("VF1AB", informe.getStringExtra("bastidor"));
        assertEquals("0", informe.getStringExtra("distintivo"));
        assertEquals("1", informe.getStringExtra("desdeHistorial"));

        HistorialActivity favoritos = abre("favoritos");
        cliente(favoritos).shouldOverrideUrlLoading(favoritos.WebView_historico, MASDATOS + "ECO");
        informe = siguiente(favoritos);
        assertEquals("1", informe.getStringExtra("distintivo"));
        assertEquals("1", informe.getStringExtra("desdeFavoritos"));
        assertNull(informe.getStringExtra("desdeHistorial"));

        String externo = "http://www.servicio.example:8080/enlaceexterno.aspx?u=1";
        // Links to enlaceexterno.aspx go to an ACTION_VIEW intent with the same URL, while other
        // URLs load inside the WebView.
        cliente(historial).shouldOverrideUrlLoading(historial.WebView_historico, externo);
        Intent fuera = siguiente(historial);
        assertEquals(Intent.ACTION_VIEW, fuera.getAction());
        assertEquals(externo, fuera.getDataString());
        String otra = "http://www.servicio.example:8080/vehiculos/otra.aspx";
        cliente(historial).shouldOverrideUrlLoading(historial.WebView_historico, otra);
        assertEquals(otra, shadowOf(historial.WebView_historico).getLastLoadedUrl());

        // A load error replaces the page with local HTML that mentions "mantenimiento".
        cliente(historial).onReceivedError(historial.WebView_historico, -2, "", otra);
        assertTrue(shadowOf(historial.WebView_historico).getLastLoadDataWithBaseURL().data.contains("mantenimiento"));

        // The progress dialog's negative button returns to MainActivity.
        historial.Pdialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), siguiente(historial).getComponent().getClassName());

        ConnectivityManager red = (ConnectivityManager) historial.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, following a link shows an "¡Atención!" dialog instead of
        // loading, and its positive button returns to MainActivity.
        shadowOf(red).setActiveNetworkInfo(null);
        cliente(historial).shouldOverrideUrlLoading(historial.WebView_historico, otra);
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¡Atención!", ((TextView) aviso.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), siguiente(historial).getComponent().getClassName());
    }

    @Test
    public void informeCargaLaMatriculaYElBastidor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformeActivity.class)
                .putExtra("matricula", "1234 BCD").putExtra("bastidor", "VF1AB");
        InformeActivity informe = Robolectric.buildActivity(InformeActivity.class, intent).setup().get();
        assertEquals("Informe", informe.getTitle());
        // The space is percent-encoded, and the absent distintivo is left out of the query.
        assertEquals("http://www.servicio.example:8080/vehiculos/informe.aspx?matricula=1234%20BCD&bastidor=VF1AB",
                shadowOf(informe.WebView_informe).getLastLoadedUrl());
    }
}
