/*
 * Displays live traffic by opening the public Google Maps page in a WebView, under a toolbar
 * titled "Estado del tráfico" with an up button.
 */
package com.dortevio.nicolapps.dortevio;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class EstadoTrafico extends AppCompatActivity {

    WebView WebView_estadoTrafico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estado_trafico);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.setTitle("Estado del tráfico");
        // This must follow setSupportActionBar, otherwise there is no support action bar to enable
        // the up button on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView_estadoTrafico = findViewById(R.id.web_estadoTrafico);
        WebView_estadoTrafico.getSettings().setJavaScriptEnabled(true);
        WebView_estadoTrafico.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebView_estadoTrafico.getSettings().setJavaScriptEnabled(true);
        // These two settings let scripts on the map page request extra windows without a user
        // gesture.
        WebView_estadoTrafico.getSettings().setSupportMultipleWindows(true);
        WebView_estadoTrafico.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The map position and zoom are carried in the "@latitude,longitude,zoom" part of the URL.
        WebView_estadoTrafico.loadUrl("https://www.google.es/maps/@40.1851655,-2.8146691,5z/data=!5m1!1e1");
    }

}
