package mellelio.lxf.com.Utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * Decrypts Base64 text made with AES/ECB/PKCS5Padding under the 16-byte MD5 digest of key, and
     * returns the UTF-8 plain text. Throws when the text or key does not fit.
     */
    public static String decryption(String text, String key) throws Exception {
        // MD5 turns a key string of any length into the 16 bytes AES-128 needs.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // The Base64 text may contain line breaks; DEFAULT decoding accepts them.
        byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(plain, "UTF-8");
    }
}
