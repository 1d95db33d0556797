package com.syvilor.common.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding text encryption with a given key and iv: the key's UTF-8 bytes (16, 24 or
 * 32 of them) are the AES key, the iv's UTF-8 bytes (16) the initial vector; cipher text is
 * Base64 without line breaks. Bad keys or input fail with IllegalArgumentException.
 */
public class CipherUtils {

    public static String encrypt(String key, String iv, String content) {
        byte[] out = run(Cipher.ENCRYPT_MODE, key, iv, content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String iv, String content) {
        byte[] out = run(Cipher.DECRYPT_MODE, key, iv, Base64.decode(content, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String key, String iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
