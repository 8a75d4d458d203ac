/*
 * Hashes text to lowercase hex MD5. The tests send this form as the password to register and log
 * in.
 */
package cn.gd23.laoban.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 32 lower-case hex digits of the UTF-8 text's MD5.
     */
    public static String md5(String text) {
        try {
            // Encoding as UTF-8 makes the hash independent of the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and treats bytes as unsigned, so byte 10 gives "0a" and
                // byte -1 gives "ff", always 2 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so the checked exception is
            // only rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
