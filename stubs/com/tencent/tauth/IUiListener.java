// Stand-in for the QQ sign-in SDK's result listener (not served by any registry).
package com.tencent.tauth;

/** Told how a QQ sign-in ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
