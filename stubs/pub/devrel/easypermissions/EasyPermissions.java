// Stand-in for the EasyPermissions library (the served 3.0.0 needs AndroidX fragments, this code
// uses support-library fragments): runtime permissions over ContextCompat and the support
// Fragment's requestPermissions.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    /** Told which of the requested permissions were granted and which denied. */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /** Whether every given permission is held. */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the fragment's user for the permissions. When the system says a reason should be shown
     * first, the rationale is shown in a dialog; going on asks, backing out counts as all denied.
     */
    public static void requestPermissions(final Fragment fragment, String rationale,
                                          final int requestCode, final String... perms) {
        if (hasPermissions(fragment.getActivity(), perms)) {
            dispatch(requestCode, perms, granted(perms.length), fragment);
            return;
        }
        boolean explain = false;
        for (String perm : perms) {
            if (fragment.shouldShowRequestPermissionRationale(perm)) {
                explain = true;
                break;
            }
        }
        if (!explain) {
            fragment.requestPermissions(perms, requestCode);
            return;
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] results = new int[perms.length];
                        for (int i = 0; i < results.length; i++) {
                            results[i] = PackageManager.PERMISSION_DENIED;
                        }
                        dispatch(requestCode, perms, results, fragment);
                    }
                })
                .show();
    }

    /**
     * Whether any of the given (denied) permissions was denied for good, i.e. the system no longer
     * asks the user; only the app's settings screen can grant it then.
     */
    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), perm) != PackageManager.PERMISSION_GRANTED
                    && !fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /** Hands a permission result to each receiver that implements {@link PermissionCallbacks}. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        dispatch(requestCode, permissions, grantResults, receivers);
    }

    private static int[] granted(int n) {
        int[] results = new int[n];
        for (int i = 0; i < n; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        return results;
    }

    private static void dispatch(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
