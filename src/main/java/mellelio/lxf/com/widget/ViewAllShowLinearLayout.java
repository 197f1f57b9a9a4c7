package mellelio.lxf.com.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A LinearLayout that watches one view inside a ScrollView and reports, through
 * {@link ViewSwitchListener}, each time that view scrolls into sight or out of it.
 */
public class ViewAllShowLinearLayout extends LinearLayout {

    public interface ViewSwitchListener {
        void onViewShow();

        void onViewGone();
    }

    private View watched;
    private ScrollView scrollView;
    private ViewSwitchListener listener;
    /** null until the first check, so that the first state is always reported. */
    private Boolean shown;
    private final Rect rect = new Rect();

    public ViewAllShowLinearLayout(Context context) {
        super(context);
    }

    public ViewAllShowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewAllShowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts watching: the state is checked after every scroll and every layout of the ScrollView.
     */
    public void initData(View watched, ScrollView scrollView, ViewSwitchListener listener) {
        this.watched = watched;
        this.scrollView = scrollView;
        this.listener = listener;
        // Cleared so that the state is reported again after a new initData call, even when it has
        // not changed.
        this.shown = null;
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        // setOnScrollChangeListener exists only from API 23 (M); older versions use the tree
        // observer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Called straight from the ScrollView's own scroll, without waiting for a frame.
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    check();
                }
            });
        } else {
            // Fires for a scroll anywhere in the window; check() reports only changes, so the
            // extra calls do no harm.
            observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    check();
                }
            });
        }
        // Content growing or the watched view resizing can show or hide it with no scroll at all.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    private void check() {
        // Nothing is reported until initData has given all three.
        if (watched == null || scrollView == null || listener == null) {
            return;
        }
        boolean visible = isWatchedVisible();
        // The null test must come first, because comparing the Boolean with a boolean unboxes it
        // and would throw on null.
        if (shown == null || shown != visible) {
            shown = visible;
            if (visible) {
                listener.onViewShow();
            } else {
                listener.onViewGone();
            }
        }
    }

    /**
     * True when some part of the watched view lies within the ScrollView's visible window.
     */
    private boolean isWatchedVisible() {
        // A view that is not VISIBLE or not laid out yet counts as hidden.
        if (watched.getVisibility() != View.VISIBLE || watched.getHeight() == 0) {
            return false;
        }
        watched.getDrawingRect(rect);
        try {
            // Moves the rect into the ScrollView's content coordinates, the same space as
            // getScrollY.
            scrollView.offsetDescendantRectToMyCoords(watched, rect);
        } catch (IllegalArgumentException notInside) {
            return watched.getLocalVisibleRect(rect);
        }
        int top = scrollView.getScrollY();
        int bottom = top + scrollView.getHeight();
        // Merely touching an edge does not count; e.g. scrollY 400 with height 800 shows any rect
        // that overlaps 400 to 1200.
        return rect.bottom > top && rect.top < bottom;
    }
}
