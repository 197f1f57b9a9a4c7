// Stand-in for the outside alert-dialog library's item-click listener (not served by any registry).
package com.bigkoo.alertview;

/**
 * Told which button of a {@link AlertView} dialog was tapped. The buttons of the destructive array come
 * first (0, 1, ...), then those of the others array; the cancel button is -1.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
