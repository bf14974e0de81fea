/*
 * Computes MD5 digests as lower-case hex: the String form encodes UTF-8 and passes null straight
 * through, and the byte form does the work.
 */
package com.bytedance.sdk.openadsdk.core.security.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Hashing {
    /** The MD5 digest of the text's UTF-8 bytes, in lower-case hex; null when there is no text. */
    public static String hexDigest(String text) {
        return text == null ? null : hexDigest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexDigest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // %02x pads to two digits and prints the byte unsigned, so 0x0a gives "0a" and -1
                // gives "ff", which makes 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
