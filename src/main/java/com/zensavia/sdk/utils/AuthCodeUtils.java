/*
 * Produces an encoded token from a source string and a key. A random 4-character prefix, a
 * checksum and the source are XORed with an RC4-style keystream derived from MD5 digests of the
 * key and prefix. The result is then Base64-encoded with the prefix in front.
 */
package com.zensavia.sdk.utils;

import android.util.Base64;

import java.security.MessageDigest;

public final class AuthCodeUtils {

    public static String authcodeEncode(String source, String key) throws Exception {
        // The last 4 of the 32 hex characters of an MD5 over 16 random characters, so two calls
        // with the same input give different output.
        String keyc = md5(SdkUtils.getRandomStr(16)).substring(28);
        String keyb = md5(md5(key).substring(16, 32));
        // Ten '0' characters, then the first 16 hex characters of md5(source + keyb), then the
        // source, as UTF-8.
        byte[] text = ("0000000000" + md5(source + keyb).substring(0, 16) + source).getBytes("UTF-8");
        String result = Base64.encodeToString(crypt(text, keyc, key), Base64.NO_WRAP);
        // Padding is stripped: a 31-byte text encodes to 44 characters ending in "==", which
        // become 42.
        return keyc + result.replace("=", "");
    }

    /**
     * RC4 key schedule over a 64-byte key made of two 32-character hex digests; because the output
     * is input XOR keystream, running it again with the same keys restores the input.
     */
    static byte[] crypt(byte[] data, String keyc, String key) throws Exception {
        String keya = md5(md5(key).substring(0, 16));
        byte[] cryptKey = (keya + md5(keya + keyc)).getBytes("UTF-8");
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // Key bytes are ASCII hex digits, so they are non-negative and j stays within 0..255.
            j = (j + box[i] + cryptKey[i % cryptKey.length]) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] result = new byte[data.length];
        for (int i = 0, a = 0, j = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return result;
    }

    private static String md5(String text) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            // Masking turns a negative byte into two lowercase hex digits, e.g. -1 becomes "ff".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
