package io.ellefen.amaretto.ui.search_users.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last shown item comes within VISIBLE_THRESHOLD of the end, and
 * not again until the list has grown. Scroll callbacks that come from a layout pass (no movement)
 * count only while auto refresh is allowed.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;

    private final LinearLayoutManager manager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;
    private boolean allowToAutoRefresh = true;

    public EndlessScrollListener(LinearLayoutManager manager) {
        this.manager = manager;
    }

    public abstract void onLoadMore(int current_page);

    public void reset() {
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }

    public void setAllowToAutoRefresh(boolean allowToAutoRefresh) {
        this.allowToAutoRefresh = allowToAutoRefresh;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy == 0 && !allowToAutoRefresh) {
            return;
        }
        int total = manager.getItemCount();
        if (total < previousTotal) {
            previousTotal = total;
        }
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && total > 0 && manager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total - 1) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }
}
