package com.solrirel.basemodule.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (GCM, a fresh random 12-byte IV each time) for text stored on the device. The key's UTF-8
 * bytes are the AES key, so it must be 16, 24 or 32 bytes long; the cipher text is the IV followed
 * by the encrypted text, in Base64 without line breaks.
 */
public class AESencrypt {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int IV_LENGTH = 12;

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"), new GCMParameterSpec(128, iv, 0, IV_LENGTH));
        return cipher;
    }

    public static String aesEncrypt(String content, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes(UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String aesDecrypt(String content, String key) throws Exception {
        byte[] in = Base64.decode(content, Base64.NO_WRAP);
        byte[] decrypted;
        try {
            decrypted = cipher(Cipher.DECRYPT_MODE, key, in).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        } catch (Exception e) {
            // Text stored before the IV was added, in AES/ECB, is still read; the next save rewrites it.
            Cipher ecb = Cipher.getInstance("AES/ECB/PKCS5Padding");
            ecb.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            decrypted = ecb.doFinal(in);
        }
        return new String(decrypted, UTF_8);
    }
}
