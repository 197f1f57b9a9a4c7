// Stand-in for the QQ sign-in SDK's error (not served by any registry): why a sign-in failed.
package v4;

public class e_2 {

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public e_2(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
