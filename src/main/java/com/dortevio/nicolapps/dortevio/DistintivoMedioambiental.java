/*
 * Shows a static Spanish information page about the environmental vehicle badges inside a WebView,
 * under a toolbar with a title and an up button. onCreate builds the page as an inline HTML string
 * and appends an image tag. It then hands both to the WebView with a base URL pointing at the
 * app's drawable resources, so rendering the text and picture needs no network fetch.
 */
package com.dortevio.nicolapps.dortevio;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class DistintivoMedioambiental extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distintivo_medioambiental);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        // The floating button only shows a placeholder snackbar whose action has no listener; it
        // does not affect the page.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // getSupportActionBar returns the toolbar installed by setSupportActionBar above, so that
        // call has to run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Distintivos ambientales");

        WebView wv= findViewById(R.id.webdistintivo);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport zooms the page out to fit the screen width;
        // the 32px font in the HTML keeps the text readable at that scale.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The cache mode applies to network loads made from this WebView, such as following the
        // link in the text.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        String linksDistintivo = "<div style=\"font-size:32px\">\n" +
                "<p>Son cuatro los distintivos ambientales creados en función del impacto &nbsp;medioambiental de los vehículos y los mismos, clasificarán y graduarán el 50% del parque más eficiente.</p>\n" +
                "<p>Esta categorización tiene su origen en el Plan nacional de calidad del aire y protección de la atmósfera 2013-2016 (Plan Aire) en el que se afirma que tanto las partículas como el dióxido de nitrógeno tienen en el tráfico rodado la principal fuente de emisión en las grandes ciudades y propone la clasificación de los vehículos en función de los niveles de contaminación que emiten.</p>\n" +
                "<p>La &nbsp;clasificación del parque tiene &nbsp;como objetivo discriminar positivamente a los vehículos más respetuosos con el medio ambiente y ser un &nbsp;instrumento eficaz al servicio de las &nbsp;políticas municipales, &nbsp;tanto restrictivas de tráfico en episodios de alta contaminación, como de promoción de nuevas tecnologías a través de beneficios fiscales o relativos a la movilidad y el medio ambiente.</p>\n" +
                "<p>La colocación del distintivo es voluntaria. Sin embargo, y dado que facilita&nbsp; la rápida identificación de los vehículos menos contaminantes, le recomendamos que lo adhiera en el ángulo inferior derecho del parabrisas delantero, si se dispone de él, o en su defecto, en cualquier sitio visible del vehículo.</p>\n" +
                "<p>Fuente Dirección General de Tráfico. <a href=\"http://www.dgt.es/\" target=\"_blank\">Más información</a><span style=\"font-family: Calibri, sans-serif; font-size: 11pt; color: rgb(0, 176, 240);\">&nbsp;</span></p>\n" +
                "<p>&nbsp;</p>\n" +
                "\t\t  \n" +
                "          </div>";
        String mime = "text/html";
        String encoding = "utf-8";


        // The relative src is resolved against the base URL passed below, so it names a drawable
        // resource file of that name rather than a network image.
        String img = "<img src='distintivoambiental4.png' />";
        linksDistintivo = linksDistintivo + img;


        wv.loadDataWithBaseURL("file:///android_res/drawable/", linksDistintivo, mime, encoding,null);

    }



}
