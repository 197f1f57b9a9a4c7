package mellelio.lxf.com.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number when the last item comes into view; it then waits
 * until the item count grows before it asks again. RecyclerView also reports a scroll at the end of
 * each layout, when its adapter may not be changed, so the call is posted to run after it.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The first onLoadMore gets page 1. loading starts true, so the first scroll only records the
     * initial item count.
     */
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // A page in flight stays pending until the item count grows. If a load adds no items, no
        // further page is requested.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // This holds when the last item is on screen. For example, 20 items with 5 visible and the
        // first at 15 gives 20 - 5 <= 15.
        if (!loading && totalItemCount > 0 && totalItemCount - visibleItemCount <= firstVisibleItem) {
            currentPage++;
            loading = true;
            // Copied to a final local so the posted call carries the page number of this trigger.
            final int page = currentPage;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(page);
                }
            });
        }
    }

    public abstract void onLoadMore(int currentPage);
}
