package mellelio.lxf.com.Utils.baidu;

import android.util.Base64;

public class Base64Util {

    /**
     * Standard Base64 of data on one line.
     */
    public static char[] encode(byte[] data) {
        // NO_WRAP avoids the line breaks that DEFAULT inserts every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }
}
