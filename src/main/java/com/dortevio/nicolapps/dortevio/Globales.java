package com.dortevio.nicolapps.dortevio;

import java.util.Date;

// Valores globales compartidos por la aplicación (singleton)
public class Globales {


    // Información de la ultima matricula consultada
    private static String ultimaMatricula;
    //Anuncios pagados
    private static boolean anunciosPagados=false;
    //Tiempo configurado entre anuncios intersticiales
    private static int confTiempoAnuncio = 60;
    //Campo de texto desde el que se hacen las consultas
    private static String TextBoxOrigen;
    // Información para decidir si mostrar lo relativo a Serviem
    private static String verSiMostrarServiem;
    //Indica si se ha mostrado un anuncio anteriormente
    private static boolean anuncioMostrado;
    //Indica si hay actualizaciones
    private static boolean actualizaciones;
    private static Date tiempoAnuncioMostrar;

    private static boolean comprasComprobadas;

    private static Globales instance;


    // Constructor vacío
    private Globales(){}

    public void setUltimaMatricula(String s)
    {
        ultimaMatricula = s;
    }

    public String getUltimaMatricula()
    {
        return ultimaMatricula;
    }

    public void setAnunciosPagados(boolean r)
    {
        anunciosPagados = r;
    }

    public int getConfTiempoAnuncio()
    {
        return confTiempoAnuncio;
    }

    public void setConfTiempoAnuncio(int r)
    {
        confTiempoAnuncio = r;
    }

    public String getVerSiMostrarServiem()
    {
        return verSiMostrarServiem;
    }

    public String getTextBoxOrigen()
    {
        return TextBoxOrigen;
    }

    public void setTextBoxOrigen(String tb)
    {
        TextBoxOrigen = tb;
    }


    public void setVerSiMostrarServiem(String r)
    {
        verSiMostrarServiem = r;
    }

    public boolean getAnunciosPagados()
    {
        return anunciosPagados;
    }

    public boolean getAnuncioMostrado()
    {
        return anuncioMostrado;
    }

    public void setAnuncioMostrado(boolean r)
    {
        anuncioMostrado = r;
    }

    public void setActualizacones(boolean r)
    {
        actualizaciones = r;
    }

    public boolean getActualizaciones()
    {
        return actualizaciones;
    }

    public void setComprasComprobadas(boolean r)
    {
        comprasComprobadas = r;
    }

    public void setTiempoAnuncioMostrar(Date r)
    {
        tiempoAnuncioMostrar = r;
    }

    public Date getTiempoAnuncioMostrar()
    {
        return tiempoAnuncioMostrar;
    }

    public boolean getComprasComprobadas()
    {
        return comprasComprobadas;
    }



    public static synchronized Globales getInstance()
    {
        if (instance == null) {
            instance = new Globales();
        }
        return instance;
    }
}
