package mellelio.lxf.com.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull to refresh over the support library's SwipeRefreshLayout: pulling the single child down
 * shows the spinner and calls {@link OnRefreshListener#onRefresh()}; {@link #setRefreshing(boolean)}
 * hides it again. The wave colour fills the spinner's disc, and the drop height is how far the
 * spinner comes down.
 */
public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Extends the support listener, so an instance can be passed straight to setOnRefreshListener.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        @Override
        void onRefresh();
    }

    public WaveSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colour of the disc behind the spinner. */
    public void setWaveColor(int color) {
        setProgressBackgroundColorSchemeColor(color);
    }

    /**
     * How far, in pixels, the spinner drops when pulled. A value of 0 or less (as given before the
     * layout has a height) keeps the default.
     */
    public void setMaxDropHeight(int height) {
        if (height > 0) {
            // false keeps the spinner's size; height is its end offset from the top, in pixels.
            setProgressViewEndTarget(false, height);
        }
    }
}
