/*
 * Encrypts with a key and IV taken as UTF-8 bytes and wraps every failure in CryptoException.
 */
package com.example.si_aosclient_sys.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) of UTF-8 text, Base64 out.
 */
public class DesCipher {

    public String encryptToString(String text, String key, String iv) throws CryptoException {
        try {
            // DESedeKeySpec needs at least 24 key bytes, and init needs an 8-byte IV. A shorter
            // key or a wrong-length IV throws, which surfaces as CryptoException.
            DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            // NO_WRAP keeps the Base64 output on one line, with no line breaks.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }
}
