/*
 * Shows either the user's lookup history or their saved vehicles as a server page inside a
 * WebView, chosen by the "tipoConsulta" intent extra. onCreate derives device identifiers and a
 * timestamp, passes each through aescrypt.EncryptAES and URL encoding, and puts them in the query
 * string. It then shows a progress dialog. MyWebViewClient keeps navigation in the WebView except
 * for external and "masdatos" links, closes the dialog when a page finishes, and swaps in a notice
 * on load errors. After each finished page, the HTML is sent back to MyJavaScriptInterface.
 */
package com.dortevio.nicolapps.dortevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistorialActivity extends AppCompatActivity {

    ProgressDialog Pdialog;
    /**
     * Because the field is static, every instance of this activity shares its value. The client
     * clears it whenever a load ends, fails or finds no connection.
     */
    private static boolean timeout = true;
    String matricula;
    WebView WebView_historico;
    /**
     * This is the shared singleton, and only the paid-ads flag is read here.
     */
    Globales globales = Globales.getInstance();
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String tipoConsulta="";
        Intent intent = getIntent();
        // The caller must set this extra: the comparison below calls equals on it, and the client
        // reads the same extra again for "masdatos" links.
        tipoConsulta = intent.getStringExtra("tipoConsulta");
        // The dialog is created before any load so that the client callbacks and muestra_dialog
        // always find Pdialog set.
        creaProgreso();
        WebView_historico = findViewById(R.id.webhistorico);
        WebView_historico.getSettings().setJavaScriptEnabled(true);
        WebView_historico.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebView_historico.getSettings().setAllowFileAccess(true);
        WebView_historico.getSettings().setJavaScriptEnabled(true);
        WebView_historico.getSettings().setSupportMultipleWindows(true);
        WebView_historico.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebView_historico.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page scripts can call methods of MyJavaScriptInterface through window.HtmlViewer;
        // onPageFinished uses this to pass the page HTML back.
        WebView_historico.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
        WebView_historico.setWebViewClient(new MyWebViewClient());
        WebView_historico.setLongClickable(false);
        WebView_historico.setHapticFeedbackEnabled(false);

        String identificadorHardware = "";
        // Conseguimos el ANDROID_ID
        try {
            // If reading the ANDROID_ID throws, identificadorHardware stays empty.
            identificadorHardware = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        }catch (Exception ex){}

        // Consuming long clicks suppresses the text selection and context menu the WebView would
        // otherwise show.
        WebView_historico.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        WebView_historico.setLongClickable(false);
        WebView_historico.setHapticFeedbackEnabled(false);
        String serial = "";

        // Si el número de serie no es válido se usa el ANDROID_ID
        try {
            serial = Build.SERIAL;
            // A serial containing "unknown" or "123456789" is treated as unusable and replaced by
            // the ANDROID_ID; so is a failure reading it.
            if (serial.contains("unknown") || serial.contains("123456789"))
                serial=identificadorHardware;
        }catch(Exception ex) {
            serial = identificadorHardware;
        }


        String serialCodificado = "";
        try {
            // If the call throws, serialCodificado stays empty; the URL encoding below escapes
            // reserved characters so the value survives as a query parameter.
            serialCodificado = aescrypt.EncryptAES(serial, "AES_KEY_PLACEHOLDER");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            serialCodificado = URLEncoder.encode(serialCodificado, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            serialCodificado = "";
        }


        String version = "14.9";
        // "14.9" becomes "149" for the version parameter.
        version = version.replace(".","");
        String codigoNoUri;
        String fecha = "";

        String fechaHora = "";
        // This gives a local timestamp to the minute in day/month/year order, sent as the t
        // parameter.
        SimpleDateFormat formatFechaHora = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = new Date();
        fechaHora = formatFechaHora.format(date);

        codigoNoUri = "";
        try {
            codigoNoUri = aescrypt.EncryptAES(fechaHora, "AES_KEY_PLACEHOLDER");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            codigoNoUri = URLEncoder.encode(codigoNoUri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            codigoNoUri = "";
        }

        // fecha keeps the encoded timestamp, because codigoNoUri is reused next for the device
        // token.
        fecha = codigoNoUri;

        codigoNoUri = "";
        try {
            codigoNoUri = aescrypt.EncryptAES(identificadorHardware, "AES_KEY_PLACEHOLDER");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            codigoNoUri = URLEncoder.encode(codigoNoUri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On an encoding failure, the token falls back to the raw ANDROID_ID.
            codigoNoUri=identificadorHardware;
        }

        if (tipoConsulta.equals("historial")) {
            setTitle("Historial");
            // The banner is loaded only when ads are not paid for; the favourites branch hides the
            // ad view instead.
            if (!globales.getAnunciosPagados())
                loadAdBanner();
           WebView_historico.loadUrl("https://www.servicio.example:8080/vehiculos/historico.aspx?so=android&version=" + version + "&sc=" + serialCodificado + "&uat=1&token=" + codigoNoUri + "&tipoConsulta=" + tipoConsulta+"&t=" + fecha+"&aId="+identificadorHardware);
        } else {
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);

            setTitle("Mis vehículos");
            WebView_historico.loadUrl("https://www.servicio.example:8080/vehiculos/historico.aspx?so=android&version=" + version + "&sc=" + serialCodificado + "&uat=1&token=" + codigoNoUri + "&tipoConsulta=" + "favoritos"+"&t=" + fecha+"&aId="+identificadorHardware);
        }

        // The dialog is shown after loadUrl is issued, but the load is asynchronous, so
        // onPageFinished, which dismisses it, runs later on the UI thread.
        muestra_dialog();

    }

    public void loadAdBanner()
    {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected; missing network info gives false.
     */
    public static boolean checkInternetConnection(Context context) {

        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The dialog cannot be cancelled, and its OK button returns to MainActivity with CLEAR_TOP,
     * dropping the activities above it. If showing it fails, the same navigation happens at once.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // Si no se puede mostrar el diálogo, se vuelve a la actividad principal
        try {
            builder.show();
        }catch (Exception ex){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * The Cancel button dismisses the dialog and returns to MainActivity with CLEAR_TOP, leaving
     * the load behind.
     */
    public void creaProgreso() {

        Pdialog = new ProgressDialog(this);
        Pdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                });

    }

    private void muestra_dialog() {

        Pdialog.setMessage("Espere un momento...");
        Pdialog.setCanceledOnTouchOutside(false);
        Pdialog.show();
    }

    class MyJavaScriptInterface {

        Context ctx;
        final Handler myHandler = new Handler();

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * The annotation is what exposes the method to page script; it is invoked on a WebView
         * thread, not the UI thread.
         */
        @JavascriptInterface
        public void showHTML(final String html) {
            if (html.contains("Marca")) {

            } else if (html.contains("informereducido.aspx?a=")) {
            }

        }

    }


    // WebViewClient que carga los enlaces en el propio WebView, salvo los externos y los de detalle
    private class MyWebViewClient extends WebViewClient {
        long now,last_page_start;

        public MyWebViewClient() {
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String newurl){
            // Si no hay conexión a internet, se muestra un aviso
            if(!checkInternetConnection(getApplicationContext())){
                if(Pdialog.isShowing())
                    Pdialog.dismiss();
                timeout = false;
                showErrorDialog("¡Atención!", "No hay conexión con internet, revise las conexiones.");

            }
            if (newurl != null)
                if (newurl.toLowerCase().contains("enlaceexterno") || newurl.toLowerCase().contains("facebook")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newurl));
                    startActivity(intent);
                    return true;
                } else if (newurl != null)
                    if (newurl.toLowerCase().contains("masdatos")) {
                        Uri uri = Uri.parse(newurl);
                        String matricula = uri.getQueryParameter("matricula");

                        Intent intent = new Intent(HistorialActivity.this, InformeActivity.class);

                        intent.putExtra("matricula", matricula);
                        intent.putExtra("bastidor",uri.getQueryParameter("bastidor"));

                        String distintivo = uri.getQueryParameter("distintivo");

                        // For example, distintivo=Sin consultar becomes "0" and any other value
                        // becomes "1". The link must carry this parameter, since a missing one
                        // leaves distintivo null.
                        if (distintivo.toLowerCase().equals("sin consultar"))
                            distintivo = "0";
                        else
                            distintivo = "1";
                        intent.putExtra("distintivo", distintivo);

                        // This tells InformeActivity which list the link came from.
                        if (getIntent().getStringExtra("tipoConsulta").equals("historial"))
                            intent.putExtra("desdeHistorial", "1");
                        else
                            intent.putExtra("desdeFavoritos", "1");


                        startActivity(intent);
                        return true;
                    }

            // Every other URL loads inside this WebView, and returning true stops the default
            // handling so it is not loaded twice.
            view.loadUrl(newurl);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {


        }
                @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Handle the error
            timeout = false;
            Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
            // The failing page is replaced by a local maintenance notice instead of the WebView's
            // default error page.
            loadErrorPage(view);
        }

        public void loadErrorPage(WebView webView) {
            String error_msg = "¡Atención! Por motivos de mantenimiento, el servicio no está operativo. Inténtelo de nuevo más tarde.";
            if (webView != null) {
                // This clears the current content before the notice is drawn from an inline HTML
                // string with no base URL.
                webView.loadUrl("about:blank");
                String def_html =
                        "<html><body>" +
                                "<br/>" +
                                "<div align=\"center\" >" +
                                "<h3 style=\"color: red;\">" + error_msg + "</h3>" +
                                "</div>" +
                                "</body>";
                webView.loadDataWithBaseURL(null, def_html, "text/html", "UTF-8", null);
                webView.invalidate();

            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {

            // This runs for each finished load, including the local error notice, so the progress
            // dialog also closes after an error.
            timeout = false;
            if(Pdialog.isShowing())
                Pdialog.dismiss();

            // Injects a script that passes the whole document HTML, wrapped in html tags, to
            // showHTML through the HtmlViewer bridge.
            WebView_historico.loadUrl("javascript:window.HtmlViewer.showHTML" +
                    "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");


        }
    }


}
