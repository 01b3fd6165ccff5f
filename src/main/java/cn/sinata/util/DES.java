/*
 * Converts text to Base64 ciphertext and back. encryptDES encodes the string as UTF-8, encrypts it
 * through run and Base64-encodes the result. decryptDES does the same steps in reverse order, so
 * it only expects strings that encryptDES produced with the same key.
 */
package cn.sinata.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) of UTF-8 text, carried as Base64 text without line breaks.
 */
public class DES {

    private static final String KEY = "Gc8060Yx";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encryptDES(String text) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decryptDES(String text) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), UTF8);
    }

    /**
     * Each call makes a fresh Cipher, so no cipher state is shared between calls or threads.
     */
    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF8), "DES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures, such as wrong padding or a wrong input length on decrypt,
            // come out as an unchecked IllegalArgumentException that holds the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
