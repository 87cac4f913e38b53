/*
 * Encrypts data of any length with a Base64 X.509 public key. It splits the data into chunks that
 * fit PKCS#1 padding, encrypts each chunk, concatenates the results and Base64-encodes them.
 */
package com.zensavia.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils {

    /** 公钥分段加密，返回 Base64 文本的字节 */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding uses 11 bytes per block; for a 1024-bit modulus that gives 117, so
        // 300 bytes go in as 117, 117 and 66.
        int blockSize = key.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input skips the loop, so the result encodes zero bytes.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
    }
}
