package com.dortevio.nicolapps.dortevio;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Cifrado AES de lo que se envía al servidor: clave SHA-256 de la contraseña, CBC con IV a ceros, Base64
public class aescrypt {

    public static String EncryptAES(String texto, String clave) throws GeneralSecurityException {
        byte[] claveAES = MessageDigest.getInstance("SHA-256").digest(clave.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(claveAES, "AES"), new IvParameterSpec(new byte[16]));
        byte[] cifrado = cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cifrado, Base64.NO_WRAP);
    }
}
