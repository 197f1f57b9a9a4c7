/*
 * Computes an MD5 hex digest of a string, turning any checked failure into an unchecked exception.
 */
package mellelio.lxf.com.Utils;

import java.security.MessageDigest;

public class MD5 {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text.
     */
    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive and %02x zero-pads, so each byte
                // gives two characters (0x0a becomes "0a"), 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
