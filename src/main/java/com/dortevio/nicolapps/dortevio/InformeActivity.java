/*
 * Shows a vehicle report in a WebView whose URL is built from the intent's string extras
 * matricula, bastidor and distintivo. Each extra becomes a query parameter only when it is
 * present.
 */
package com.dortevio.nicolapps.dortevio;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class InformeActivity extends AppCompatActivity {

    WebView WebView_informe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informe);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.setTitle("Informe");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView_informe = findViewById(R.id.webinforme);
        WebView_informe.getSettings().setJavaScriptEnabled(true);

        // Solo los datos del vehículo que trae el intent
        Uri.Builder url = Uri.parse("http://www.servicio.example:8080/vehiculos/informe.aspx").buildUpon();
        // Parameters keep this fixed order, and appendQueryParameter encodes each value; for
        // example matricula "1234 BCD" with bastidor "VF1AB" and no distintivo gives
        // ?matricula=1234%20BCD&bastidor=VF1AB.
        for (String parametro : new String[]{"matricula", "bastidor", "distintivo"}) {
            String valor = getIntent().getStringExtra(parametro);
            if (valor != null)
                url.appendQueryParameter(parametro, valor);
        }
        WebView_informe.loadUrl(url.build().toString());
    }
}
