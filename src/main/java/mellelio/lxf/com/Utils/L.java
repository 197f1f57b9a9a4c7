package mellelio.lxf.com.Utils;

import android.util.Log;

/**
 * App log; every message goes to the error level under one tag.
 */
public class L {
    private static final String TAG = "mellelio";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null", so Log.e always gets a string.
        Log.e(TAG, String.valueOf(msg));
    }
}
