package mellelio.lxf.com.Utils.baidu;

/**
 * Error of the speech REST calls (unreadable audio, bad HTTP status, token refused).
 */
public class DemoException extends Exception {
    /**
     * Carries only a message, with no status code or cause.
     */
    public DemoException(String message) {
        super(message);
    }
}
