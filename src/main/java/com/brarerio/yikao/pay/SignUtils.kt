package com.brarerio.yikao.pay

import android.util.Base64

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/**
 * RSA signing of order strings.
 */
object SignUtils {

    /**
     * Signs content (UTF-8) with the Base64 PKCS#8 private key: SHA256withRSA when rsa2 (RSA2),
     * SHA1withRSA otherwise. Returns the Base64 signature, or "" when the key can't be used.
     */
    fun sign(content: String, privateKey: String, rsa2: Boolean): String {
        return try {
            val keySpec = PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))
            val key = KeyFactory.getInstance("RSA").generatePrivate(keySpec)
            val signature = Signature.getInstance(if (rsa2) "SHA256withRSA" else "SHA1withRSA")
            signature.initSign(key)
            signature.update(content.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
