/*
 * Builds random strings of digits and lowercase letters from SecureRandom; Character.forDigit maps
 * 0..35 to '0'..'9' then 'a'..'z', so 10 gives 'a'.
 */
package com.zensavia.sdk.utils;

import java.security.SecureRandom;

public final class SdkUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomStr(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(Character.forDigit(RANDOM.nextInt(36), 36));
        }
        return builder.toString();
    }
}
