/*
 * Home screen: it fills the plate field from the scanner's extra, then wires each button to
 * startActivity for another screen, passing the data that screen reads. HistorialActivity serves
 * both history and favourites, and the "tipoConsulta" extra chooses between them.
 */
package com.dortevio.nicolapps.dortevio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MainActivity extends AppCompatActivity {

    EditText textoMatricula;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        textoMatricula = findViewById(R.id.textomatricula);
        // Matrícula leída por el escáner
        String matricula = getIntent().getStringExtra("textomatricula");
        // When the extra is absent, the field keeps whatever the layout gives it.
        if (matricula != null)
            textoMatricula.setText(matricula);

        // The plate is read from the field at click time, so edits made after a scan are what
        // InformeActivity receives as "matricula".
        findViewById(R.id.consultar).setOnClickListener(view -> startActivity(new Intent(this, InformeActivity.class)
                .putExtra("matricula", textoMatricula.getText().toString())));
        findViewById(R.id.escanear).setOnClickListener(view -> startActivity(new Intent(this, OcrCaptureActivity.class)));
        findViewById(R.id.historial).setOnClickListener(view -> startActivity(new Intent(this, HistorialActivity.class)
                .putExtra("tipoConsulta", "historial")));
        findViewById(R.id.favoritos).setOnClickListener(view -> startActivity(new Intent(this, HistorialActivity.class)
                .putExtra("tipoConsulta", "favoritos")));
        findViewById(R.id.trafico).setOnClickListener(view -> startActivity(new Intent(this, EstadoTrafico.class)));
        findViewById(R.id.distintivo).setOnClickListener(view -> startActivity(new Intent(this, DistintivoMedioambiental.class)));
    }
}
