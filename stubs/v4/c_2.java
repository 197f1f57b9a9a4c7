// Stand-in for the QQ sign-in SDK's result listener (not served by any registry).
package v4;

/** Told how a QQ sign-in ended. */
public interface c_2 {
    void onComplete(Object response);

    void onError(e_2 error);

    void onCancel();

    void onWarning(int code);
}
