/*
 * HTTP helpers for the speech REST calls. They UTF-8 URL-encode query parts, read a connection's
 * body as a string, and drain a stream into bytes.
 */
package mellelio.lxf.com.Utils.baidu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class ConnUtil {

    public static String urlEncode(String str) {
        try {
            // Uses form encoding, where a space becomes + and & becomes %26, so a value containing
            // such characters stays within one parameter.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Connects and returns the body of a 200 reply as UTF-8 text; any other status throws
     * DemoException.
     */
    public static String getResponseString(HttpURLConnection conn) throws IOException, DemoException {
        conn.connect();
        int code = conn.getResponseCode();
        // Checked before the body is opened, so the body of an error reply is never read; the
        // message carries only the status code.
        if (code != HttpURLConnection.HTTP_OK) {
            throw new DemoException("http response code is " + code);
        }
        InputStream is = conn.getInputStream();
        try {
            return new String(getInputStreamContent(is), "UTF-8");
        } finally {
            // Closes the stream even when reading throws; the connection itself is not
            // disconnected here.
            is.close();
        }
    }

    /**
     * Reads is to its end; the caller closes it.
     */
    public static byte[] getInputStreamContent(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 only at end of stream, and n can be smaller than the buffer, hence
        // write(buffer, 0, n).
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
