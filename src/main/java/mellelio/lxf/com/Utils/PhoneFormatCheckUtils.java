package mellelio.lxf.com.Utils;

public class PhoneFormatCheckUtils {

    /**
     * Mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneLegal(String str) {
        // The anchors require exactly 11 digits, so spaces, dashes or a +86 prefix fail.
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }
}
