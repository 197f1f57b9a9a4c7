// Stand-in for the QQ sign-in SDK's entry class (not served by any registry). Signing in needs
// the QQ app, which this device does not have, so a sign-in reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    /** Error code reported when no QQ app is there to sign in with. */
    public static final int ERROR_NO_QQ_APP = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The sign-in client for the given app id. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether a signed-in session is held; never, as no sign-in can succeed here. */
    public boolean isSessionValid() {
        return false;
    }

    /** Signs in with the given scope: reports through listener.onError, as no QQ app is installed. */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_QQ_APP, "QQ is not installed",
                    "app " + appId + " cannot sign in (scope " + scope + ") without the QQ app"));
        }
    }

    /**
     * Hands an activity result to the listener when it belongs to a sign-in. No sign-in screen is
     * ever started here, so no result is one: answers false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
