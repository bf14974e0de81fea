/*
 * Passes text to Hashing, so null gives null and anything else gives 32-character MD5 hex.
 */
package common;

import com.bytedance.sdk.openadsdk.core.security.digest.Hashing;

/** Another name of {@link Hashing#hexDigest(String)}. */
public class DigestUtils {
    public static String hash(String text) {
        return Hashing.hexDigest(text);
    }
}
