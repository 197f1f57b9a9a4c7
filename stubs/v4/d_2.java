// Stand-in for the QQ sign-in SDK's entry class (not served by any registry). Signing in needs
// the QQ app, which this device does not have, so a sign-in reports an error to its listener.
package v4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class d_2 {

    /** Error code reported when no QQ app is there to sign in with. */
    public static final int ERROR_NO_QQ_APP = -1;

    private final String appId;

    private d_2(String appId) {
        this.appId = appId;
    }

    /** The sign-in client for the given app id. */
    public static d_2 c(String appId, Context context) {
        return new d_2(appId);
    }

    /** Whether a signed-in session is held; never, as no sign-in can succeed here. */
    public boolean p() {
        return false;
    }

    /** Signs in with the given scope: reports through listener.onError, as no QQ app is installed. */
    public void v(Activity activity, String scope, c_2 listener) {
        if (listener != null) {
            listener.onError(new e_2(ERROR_NO_QQ_APP, "QQ is not installed",
                    "app " + appId + " cannot sign in (scope " + scope + ") without the QQ app"));
        }
    }

    /**
     * Hands an activity result to the listener when it belongs to a sign-in. No sign-in screen is
     * ever started here, so no result is one: answers false.
     */
    public static boolean E(int requestCode, int resultCode, Intent data, c_2 listener) {
        return false;
    }
}
