// Stand-in for the outside HTML-text library's image-click listener (not served by any registry).
package o5;

import java.util.List;

/** Told that an image of a text rendered by {@link m5.g_2} was tapped. */
public interface i_2 {
    /**
     * @param imageUrls every image source of the text, in order
     * @param position  index of the tapped image in imageUrls
     */
    void imageClicked(List<String> imageUrls, int position);
}
