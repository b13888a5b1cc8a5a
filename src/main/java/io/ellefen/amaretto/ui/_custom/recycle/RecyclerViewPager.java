package io.ellefen.amaretto.ui._custom.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that settles on one item (page) at a time.
 */
public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * The adapter position of the page shown now; 0 while nothing is laid out.
     */
    public int getCurrentPosition() {
        LayoutManager manager = getLayoutManager();
        View page = manager == null ? null : snapHelper.findSnapView(manager);
        return page == null ? 0 : Math.max(0, getChildAdapterPosition(page));
    }
}
