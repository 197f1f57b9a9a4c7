// Stand-in for the outside HTML-text library's image-click listener (not served by any registry).
package com.zzhoujay.richtext.callback;

import java.util.List;

/** Told that an image of a text rendered by {@link com.zzhoujay.richtext.RichText} was tapped. */
public interface OnImageClickListener {
    /**
     * @param imageUrls every image source of the text, in order
     * @param position  index of the tapped image in imageUrls
     */
    void imageClicked(List<String> imageUrls, int position);
}
