package mellelio.lxf.com.Utils.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * The three groups are the double-quoted, single-quoted and unquoted forms of src. Exactly one
     * of them is non-null for each match.
     */
    private static final Pattern IMG_SRC = Pattern.compile(
            "<img\\b[^>]*?\\bsrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);

    /**
     * The src of every img tag in html, in order; null or "" gives an empty array.
     */
    public static String[] getImgs(String html) {
        List<String> urls = new ArrayList<String>();
        if (html != null) {
            Matcher m = IMG_SRC.matcher(html);
            while (m.find()) {
                String url = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
                // A blank src is dropped, so the array can be shorter than the number of img tags.
                // Kept URLs are trimmed.
                if (url.trim().length() > 0) {
                    urls.add(url.trim());
                }
            }
        }
        return urls.toArray(new String[urls.size()]);
    }

    /**
     * The image URLs of html's img tags (see getImgs).
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        return getImgs(html);
    }
}
