/*
 * Checks that aescrypt.EncryptAES output differs from the input and decrypts back to it with the
 * same password. descifra, the inverse, is also used by HistorialActivityTest to read encrypted
 * URL parameters.
 */
package com.dortevio.nicolapps.dortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AescryptTest {

    @Test
    public void seDescifraConLaMismaClave() throws Exception {
        String cifrado = aescrypt.EncryptAES("1234BCD", "clave");
        assertNotEquals("1234BCD", cifrado);
        assertEquals("1234BCD", descifra(cifrado, "clave"));
    }

    // AES/CBC/PKCS5Padding, clave SHA-256 de la contraseña, IV a ceros, texto en Base64
    static String descifra(String base64, String clave) throws GeneralSecurityException {
        byte[] claveAES = MessageDigest.getInstance("SHA-256").digest(clave.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(claveAES, "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
