/*
 * Small helpers on a context: dp/px conversion with rounding, the channel name from manifest
 * meta-data, and a check for a connected active network.
 */
package mellelio.lxf.com.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemUtil {

    public static int dipTopx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 1.5 gives 15.5 and then 15, and 3dp at 2.75 gives 8.75 and then 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 15px at density 1.5 gives 10.5 and then 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The distribution channel from the manifest meta-data UMENG_CHANNEL; "" when none is set.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    // toString lets a numeric meta-data value work as well as a string.
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            // A failed lookup is logged and falls through to "".
            L.e("channel: " + e);
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, gives false.
        return info != null && info.isConnected();
    }
}
